/*
 * Loads shortcut entries from Room and publishes them as a StateFlow for the UI. The constructor
 * launches ShortCutInitTask and, without waiting for it, builds an observable query over
 * short_cut_entry, maps it with MappedFlow, and shares it through stateIn on viewModelScope. Room
 * re-runs the query after each write to that table, so changes reach shortcutEntriesState with no
 * further calls.
 */
package com.welveno.android.rocketbrowser.ui.browser.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import browsertask.ShortCutInitTask;

import kotlin.collections.EmptyList;

import kotlin.LazyKt;

import org.koin.core.component.KoinComponent;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import dao.ShortCutEntryCallable;
import dao.ShortCutEntryDaoImpl;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

import prefs.MappedFlow;

import repository.KoinInjector;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import shortcut.ShortCutStore;

public final class ShortCutEntryViewModel extends ViewModel implements KoinComponent {

    public final Lazy databaseHolder;

    public final StateFlow shortcutEntriesState;

    public ShortCutEntryViewModel() {
        // SYNCHRONIZED mode resolves the store once under a lock, and every later getValue returns
        // the same instance.
        this.databaseHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 24));

        // Only scheduled here; the query below is set up before the task runs.
        BuildersKt.launch(
            ViewModelKt.getViewModelScope(this),
            EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT,
            new ShortCutInitTask(this, null)
        );

        // Getting the DAO forces the lazy database during construction.
        ShortCutEntryDaoImpl shortCutEntryDao = ((ShortCutStore) this.databaseHolder.getValue()).shortCutEntryDao();
        // acquire takes the number of bind arguments, which is 0 because the SQL has none.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from short_cut_entry", 0);
        // Room watches these tables for invalidation.
        String[] tables = {"short_cut_entry"};
        ShortCutEntryCallable callable = new ShortCutEntryCallable(shortCutEntryDao, query, 1);
        Flow entries = CoroutinesRoom.createFlow(shortCutEntryDao.db, false, tables, callable);

        // Starts as an empty list; collection begins with the first subscriber, stops five seconds
        // after the last one leaves, and the last list is kept for the next subscriber.
        this.shortcutEntriesState = FlowKt.stateIn(
            new MappedFlow(entries, 15),
            ViewModelKt.getViewModelScope(this),
            SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE),
            EmptyList.INSTANCE
        );
    }

    @Override
    public final Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }
}
