package com.welveno.android.rocketbrowser.ui.browser.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import browsertask.ShortCutInitTask;

import kotlin.collections.EmptyList;

import common.KotlinRuntime;

import org.koin.core.component.KoinComponent;

import coroutines.CoroutineSupport;

import dao.ShortCutEntryCallable;
import dao.ShortCutEntryDaoImpl;

import kotlinx.coroutines.flow.Flow;
import flow.ReadonlyStateFlow;

import org.koin.core.Koin;

import prefs.MappedFlow;

import repository.KoinInjector;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import shortcut.ShortCutStore;

import support.Companion;

/**
 * Exposes every short_cut_entry row as a state that starts as an empty list.
 */
public final class ShortCutEntryViewModel extends ViewModel implements KoinComponent {

    public final Lazy databaseHolder;

    public final ReadonlyStateFlow shortcutEntriesState;

    public ShortCutEntryViewModel() {
        this.databaseHolder = KotlinRuntime.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 24));

        // The init task runs alongside the query set up below. If it writes to short_cut_entry,
        // the flow emits again, because it watches that table.
        CoroutineSupport.launch(
            ViewModelKt.getViewModelScope(this),
            null,
            0,
            new ShortCutInitTask(this, null),
            3
        );

        ShortCutEntryDaoImpl shortCutEntryDao = ((ShortCutStore) this.databaseHolder.getValue()).shortCutEntryDao();
        // No WHERE clause and no bind arguments: every row is loaded on each emission.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from short_cut_entry", 0);
        String[] tables = {"short_cut_entry"};
        // The third argument, 1, selects the callable's mode. BrowserViewModel's UserAgentCallable
        // passes 0.
        ShortCutEntryCallable callable = new ShortCutEntryCallable(shortCutEntryDao, query, 1);
        Flow entries = CoroutinesRoom.createFlow(shortCutEntryDao.db, false, tables, callable);

        // MappedFlow 15 turns the rows into the exposed list. The state stops collecting 5000 ms
        // after its last subscriber leaves.
        this.shortcutEntriesState = com.qmuiteam.qmui.arch.effect.a_2.J(
            new MappedFlow(entries, 15),
            ViewModelKt.getViewModelScope(this),
            Companion.whileSubscribed(5000L, 2),
            EmptyList.INSTANCE
        );
    }

    @Override
    public final Koin getKoin() {
        return com.qmuiteam.qmui.arch.effect.a_2.z();
    }
}
