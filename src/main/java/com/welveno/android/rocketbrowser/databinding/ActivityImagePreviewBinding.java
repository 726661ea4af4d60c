/*
 * Holds the image preview screen's root ConstraintLayout together with its top bar and its image
 * pager.
 */
package com.welveno.android.rocketbrowser.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class ActivityImagePreviewBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final QMUITopBarLayout topBar;
  public final ViewPager2 viewPager;
  /**
   * The constructor is public and there is no inflate or bind, so whoever creates this binding
   * must pass in the three views already found.
   */
  public ActivityImagePreviewBinding(ConstraintLayout rootView, QMUITopBarLayout topBar,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
