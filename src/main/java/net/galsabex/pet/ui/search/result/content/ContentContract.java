/*
 * Declares what ContentPresenter calls on the content tab: a first page goes to showResults or
 * showEmptyState, later pages go to appendResults or showLoadEnd, and any failed request goes to
 * showLoadFail.
 */
package net.galsabex.pet.ui.search.result.content;

import java.util.List;

import net.galsabex.pet.base.BaseView;
import net.galsabex.pet.bean.SearchResultEntity;
import net.galsabex.pet.bean.SearchResultOriginEntity;

/**
 * Callbacks of ContentPresenter on the content tab of the search results.
 */
public interface ContentContract {

    interface View extends BaseView {

        void showCount(SearchResultOriginEntity.CountBean count);

        void showEmptyState();

        void showResults(List<SearchResultEntity> data);

        void appendResults(List<SearchResultEntity> data);

        void showLoadFail();

        void showLoadEnd();
    }
}
