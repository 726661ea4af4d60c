/*
 * View binding for the edit-mode top bar, which needs only its close image view.
 */
package com.welveno.android.rocketbrowser.databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.qdgs.groupdance.R;

public final class LayoutExplorerEditTopBinding implements ViewBinding {
  private final View rootView;
  public final AppCompatImageView btnEditModeClose;
  private LayoutExplorerEditTopBinding(View rootView, AppCompatImageView btnEditModeClose) {
    this.rootView = rootView;
    this.btnEditModeClose = btnEditModeClose;
  }
  @Override
  public View getRoot() {
    return rootView;
  }
  /**
   * Finds btnEditModeClose among rootView's descendants; if it is absent, this throws a
   * NullPointerException naming that id instead of returning a binding.
   */
  public static LayoutExplorerEditTopBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_edit_mode_close;
      AppCompatImageView btnEditModeClose = ViewBindings.findChildViewById(rootView, id);
      if (btnEditModeClose == null) {
        break missingId;
      }
      return new LayoutExplorerEditTopBinding(rootView, btnEditModeClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
