/*
 * Tests SearchPresenterImpl's history handling on its own, through a hand-written SearchView that
 * records its callbacks in events and keeps the last index shown. setUp initialises the DBFlow
 * database and points Rx's io and main-thread schedulers at trampoline. As a result, every
 * presenter call finishes before it returns, and the tests can assert straight after. tearDown
 * resets both plugins so that later tests get the real schedulers back. index calls loadIndex and
 * collects the keywords of whatever the view was last shown.
 */
package net.galsabex.pet.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import net.galsabex.pet.bean.SearchIndexEntity;
import net.galsabex.pet.db.SearchHistory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search screen's history: kept in the local database, newest four distinct keywords, cleared on demand. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryTest {

    /**
     * Names of view callbacks in call order; reload marks each loadHistory request.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Stays null until showSearchIndex is called; index resets it first, so a load that shows
     * nothing comes back as null.
     */
    private SearchIndexEntity shown;

    private final SearchView view = new SearchView() {
        @Override public void showSearchIndex(SearchIndexEntity searchIndex) { shown = searchIndex; }
        @Override public void loadHistory() { events.add("reload"); }
        @Override public void hideHistory() { events.add("hidden"); }
        @Override public void onHistoryLoadFailed() { events.add("failed"); }
        @Override public void onHistoryCleared() { events.add("cleared"); }
        @Override public void navigateToLogin() { }
        // Both lifecycle transformers bind to a fresh subject that never emits, so presenter
        // streams are never cut short during a test.
        @Override public <T> LifecycleTransformer<T> bindUntilDestroy() { return RxLifecycle.bind(BehaviorSubject.create()); }
        @Override public <T> LifecycleTransformer<T> bindToLifecycle() { return RxLifecycle.bind(BehaviorSubject.create()); }
    };

    private final SearchPresenterImpl presenter = new SearchPresenterImpl();

    @Before
    public void setUp() {
        // DBFlow must be initialised before the presenter touches any SearchHistory rows.
        FlowManager.init(RuntimeEnvironment.getApplication());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The date sets the keyword's recency, and the tests pass rising times so the expected order
     * is fixed.
     */
    private static SearchHistory keyword(String content, long time) {
        SearchHistory h = new SearchHistory();
        h.setContent(content);
        h.setDate(new Date(time));
        return h;
    }

    private List<String> index() {
        shown = null;
        presenter.loadIndex();
        List<String> words = new ArrayList<>();
        if (shown != null) for (SearchHistory h : shown.getHistoryModels()) words.add(h.getContent());
        return words;
    }

    @Test
    public void keepsTheNewestFourDistinctKeywordsNewestFirst() {
        presenter.saveHistory(keyword("柯基", 1000));
        presenter.saveHistory(keyword("布偶猫", 2000));
        presenter.saveHistory(keyword("寄养", 3000));
        presenter.saveHistory(keyword("柯基", 4000));      // searched again: moves up, no second row
        presenter.saveHistory(keyword("金毛", 5000));
        presenter.saveHistory(keyword("狗粮", 6000));      // fifth distinct keyword: the oldest goes
        // Five distinct keywords were saved but only four remain, newest first: the earliest, at
        // 2000, is gone, and the repeated keyword ranks by its later time of 4000.
        assertEquals(List.of("狗粮", "金毛", "柯基", "寄养"), index());
        // Each of the six saves, the repeated keyword included, asked the view to reload its
        // history.
        assertEquals(6, events.stream().filter("reload"::equals).count());
    }

    @Test
    public void clearingEmptiesTheHistoryAndHidesIt() {
        presenter.saveHistory(keyword("柯基", 1000));
        presenter.clearAllHistory();
        assertTrue(events.contains("cleared"));
        // After clearing, a load shows no keywords.
        assertEquals(List.of(), index());
        // The view must not have been shown an index at all, and its last callback must be hidden.
        assertNull(shown);
        assertEquals("hidden", events.get(events.size() - 1));
    }
}
