/*
 * Callbacks through which the user-search presenter reports results to the screen. Refresh and
 * load-more each have a result path, an empty or end path and an error path. One further callback
 * carries the result count.
 */
package net.galsabex.pet.ui.search.result.user;

import java.util.List;

import net.galsabex.pet.base.BaseView;
import net.galsabex.pet.bean.SearchResultEntity;
import net.galsabex.pet.bean.SearchResultOriginEntity;

interface SearchUserView extends BaseView {
    /**
     * 刷新
     *
     * @param searchResultEntities
     */
    void showRefreshResult(List<SearchResultEntity> searchResultEntities);

    /**
     * 加载
     *
     * @param searchResultEntities
     */
    void showLoadMoreResult(List<SearchResultEntity> searchResultEntities);

    /**
     * 刷新为空
     */
    void showRefreshEmpty();

    /**
     * 加载为空
     */
    void showLoadMoreEnd();

    /**
     * 刷新错误
     *
     */
    void showRefreshError();

    /**
     * 加载错误
     */
    void showLoadMoreError();

    /**
     * UserSearchPresenter calls this from loadUsers when the response's count is non-null, and
     * before any list callback.
     */
    void showCount(SearchResultOriginEntity.CountBean count);
}
