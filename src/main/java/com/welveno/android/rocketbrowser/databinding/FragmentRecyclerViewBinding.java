/*
 * View binding for a layout whose root is itself the RecyclerView, so root and recyclerView are
 * the same object.
 */
package com.welveno.android.rocketbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.qdgs.groupdance.R;

public final class FragmentRecyclerViewBinding implements ViewBinding {
  private final RecyclerView rootView;
  public final RecyclerView recyclerView;
  private FragmentRecyclerViewBinding(RecyclerView rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }
  @Override
  public RecyclerView getRoot() {
    return rootView;
  }
  public static FragmentRecyclerViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent without attaching lets the parent's layout params apply to the root, while
    // attaching stays under the control of attachToParent.
    View root = inflater.inflate(R.layout.fragment_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  public static FragmentRecyclerViewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the layout's root is not a RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;
    return new FragmentRecyclerViewBinding(recyclerView, recyclerView);
  }
}
