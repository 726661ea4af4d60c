/*
 * View binding for the explorer's edit-mode bottom bar with its copy, delete, more, move and send
 * buttons. It offers only bind, so it works on a view that has already been inflated, and it keeps
 * the root as a plain View of any type.
 */
package com.welveno.android.rocketbrowser.databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.qdgs.groupdance.R;

public final class LayoutExplorerEditBottomBinding implements ViewBinding {
  private final View rootView;
  public final AppCompatButton btnCopy;
  public final AppCompatButton btnDelete;
  public final AppCompatButton btnMore;
  public final AppCompatButton btnMove;
  public final AppCompatButton btnSend;
  private LayoutExplorerEditBottomBinding(View rootView, AppCompatButton btnCopy,
      AppCompatButton btnDelete, AppCompatButton btnMore, AppCompatButton btnMove,
      AppCompatButton btnSend) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnDelete = btnDelete;
    this.btnMore = btnMore;
    this.btnMove = btnMove;
    this.btnSend = btnSend;
  }
  @Override
  public View getRoot() {
    return rootView;
  }
  /**
   * All five buttons must be descendants of rootView; they are looked up in the order copy,
   * delete, more, move, send, and the first one absent stops the search.
   */
  public static LayoutExplorerEditBottomBinding bind(View rootView) {
    int id;
    // Breaking out of this block leaves id set to the lookup that failed, which the exception
    // after the block names.
    missingId: {
      id = R.id.btn_copy;
      AppCompatButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }
      id = R.id.btn_delete;
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }
      id = R.id.btn_more;
      AppCompatButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }
      id = R.id.btn_move;
      AppCompatButton btnMove = ViewBindings.findChildViewById(rootView, id);
      if (btnMove == null) {
        break missingId;
      }
      id = R.id.btn_send;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }
      // rootView is kept as a plain View, so no root cast can fail here, unlike in the row
      // binding.
      return new LayoutExplorerEditBottomBinding(rootView, btnCopy, btnDelete, btnMore, btnMove, btnSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
