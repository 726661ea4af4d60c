/*
 * Collects browser-wide state for the UI as StateFlows built over repository data-store values, a
 * Room query on user_agent, file-store categories and page settings. Dependencies come from Koin
 * through lazy holders, and the constructor forces several of them while it builds the flows. Each
 * StateFlow uses stateIn with WhileSubscribed(5000, Long.MAX_VALUE): upstream collection starts
 * with the first subscriber, stops five seconds after the last one leaves, and the last value is
 * never reset. The setters launch tasks on viewModelScope and return at once, and loadTabCount is
 * the only call that blocks.
 */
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

import kotlin.LazyKt;

import org.koin.core.component.KoinComponent;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import dao.UserAgentCallable;
import dao.UserAgentDaoImpl;

import files.FileStore;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

import prefs.MappedFlow;
import prefs.PreferenceSourceImpl;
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

public final class BrowserViewModel extends ViewModel implements KoinComponent {

    /**
     * Each holder uses SYNCHRONIZED mode, so the first getValue resolves the instance under a lock
     * and every later call returns that same object.
     */
    public final Lazy databaseHolder;
    public final Lazy repositoryHolder;
    public final Lazy preferenceHolder;
    public final Lazy fileStoreHolder;
    public final Lazy historyHolder;
    public final Lazy bookmarkHolder;

    public final StateFlow tabCountState;
    public final StateFlow themeState;
    public final StateFlow userAgentState;
    public final StateFlow zoomState;
    public final StateFlow desktopModeState;
    public final StateFlow fullscreenState;
    public final StateFlow nightModeState;
    public final StateFlow historyState;
    public final StateFlow downloadsState;
    public final StateFlow bookmarksState;
    public final StateFlow shortcutsState;
    public final StateFlow startPageState;
    public final StateFlow pageSettingsState;

    public final MappedFlow titleFlow;
    public final MappedFlow urlFlow;

    /**
     * Reads the cached value without subscribing; before any emission this is the initial false,
     * and after collection stops it keeps the last value because replay expiration is
     * Long.MAX_VALUE.
     */
    public final boolean isFullscreen() {
        return (Boolean) this.fullscreenState.getValue();
    }

    public BrowserViewModel() {

        this.databaseHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 15));
        this.repositoryHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 16));
        this.preferenceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 17));
        this.fileStoreHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 18));
        this.historyHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 19));
        this.bookmarkHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 20));

        // These two are only needed while building flows in this constructor, so they stay locals.
        Lazy pageSettingsHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 21));
        Lazy settingsHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinInjector(this, 22));

        CoroutineScope scope = ViewModelKt.getViewModelScope(this);

        // DEFAULT start only schedules BrowserInitTask; it runs alongside the rest of this
        // constructor, not before it.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BrowserInitTask(this, null));

        // Every state uses the same WhileSubscribed(5000L) policy and viewModelScope, so all of
        // them end when the ViewModel is cleared.
        this.tabCountState = FlowKt.stateIn(
            new MappedFlow(((BrowserRepositoryImpl) getRepository()).dataStore().getData(), 9),
            ViewModelKt.getViewModelScope(this),
            SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE),
            0
        );

        // Collectors see 0 until themeFlow first emits.
        this.themeState = FlowKt.stateIn(
            ((BrowserRepositoryImpl) getRepository()).themeFlow(),
            ViewModelKt.getViewModelScope(this),
            SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE),
            0
        );

        // Reading databaseHolder here resolves the database during construction rather than on
        // first use.
        UserAgentDaoImpl userAgentDao = ((UserAgentStoreImpl) this.databaseHolder.getValue()).userAgentDao();

        // limit 1 means the result is at most one row.
        String sql = "select * from user_agent where preferred = 1 limit 1";

        // acquire takes the number of bind arguments, which is 0 because the SQL has none.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);

        // Room watches these tables and re-runs the query after any write to user_agent.
        String[] tables = {"user_agent"};

        UserAgentCallable callable = new UserAgentCallable(userAgentDao, query, 0);
        // createFlow with inTransaction false runs each query without wrapping it in a
        // transaction; the state holds null until the first result arrives.
        this.userAgentState = FlowKt.stateIn(
            CoroutinesRoom.createFlow(userAgentDao.db, false, tables, callable),
            ViewModelKt.getViewModelScope(this),
            SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE),
            null
        );

        // Holds BrowserRepositoryImpl.DEFAULT_ZOOM until zoomFlow emits.
        this.zoomState = FlowKt.stateIn(((BrowserRepositoryImpl) getRepository()).zoomFlow(), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), BrowserRepositoryImpl.DEFAULT_ZOOM);
        // Desktop, fullscreen and night mode each map the same data-store stream through a
        // different MappedFlow selector and start at false.
        this.desktopModeState = FlowKt.stateIn(new MappedFlow(((BrowserRepositoryImpl) getRepository()).dataStore().getData(), 12), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), false);

        this.fullscreenState = FlowKt.stateIn(new MappedFlow(((BrowserRepositoryImpl) getRepository()).dataStore().getData(), 11), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), false);

        this.nightModeState = FlowKt.stateIn(new MappedFlow(((BrowserRepositoryImpl) getRepository()).dataStore().getData(), 10), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), false);

        // The five file-store states differ only in the category number passed to categoryFlow and
        // all start as an empty list.
        this.historyState = FlowKt.stateIn(this.getFileStore().categoryFlow(4), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), EmptyList.INSTANCE);

        this.downloadsState = FlowKt.stateIn(this.getFileStore().categoryFlow(5), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), EmptyList.INSTANCE);

        this.bookmarksState = FlowKt.stateIn(this.getFileStore().categoryFlow(2), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), EmptyList.INSTANCE);

        this.shortcutsState = FlowKt.stateIn(this.getFileStore().categoryFlow(10), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), EmptyList.INSTANCE);

        this.startPageState = FlowKt.stateIn(this.getFileStore().categoryFlow(1), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), EmptyList.INSTANCE);

        // Reading pageSettingsHolder resolves the provider, and reading its repository resolves
        // that lazy as well.
        Lazy repositoryLazy = ((PageSettingsProvider) pageSettingsHolder.getValue()).repository;

        BrowserRepositoryImpl pageRepository = (BrowserRepositoryImpl) repositoryLazy.getValue();

        Flow pageData = pageRepository.dataStore().getData();

        // PageSettingsFlow gets both the raw data stream and the repository it came from.
        this.pageSettingsState = FlowKt.stateIn(new PageSettingsFlow(0, pageData, pageRepository), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE),
                new PageSettings(0, false, 0, null, 0, false, false, 16383) // PageSettings 默认值
        );

        // Reading settingsHolder forces the settings source here; titleFlow is a MappedFlow
        // without stateIn, so it keeps no cached value.
        Flow settingsData = ((SettingsSourceImpl) settingsHolder.getValue()).dataStore.getData();

        this.titleFlow = new MappedFlow(settingsData, 4);
        
        MutableStateFlow selection = StateFlowKt.MutableStateFlow(null);
        Flow flowOfString = FlowKt.transformLatest(selection, new SelectionFlowTransform(0, this, null));
        new MappedFlow(flowOfString, 14);

        Flow preferenceData = ((PreferenceSourceImpl) this.preferenceHolder.getValue()).dataStore().getData();

        // Like titleFlow, urlFlow is built without stateIn and holds no current value of its own.
        this.urlFlow = new MappedFlow(preferenceData, 2);
    }

    /**
     * Forces repositoryHolder on the first call; the constructor calls this several times and gets
     * the same instance each time.
     */
    public final BrowserRepository getRepository() {
        return (BrowserRepository) this.repositoryHolder.getValue();
    }

    /**
     * runBlocking blocks the calling thread until TabCountQuery finishes, then unboxes its Number
     * result; on the main thread the UI waits for the whole query.
     */
    public final int loadTabCount() throws InterruptedException {

        return ((Number) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new TabCountQuery(this, null))).intValue();
    }

    public final FileStore getFileStore() {
        return (FileStore) this.fileStoreHolder.getValue();
    }

    /**
     * Returns at once; SetDesktopModeTask applies the value on viewModelScope and is cancelled if
     * the ViewModel is cleared first.
     */
    public final void setDesktopMode( boolean enabled) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetDesktopModeTask(this, enabled,  null));
    }

    public final void setZoom(int z) {
        // Same pattern as setDesktopMode, with the zoom value passed to SetZoomTask.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetZoomTask(this,  z,  null));
    }

    public final void setTabIndex( int index) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,  new SetTabIndexTask(this, index, null));
    }
    
    /**
     * Uses the globally started Koin instance; GlobalContext.get throws if Koin has not been
     * started.
     */
    @Override
    public final Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }
}
