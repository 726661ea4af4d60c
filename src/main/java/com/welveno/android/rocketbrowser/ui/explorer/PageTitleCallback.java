/*
 * Keeps the preview's title in step with the pager.
 */
package com.welveno.android.rocketbrowser.ui.explorer;

import androidx.viewpager2.widget.ViewPager2;

import fileitem.FileItem;

/** Shows the name of the image on the selected page as the top bar's title. */
final class PageTitleCallback extends ViewPager2.OnPageChangeCallback {

    private final ImagePreviewActivity activity;

    PageTitleCallback(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes the static previewImages list, which must hold the same items in the
        // same order as the pager's adapter.
        activity.binding.topBar.setTitle(((FileItem) ImagePreviewActivity.previewImages.get(position)).name);
    }
}
