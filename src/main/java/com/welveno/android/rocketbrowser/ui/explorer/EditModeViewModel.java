/*
 * Tracks which file items are selected in explorer edit mode and runs file actions on them. The
 * selection lives in selectionFlow and is changed through compare-and-set retry loops; after each
 * change the published set is also kept in selectedItems, which shareSelected reads synchronously.
 * selectedCountFlow and selectionStateFlow give the UI derived and read-only views of the same
 * flow. Copy, delete and move launch tasks on viewModelScope and report back through the callbacks
 * they receive.
 */
package com.welveno.android.rocketbrowser.ui.explorer;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.welveno.android.rocketbrowser.ui.BaseActivity;

import callbacks.Action;
import callbacks.ValueCallback;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import explorertask.CopyFilesTask;
import explorertask.DeleteFilesTask;
import explorertask.MoveFilesTask;

import fileitem.FileItem;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import prefs.MappedFlow;

import kotlin.text.StringsKt;

public final class EditModeViewModel extends ViewModel {

    /**
     * Each update replaces the set instead of mutating it, so the StateFlow sees a new value and
     * emits it.
     */
    public final MutableStateFlow selectionFlow = StateFlowKt.MutableStateFlow(EmptySet.INSTANCE);

    /**
     * Mirrors the last set published by select, unselect or clearSelection; a direct write to
     * selectionFlow does not update it.
     */
    public Set selectedItems;

    public final MappedFlow selectedCountFlow;

    public EditModeViewModel() {

        this.selectedItems = EmptySet.INSTANCE;

        this.selectedCountFlow = new MappedFlow(this.selectionFlow, 16);
    }
    /**
     * Java runs field initializers in order before the constructor body, and selectionFlow is
     * declared above, so it is already set here.
     */
    public final StateFlow selectionStateFlow = FlowKt.asStateFlow(this.selectionFlow);

    public final void select(FileItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        MutableStateFlow state;
        Object o, n;
        // Copy-on-write retry: read the current set, build a copy with the change, and publish it
        // only if no other thread changed the value in the meantime; otherwise repeat with the
        // newer value.
        do {
            state = this.selectionFlow;

            o = state.getValue();
            Set set = (Set) o;

            Set newItems = CollectionsKt.toMutableSet(set);

            // Adding an item that is already selected gives a set equal to the old one, so the
            // StateFlow emits nothing.
            newItems.add(item);

            n = newItems;
        } while (!state.compareAndSet(o, n));

        // Set after the loop, so it holds exactly the set this call published.
        this.selectedItems = (Set) n;
    }

    public final void clearSelection() {

        MutableStateFlow state;
        Object o, n;
        do {
            state = this.selectionFlow;

            o = state.getValue();

            // Clearing builds nothing from the old value; the loop only makes the swap happen
            // against the latest value.
            n = EmptySet.INSTANCE;
        } while (!state.compareAndSet(o, n));

        // selectedItems follows the cleared selection, so later file actions see no items
        this.selectedItems = (Set) n;
    }

    public final void copyFilesTo(
        BaseActivity context,
        File destination,
        ValueCallback onComplete,
        Action onError
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns at once; CopyFilesTask gets this ViewModel, the destination and both callbacks,
        // and is cancelled if the ViewModel is cleared first.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CopyFilesTask(onComplete, this, context, destination, onError, null));
    }

    public final void deleteFiles(
        BaseActivity context,
        File file,
        ValueCallback onComplete,
        Action onError
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteFilesTask(onComplete, this, context, file, onError, null));
    }

    public final void moveFilesTo(
        BaseActivity context,
        ValueCallback onComplete,
        Action onError
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Unlike copy and delete, the move task gets no file argument from this method.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MoveFilesTask(this, onComplete,  context, onError, null));
    }

    public final void unselect(FileItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        MutableStateFlow state;
        Object o, n;
        do {
            state = this.selectionFlow;

            o = state.getValue();

            Set set = (Set) o;

            Set newItems = CollectionsKt.toMutableSet(set);

            // Removing an item that is not selected leaves an equal set, so nothing is emitted.
            newItems.remove(item);

            n = newItems;
        } while (!state.compareAndSet(o, n));

        this.selectedItems = (Set) n;
    }

    public final void shareSelected(BaseActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // With nothing selected, no intent is started.
        if (!this.selectedItems.isEmpty()) {
            ArrayList uris = new ArrayList();

            Set set = this.selectedItems;

            // collectionSizeOrDefault sizes the list to the set size; the 10 applies only to
            // iterables that are not collections.
            ArrayList selectedUris = new ArrayList(CollectionsKt.collectionSizeOrDefault(set, 10));

            for (Object item : set) {
                Uri realUri = ((FileItem) item).uri;
                selectedUris.add(realUri);
            }

            uris.addAll(selectedUris);

            Set set2 = this.selectedItems;

            final ArrayList mimeTypes = new ArrayList(CollectionsKt.collectionSizeOrDefault(set2, 10));

            for (Object item : set2) {
                String mimeType = ((FileItem) item).mimeType;
                mimeTypes.add(mimeType);
            }

            // Blank MIME types are dropped so that a single unknown type does not force the
            // wildcard.
            ArrayList nonBlankTypes = new ArrayList();

            for (Object element : mimeTypes) {
                String it = (String) element;
                if (!StringsKt.isBlank(it)) {
                    nonBlankTypes.add(element);
                }
            }

            Set distinctTypes = CollectionsKt.toSet(nonBlankTypes);

            String sharedType = distinctTypes.size() == 1 ? (String) CollectionsKt.first(distinctTypes) : "*/*";

            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND_MULTIPLE);

            // EXTRA_STREAM carries the URI list for ACTION_SEND_MULTIPLE.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

            intent.setType(sharedType);

            // A null title shows the system chooser with its default heading.
            Intent chooser = Intent.createChooser(intent, null);

            context.startActivity(chooser);
        }

    }

}
