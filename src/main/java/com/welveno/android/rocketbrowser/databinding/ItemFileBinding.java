/*
 * View binding for one file row: a LinearLayout root holding a checkbox and the name and size text
 * views, which bind finds by id.
 */
package com.welveno.android.rocketbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.qdgs.groupdance.R;

public final class ItemFileBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final CheckBox checkBox;
  public final TextView name;
  public final TextView size;
  private ItemFileBinding(LinearLayout rootView, CheckBox checkBox, TextView name,
      TextView size) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.name = name;
    this.size = size;
  }
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
  public static ItemFileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  public static ItemFileBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block with id still holding the missing view's
    // id, so a single throw site can name it.
    missingId: {
      // Lookups run in the order check box, name, size, and the first view missing is the one
      // reported.
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }
      // The cast throws if the row's root is not a LinearLayout.
      return new ItemFileBinding((LinearLayout) rootView, checkBox, name, size);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
