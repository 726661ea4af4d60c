package com.welveno.android.rocketbrowser.ui.browser.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import browsertask.BrowserInitTask;
import browsertask.SelectionFlowTransform;
import browsertask.SetDesktopModeTask;
import browsertask.SetTabIndexTask;
import browsertask.SetZoomTask;
import browsertask.TabCountQuery;

import kotlin.collections.EmptyList;

import common.KotlinRuntime;

import org.koin.core.component.KoinComponent;

import kotlinx.coroutines.CoroutineScope;
import coroutines.CoroutineSupport;

import dao.UserAgentCallable;
import dao.UserAgentDaoImpl;

import files.FileStore;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import flow.ReadonlyStateFlow;
import flow.StateFlows;

import flowops.TransformLatestFlow;

import org.koin.core.Koin;

import prefs.MappedFlow;
import prefs.PreferenceSource;
import prefs.PreferenceSourceImpl;
import prefs.SettingsSource;
import prefs.SettingsSourceImpl;

import repository.BrowserRepositoryImpl;
import repository.KoinInjector;
import repository.PageSettingsFlow;
import repository.UserAgentStoreImpl;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import settings.PageSettings;
import settings.PageSettingsProvider;

import storage.BrowserRepository;
import storage.UserAgentStore;

import support.Companion;

/**
 * Every dependency is a lazy Koin lookup. The constructor reads several of them, so each holder
 * field must be assigned before the first state that uses it.
 */
public final class BrowserViewModel extends ViewModel implements KoinComponent {

    public final Lazy databaseHolder;
    public final Lazy repositoryHolder;
    public final Lazy settingsFlow;
    public final Lazy fileStoreHolder;
    public final Lazy historyHolder;
    public final Lazy bookmarkHolder;

    public final ReadonlyStateFlow tabCountState;
    public final ReadonlyStateFlow themeState;
    public final ReadonlyStateFlow userAgentState;
    public final ReadonlyStateFlow zoomState;
    public final ReadonlyStateFlow desktopModeState;
    public final ReadonlyStateFlow fullscreenState;
    public final ReadonlyStateFlow nightModeState;
    public final ReadonlyStateFlow historyState;
    public final ReadonlyStateFlow downloadsState;
    public final ReadonlyStateFlow bookmarksState;
    public final ReadonlyStateFlow shortcutsState;
    public final ReadonlyStateFlow startPageState;
    public final ReadonlyStateFlow pageSettingsState;

    public final MappedFlow titleFlow;
    public final MappedFlow urlFlow;

    public final boolean isFullscreen() {
        return (Boolean) this.fullscreenState.getValue();
    }

    public BrowserViewModel() {

        // Numbers 15 to 22 pick which dependency each KoinInjector resolves. SYNCHRONIZED means
        // each one is built once, even when several threads read it first.
        final int i = 15;
        this.databaseHolder = KotlinRuntime.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, i));
        final int i2 = 16;
        this.repositoryHolder = KotlinRuntime.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, i2));
        final int i3 = 17;
        this.settingsFlow = KotlinRuntime.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, i3));
        this.fileStoreHolder = KotlinRuntime.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 18));
        final int i4 = 19;
        this.historyHolder = KotlinRuntime.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, i4));
        final int i5 = 20;
        this.bookmarkHolder = KotlinRuntime.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, i5));

        // Only the constructor needs these two holders, so they stay as locals.
        Lazy themeHolder = KotlinRuntime.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 21));
        Lazy settingsHolder = KotlinRuntime.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 22));

        CoroutineScope scope = ViewModelKt.getViewModelScope(this);

        // Launched before the state flows below are built, so the task runs alongside them rather
        // than before them.
        CoroutineSupport.launch(scope, null, 0, new BrowserInitTask(this, null), 3);

        // Every state uses the same whileSubscribed(5000L, 2) policy and viewModelScope, so all of
        // them end when the ViewModel is cleared.
        this.tabCountState = com.qmuiteam.qmui.arch.effect.a_2.J(
            new MappedFlow(((BrowserRepositoryImpl) getRepository()).dataStore().getData(), 9),
            ViewModelKt.getViewModelScope(this),
            Companion.whileSubscribed(5000L, 2),
            0
        );

        this.themeState = com.qmuiteam.qmui.arch.effect.a_2.J(
            ((BrowserRepositoryImpl) getRepository()).themeFlow(),
            ViewModelKt.getViewModelScope(this),
            Companion.whileSubscribed(5000L, 2),
            0
        );

        // databaseHolder is resolved here for the first time; it was assigned at the top of the
        // constructor, so the lookup is ready.
        UserAgentDaoImpl userAgentDao = ((UserAgentStoreImpl) (UserAgentStore) this.databaseHolder.getValue()).userAgentDao();

        // Returns at most one row, so userAgentState holds a single preferred entry or none.
        String sql = "select * from user_agent where preferred = 1 limit 1";

        // The 0 is the number of bind arguments; the SQL has no placeholders.
        RoomSQLiteQuery args = RoomSQLiteQuery.acquire(sql, 0);

        // Room re-runs the callable each time the user_agent table is invalidated, so a change to
        // the preferred flag reaches userAgentState without another call.
        String[] array = {"user_agent"};

        UserAgentCallable callable = new UserAgentCallable(userAgentDao, args, 0);
        this.userAgentState = com.qmuiteam.qmui.arch.effect.a_2.J(
            CoroutinesRoom.createFlow(userAgentDao.db, false, array, callable),
            ViewModelKt.getViewModelScope(this),
            Companion.whileSubscribed(5000L, 2),
            null
        );

        this.zoomState = com.qmuiteam.qmui.arch.effect.a_2.J(((BrowserRepositoryImpl) getRepository()).zoomFlow(), ViewModelKt.getViewModelScope(this), Companion.whileSubscribed(5000L, 2), 100);
        // Desktop mode, fullscreen and night mode read the same data store and differ only by
        // their MappedFlow selector (12, 11, 10).
        this.desktopModeState = com.qmuiteam.qmui.arch.effect.a_2.J(new MappedFlow(((BrowserRepositoryImpl) getRepository()).dataStore().getData(), 12), ViewModelKt.getViewModelScope(this), Companion.whileSubscribed(5000L, 2), false);

        this.fullscreenState = com.qmuiteam.qmui.arch.effect.a_2.J(new MappedFlow(((BrowserRepositoryImpl) getRepository()).dataStore().getData(), 11), ViewModelKt.getViewModelScope(this), Companion.whileSubscribed(5000L, 2), false);

        this.nightModeState = com.qmuiteam.qmui.arch.effect.a_2.J(new MappedFlow(((BrowserRepositoryImpl) getRepository()).dataStore().getData(), 10), ViewModelKt.getViewModelScope(this), Companion.whileSubscribed(5000L, 2), false);

        // Each list state reads a different category of the file store: 4, 5, 2, 10 and 1.
        this.historyState = com.qmuiteam.qmui.arch.effect.a_2.J(this.getFileStore().categoryFlow(4), ViewModelKt.getViewModelScope(this), Companion.whileSubscribed(5000L, 2), EmptyList.INSTANCE);

        this.downloadsState = com.qmuiteam.qmui.arch.effect.a_2.J(this.getFileStore().categoryFlow(5), ViewModelKt.getViewModelScope(this), Companion.whileSubscribed(5000L, 2), EmptyList.INSTANCE);

        this.bookmarksState = com.qmuiteam.qmui.arch.effect.a_2.J(this.getFileStore().categoryFlow(2), ViewModelKt.getViewModelScope(this), Companion.whileSubscribed(5000L, 2), EmptyList.INSTANCE);

        this.shortcutsState = com.qmuiteam.qmui.arch.effect.a_2.J(this.getFileStore().categoryFlow(10), ViewModelKt.getViewModelScope(this), Companion.whileSubscribed(5000L, 2), EmptyList.INSTANCE);

        this.startPageState = com.qmuiteam.qmui.arch.effect.a_2.J(this.getFileStore().categoryFlow(1), ViewModelKt.getViewModelScope(this), Companion.whileSubscribed(5000L, 2), EmptyList.INSTANCE);

        // The page settings come from the provider's own repository, not from repositoryHolder, so
        // they can come from a different store.
        Lazy repositoryLazy = ((PageSettingsProvider) themeHolder.getValue()).repository;

        BrowserRepositoryImpl pageRepository = (BrowserRepositoryImpl) (BrowserRepository) repositoryLazy.getValue();

        Flow pageData = pageRepository.dataStore().getData();

        this.pageSettingsState = com.qmuiteam.qmui.arch.effect.a_2.J(new PageSettingsFlow(0, pageData, pageRepository), ViewModelKt.getViewModelScope(this), Companion.whileSubscribed(5000L, 2),
                new PageSettings(0, false, 0, null, 0, false, false, 16383) // PageSettings 默认值
        );

        Flow settingsData = ((SettingsSourceImpl) (SettingsSource) settingsHolder.getValue()).dataStore.getData();

        this.titleFlow = new MappedFlow(settingsData, 4);
        
        MutableStateFlow selection = StateFlows.create(null);
        TransformLatestFlow flowOfString = com.qmuiteam.qmui.arch.effect.a_2.L(selection, new SelectionFlowTransform(0, this, null));
        new MappedFlow(flowOfString, 14);

        Flow preferenceData = ((PreferenceSourceImpl) (PreferenceSource) this.settingsFlow.getValue()).dataStore().getData();

        this.urlFlow = new MappedFlow(preferenceData, 2);
    }

    public final BrowserRepository getRepository() {
        return (BrowserRepository) this.repositoryHolder.getValue();
    }

    /**
     * Blocks the calling thread until TabCountQuery finishes; on the main thread the UI waits for
     * the query.
     */
    public final int loadTabCount() {

        return ((Number) CoroutineSupport.runBlocking(new TabCountQuery(this, null))).intValue();
    }

    public final FileStore getFileStore() {
        return (FileStore) this.fileStoreHolder.getValue();
    }

    /**
     * setDesktopMode, setZoom and setTabIndex return before the write happens; the matching state
     * flows show the new value only after their task completes.
     */
    public final void setDesktopMode( boolean enabled) {
        CoroutineSupport.launch(ViewModelKt.getViewModelScope(this), null, 0, new SetDesktopModeTask(this, enabled,  null), 3);
    }

    public final void setZoom(int z) {
        CoroutineSupport.launch(ViewModelKt.getViewModelScope(this), null, 0, new SetZoomTask(this,  z,  null), 3);
    }

    public final void setTabIndex( int index) {
        CoroutineSupport.launch(ViewModelKt.getViewModelScope(this), null,  0,  new SetTabIndexTask(this, index, null), 3);
    }
    
    @Override
    public final Koin getKoin() {
        return com.qmuiteam.qmui.arch.effect.a_2.z();
    }
}
