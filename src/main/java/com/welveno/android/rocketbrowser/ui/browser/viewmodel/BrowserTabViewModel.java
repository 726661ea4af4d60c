/*
 * Holds the tab list and which tab is current, and derives per-tab flows from that state. Five
 * flows are built from currentIndexState and one from tabsState with transformLatest, so a new
 * index or list cancels the running transform and starts it again for the new value. selectTab and
 * refresh do their work in coroutines on viewModelScope, while currentTab and tabAt read the
 * in-memory list directly.
 */
package com.welveno.android.rocketbrowser.ui.browser.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import browsertab.BrowserTab;

import java.util.LinkedList;

import browsertask.RefreshTabsTask;
import browsertask.SelectTabTask;
import browsertask.TabFlowTransform;

import prefs.MappedFlow;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class BrowserTabViewModel extends ViewModel {

    public final LinkedList tabs = new LinkedList();

    /**
     * -1 means no tab is selected; currentTab then returns null because tabAt does.
     */
    public int currentIndex = -1;

    /**
     * Starts at -1 like currentIndex; the derived current-tab flows react to emissions of this
     * flow, not to writes to currentIndex.
     */
    public final MutableStateFlow currentIndexState = StateFlowKt.MutableStateFlow(-1);

    public final Flow currentTabTitle;

    public final Flow currentTabUrl;

    public final Flow currentTabIcon;

    public final Flow currentTabProgress;

    public final Flow currentTabState;

    public final MutableStateFlow tabsState = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);

    public final Flow tabCountFlow;

    public final MappedFlow tabListFlow;

    public BrowserTabViewModel() {

    // Each flow passes a different selector to TabFlowTransform but shares this ViewModel, so all
    // of them read the same tab state.
    this.currentTabTitle = FlowKt.transformLatest(this.currentIndexState, new TabFlowTransform(0, this, null));
    this.currentTabUrl = FlowKt.transformLatest(this.currentIndexState, new TabFlowTransform(1, this, null));
    this.currentTabIcon = FlowKt.transformLatest(this.currentIndexState, new TabFlowTransform(2, this, null));
    this.currentTabProgress = FlowKt.transformLatest(this.currentIndexState, new TabFlowTransform(3, this, null));
    this.currentTabState = FlowKt.transformLatest(this.currentIndexState, new TabFlowTransform(4, this, null));

    this.tabCountFlow = FlowKt.transformLatest(
        this.tabsState,
        new TabFlowTransform(5, this, null)
    );

    this.tabListFlow = new MappedFlow(this.tabsState, 13);
}
    
    public final void selectTab(int i) {
        // Assigned before the launch, so currentTab() returns the new tab at once, even though
        // SelectTabTask runs later.
        this.currentIndex = i;
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectTabTask(i, this, null));
    }
    
     public final BrowserTab currentTab() {
    return tabAt(currentIndex);
}

    public final BrowserTab tabAt(int i) {
    // getOrNull returns null for any index outside 0..size-1 instead of throwing; for example,
    // index 3 on a two-tab list or index -1 both give null.
    return (BrowserTab) CollectionsKt.getOrNull(tabs, i);
}

    public final void refresh() {
    // Returns at once; the refresh runs in RefreshTabsTask and is cancelled if the ViewModel is
    // cleared first.
    BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshTabsTask(this, null));
}

    
}
