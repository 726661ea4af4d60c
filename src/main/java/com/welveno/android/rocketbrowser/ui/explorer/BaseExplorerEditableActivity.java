/*
 * Base class for explorer screens with an edit mode: subclasses supply the binding, the item
 * binding, data loading and view setup, and this class wires the shared edit bars. onCreate
 * creates the binding, binds the top and bottom edit layouts to its root, sets the content view,
 * calls initView, attaches listeners to the close, copy, move, send, delete and more buttons, and
 * finally launches EditModeCollectTask on the lifecycle scope. The folder-picker launcher is
 * registered in the constructor because result launchers must be registered before the activity is
 * started.
 */
package com.welveno.android.rocketbrowser.ui.explorer;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;

import com.welveno.android.rocketbrowser.databinding.LayoutExplorerEditBottomBinding;
import com.welveno.android.rocketbrowser.databinding.LayoutExplorerEditTopBinding;
import com.welveno.android.rocketbrowser.ui.BaseActivity;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import explorertask.EditButtonListener;
import explorertask.EditModeCallback;
import explorertask.EditModeCollectTask;
import explorertask.FolderPickerCallback;

import fileitem.FileItem;

import inject.ViewModelLazyInitializer;

import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public abstract class BaseExplorerEditableActivity<T extends ViewBinding> extends BaseActivity {

    /**
     * Set once in onCreate from createBinding; getBinding throws if it is read before that.
     */
    public ViewBinding binding;

    /**
     * NONE mode takes no lock, so the first read has to happen on a single thread, in practice the
     * main thread.
     */
    public final Lazy editModeViewModelLazy;

    public final ActivityResultLauncher resultLauncher;

    public final EditModeCallback selectionHelper;

    public final EditModeCallback pathHelper;

    /**
     * Bound to the same root as binding, so the layout from createBinding has to contain the edit
     * top bar, or bind throws.
     */
    public LayoutExplorerEditTopBinding topBinding;

    public LayoutExplorerEditBottomBinding bottomBinding;

    public static final int MODE_NONE = 0;

    public BaseExplorerEditableActivity() {

        this.editModeViewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelLazyInitializer(this, null, 6));

        ActivityResultLauncher register = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new FolderPickerCallback(this, 9)
        );

        Intrinsics.checkNotNullExpressionValue(register, "registerForActivityResult(...)");

        this.resultLauncher = register;

        this.selectionHelper = new EditModeCallback(this);

        this.pathHelper = new EditModeCallback(this);

    }

    /**
     * Called once, at the start of onCreate, before anything reads the binding.
     */
    public abstract ViewBinding createBinding();

    public final ViewBinding getBinding() {
        ViewBinding binding = this.binding;

        if (binding != null) {
            return binding;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        // Never reached when throwUninitializedPropertyAccessException throws; it only ends this
        // path for the compiler.
        throw null;
    }

    /**
     * The first call creates or fetches the ViewModel through ViewModelLazyInitializer; later
     * calls return the same one.
     */
    public final EditModeViewModel getEditModeViewModel() {
        return (EditModeViewModel) this.editModeViewModelLazy.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewBinding binding = this.createBinding();
        // Kotlin setter check: a null binding from createBinding throws here.
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
        this.topBinding = LayoutExplorerEditTopBinding.bind(this.getBinding().getRoot());
        this.bottomBinding = LayoutExplorerEditBottomBinding.bind(this.getBinding().getRoot());
        this.setContentView(this.getBinding().getRoot());
        // initView runs after setContentView, so subclasses can use the bindings, but before the
        // edit buttons have listeners.
        this.initView();
        LayoutExplorerEditTopBinding topBinding = this.topBinding;

        AppCompatButton button;
        if (topBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topBinding");
        } else {
            AppCompatImageView closeButton = topBinding.btnEditModeClose;
            Intrinsics.checkNotNullExpressionValue(closeButton, "btnEditModeClose");
            closeButton.setOnClickListener(new EditButtonListener(this, 0));
            LayoutExplorerEditBottomBinding bottomBinding = this.bottomBinding;
            if (bottomBinding != null) {
                button = bottomBinding.btnCopy;
                Intrinsics.checkNotNullExpressionValue(button, "btnCopy");
                button.setOnClickListener(new EditButtonListener(this, 1));
                button = bottomBinding.btnMove;
                Intrinsics.checkNotNullExpressionValue(button, "btnMove");
                button.setOnClickListener(new EditButtonListener(this, 2));
                button = bottomBinding.btnSend;
                Intrinsics.checkNotNullExpressionValue(button, "btnSend");
                button.setOnClickListener(new EditButtonListener(this, 3));
                button = bottomBinding.btnDelete;
                Intrinsics.checkNotNullExpressionValue(button, "btnDelete");
                button.setOnClickListener(new EditButtonListener(this, 4));
                button = bottomBinding.btnMore;
                Intrinsics.checkNotNullExpressionValue(button, "btnMore");
                button.setOnClickListener(new EditButtonListener(this, 5));
                // Launched after every listener is set; the lifecycle scope cancels it when the
                // activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditModeCollectTask(this, null));
                return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("bottomBinding");
        }

    }

    /**
     * No-op hook; subclasses override it to react to the selected set.
     */
    public void onSelectionChanged(Set set) {
    }

    /**
     * No-op hook; subclasses override it to react to entering or leaving edit mode.
     */
    public void onEditModeChanged(boolean isEditMode) {
    }

    public abstract void loadData();

    public abstract void bindItem(FileItem entry);

    public abstract void initView();
}
