/*
 * Keeps search history in a DBFlow SearchHistory table and reports to the SearchView. saveHistory
 * and clearAllHistory run their queries on the caller's thread and then notify the view. loadIndex
 * reads through an Rx stream and sends a non-empty list, an empty result or an error to separate
 * view callbacks.
 */
package net.galsabex.pet.ui.search;

import android.annotation.SuppressLint;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import net.galsabex.pet.base.BasePresenter2;
import net.galsabex.pet.bean.SearchIndexEntity;
import net.galsabex.pet.db.SearchHistory;
import net.galsabex.pet.db.SearchHistoryConditions;
import net.galsabex.pet.rx.IoMainTransformer;

public class SearchPresenterImpl extends BasePresenter2<SearchView> implements SearchPresenter {



    public void saveHistory(SearchHistory model) {

        // Looks up a row with the same text, so a repeated term refreshes its date instead of
        // adding a duplicate.
        SearchHistory his = (SearchHistory) SQLite.select().from(SearchHistory.class)
                .where(SearchHistoryConditions.content.eq(model.getContent()))
                .querySingle();
        if (his != null) {
            his.setDate(model.getDate());
            his.update();
        } else {
            model.save();
        }
        // orderBy with true sorts by date ascending. For example, 6 rows give cleanSize 2 and
        // delete the two oldest, while 4 or fewer rows give zero or less and skip the loop.
        List<SearchHistory> histories = SQLite.select().from(SearchHistory.class).orderBy(SearchHistoryConditions.date, true).queryList();
        // oldest first: delete all but the newest four entries
        int cleanSize = histories.size() - 4;
        for (int i = 0; i < cleanSize; i++) {
            histories.get(i).delete();
        }
        // Leads to loadIndex, so the view reloads the trimmed list.
        view.loadHistory();
    }


    public void clearAllHistory() {
        // Deletes rows one at a time from a full query before telling the view.
        List<SearchHistory> histories = SQLite.select().from(SearchHistory.class).queryList();
        for (SearchHistory history : histories) {
            history.delete();
        }
        view.onHistoryCleared();
    }

    @SuppressLint("CheckResult")
    public void loadIndex() {

        // Sorts by date descending so the newest term comes first; the emitter sends one list and
        // never completes.
        Observable.create((ObservableOnSubscribe<List<SearchHistory>>)
                emitter -> emitter.onNext(SQLite.select()
                      .from(SearchHistory.class)
                      .orderBy(SearchHistoryConditions.date, false)
                      .queryList()))
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindToLifecycle())
                .subscribe(histories -> {
                    // An empty table hides the section instead of showing an empty grid.
                    if (histories.size() > 0) {
                        SearchIndexEntity searchIndex = new SearchIndexEntity(1);
                        searchIndex.setHistoryModels(histories);
                        view.showSearchIndex(searchIndex);
                    } else {
                        view.hideHistory();
                    }
                }, throwable -> view.onHistoryLoadFailed());
    }
}
