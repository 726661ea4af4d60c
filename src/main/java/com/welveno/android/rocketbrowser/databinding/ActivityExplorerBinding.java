/*
 * View binding for the explorer activity layout, whose root is a LinearLayout.
 */
package com.welveno.android.rocketbrowser.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.qdgs.groupdance.R;

public final class ActivityExplorerBinding implements ViewBinding {
  private final LinearLayout rootView;
  private ActivityExplorerBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
  public static ActivityExplorerBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not turned into layout params; the
    // caller attaches the root, for example through setContentView.
    return new ActivityExplorerBinding((LinearLayout) inflater.inflate(R.layout.activity_explorer, null, false));
  }
}
