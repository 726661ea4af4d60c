/*
 * Shows file images in a paged viewer opened at the chosen image. onCreate inflates the layout by
 * hand, checks that the top bar and the pager exist, and finds currentImage in previewImages by
 * name. It then wires the back button, the adapter and a page-change callback, submits the list,
 * and posts the jump to the found page.
 */
package com.welveno.android.rocketbrowser.ui.explorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welveno.android.rocketbrowser.databinding.ActivityImagePreviewBinding;
import com.welveno.android.rocketbrowser.ui.BaseActivity;
import com.qdgs.groupdance.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import clicks.ClickAction;

import kotlin.jvm.internal.Intrinsics;

import fileitem.FileItem;

import java.util.ArrayList;

import systembars.SystemBars;

/**
 * Shows previewImages in a pager. Callers fill the static list and currentImage before starting
 * it; onDestroy clears both when it finishes.
 */
public final class ImagePreviewActivity extends BaseActivity {

    public static final Companion companion = new Companion();

    public static final ArrayList previewImages = new ArrayList();

    public ActivityImagePreviewBinding binding;

    public ImagePreviewAdapter pagerAdapter;

    public static FileItem currentImage;

    public static final class Companion {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBars.apply(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_image_preview, null, false);
        // Records which lookup is in progress, so the exception below names the first view that
        // was not found.
        int missingId = R.id.top_bar;
        QMUITopBarLayout topBar = (QMUITopBarLayout) ViewBindings.findChildViewById(view, R.id.top_bar);
        if (topBar != null) {
            missingId = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, R.id.view_pager);
            if (viewPager != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                this.binding = new ActivityImagePreviewBinding(root, topBar, viewPager);
                this.setContentView(root);
                // Stays -1 when no item's name matches.
                int targetIndex = -1;

                for (int i = 0; i < previewImages.size(); i++) {

                    String name = ((FileItem) previewImages.get(i)).name;
                    FileItem currentPic = currentImage;
                    String currentName = currentPic != null ? currentPic.name : null;
                    // Matching is by name, not identity: the first item with an equal name wins,
                    // and areEqual also counts two null names as equal.
                    if (Intrinsics.areEqual(name, currentName)) {
                        targetIndex = i;
                        break;
                    }
                }

                ActivityImagePreviewBinding viewbinding = this.binding;
                viewbinding.topBar.addLeftBackImageButton().setOnClickListener(new ClickAction(this, 13));


                ImagePreviewAdapter adapter = new ImagePreviewAdapter();
                this.pagerAdapter = adapter;
                viewbinding.viewPager.setAdapter(adapter);
                PageTitleCallback onPageChangeCallback = new PageTitleCallback(this);
                viewbinding.viewPager.registerOnPageChangeCallback(onPageChangeCallback);
                // post runs this after onCreate returns, so submitList below has already been
                // called when the page is selected.
                viewbinding.viewPager.post(new SelectPageRunnable(this, targetIndex, 1));

                ImagePreviewAdapter pagerAdapter = this.pagerAdapter;
                if (pagerAdapter != null) {
                    pagerAdapter.submitList(previewImages);

                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                }
                return;
            }
        }
        // getResourceName gives the full resource name for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the shared static state so the list and selection from this preview don't carry
        // over to the next one; a recreation (e.g. rotation) keeps them.
        if (isFinishing()) {
            previewImages.clear();
            currentImage = null;
        }
    }

}
