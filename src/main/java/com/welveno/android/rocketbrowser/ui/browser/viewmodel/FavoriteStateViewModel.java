/*
 * Exposes favoriteState, derived from selectedIdFlow with transformLatest, so a new selected id
 * cancels the work for the previous id and starts over. The favorites dependency is resolved
 * lazily through Koin and is not read in the constructor.
 */
package com.welveno.android.rocketbrowser.ui.browser.viewmodel;

import androidx.lifecycle.ViewModel;

import browsertask.SelectionFlowTransform;

import kotlin.LazyKt;

import org.koin.core.component.KoinComponent;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

import repository.KoinInjector;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public final class FavoriteStateViewModel extends ViewModel implements KoinComponent {

    public final Lazy favoritesHolder;

    public final MutableStateFlow selectedIdFlow;

    public final Flow favoriteState;

    public FavoriteStateViewModel() {

        this.favoritesHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 23));

        // Starts at null, so the transform's first run receives null.
        this.selectedIdFlow = StateFlowKt.MutableStateFlow(null);

        this.favoriteState = FlowKt.transformLatest(
            this.selectedIdFlow,
            new SelectionFlowTransform(1, this, null)
        );
    }

    @Override
    public final Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }
}
