/*
 * Callbacks the search presenter uses to show, reload, hide or clear the search history.
 */
package net.galsabex.pet.ui.search;

import net.galsabex.pet.base.BaseView;
import net.galsabex.pet.bean.SearchIndexEntity;

public interface SearchView extends BaseView {

    void showSearchIndex(SearchIndexEntity searchIndex);

    void loadHistory();
    void hideHistory();

    void onHistoryLoadFailed();

    void onHistoryCleared();
}
