package com.welveno.android.rocketbrowser.ui.browser.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.qmuiteam.qmui.arch.effect.a_2;

import browsertab.BrowserTab;

import java.util.LinkedList;

import browsertask.RefreshTabsTask;
import browsertask.SelectTabTask;
import browsertask.TabFlowTransform;

import prefs.MappedFlow;

import coroutines.CoroutineSupport;

import kotlinx.coroutines.flow.MutableStateFlow;
import flow.StateFlows;

import collections.CollectionHelpers;
import kotlin.collections.EmptyList;

import flowops.TransformLatestFlow;

/**
 * Holds the tab list plus a selection index that is mirrored into currentIndexState; every
 * currentTab* flow is rebuilt from that state flow.
 */
public final class BrowserTabViewModel extends ViewModel {

    public final LinkedList tabs = new LinkedList();

    /**
     * -1 means no tab is selected; currentTab() then returns null.
     */
    public int currentIndex = -1;

    public final MutableStateFlow currentIndexState = StateFlows.create(-1);

    public final TransformLatestFlow currentTabTitle;

    public final TransformLatestFlow currentTabUrl;

    public final TransformLatestFlow currentTabIcon;

    public final TransformLatestFlow currentTabProgress;

    public final TransformLatestFlow currentTabState;

    public final MutableStateFlow tabsState = StateFlows.create(EmptyList.INSTANCE);

    public final TransformLatestFlow tabCountFlow;

    public final MappedFlow tabListFlow;

    public BrowserTabViewModel() {

    // Transforms 0 to 4 each pick one field of the selected tab and are all keyed on
    // currentIndexState, so a selection change refreshes all five.
    this.currentTabTitle = a_2.L(this.currentIndexState, new TabFlowTransform(0, this, null));
    this.currentTabUrl = a_2.L(this.currentIndexState, new TabFlowTransform(1, this, null));
    this.currentTabIcon = a_2.L(this.currentIndexState, new TabFlowTransform(2, this, null));
    this.currentTabProgress = a_2.L(this.currentIndexState, new TabFlowTransform(3, this, null));
    this.currentTabState = a_2.L(this.currentIndexState, new TabFlowTransform(4, this, null));

    // Keyed on tabsState rather than on the LinkedList, so it only changes when tabsState is
    // replaced.
    this.tabCountFlow = a_2.L(
        this.tabsState,
        new TabFlowTransform(5, this, null)
    );

    this.tabListFlow = new MappedFlow(this.tabsState, 13);
}
    
    /**
     * currentIndex is set before the launch, so currentTab() sees the new index at once, before
     * SelectTabTask runs.
     */
    public final void selectTab(int i) {
        this.currentIndex = i;
        CoroutineSupport.launch(ViewModelKt.getViewModelScope(this), null, 0, new SelectTabTask(i, this, null), 3);
    }
    
     public final BrowserTab currentTab() {
    return tabAt(currentIndex);
}

    /**
     * Out-of-range indexes, including -1, give null instead of throwing.
     */
    public final BrowserTab tabAt(int i) {
    return (BrowserTab) CollectionHelpers.getOrNull(i, tabs);
}

    public final void refresh() {
    CoroutineSupport.launch(ViewModelKt.getViewModelScope(this), null, 0, new RefreshTabsTask(this, null), 3);
}

    
}
