/*
 * Callbacks that TopicPresenterImpl uses to push first-page results, appended pages, counts, empty
 * and end states, and load failures into the topic tab.
 */
package net.galsabex.pet.ui.search.result.topic;

import java.util.List;

import net.galsabex.pet.base.BaseView;
import net.galsabex.pet.bean.SearchResultEntity;
import net.galsabex.pet.bean.SearchResultOriginEntity;

interface TopicView extends BaseView {

    void appendData(List<SearchResultEntity> data);

    void showData(List<SearchResultEntity> data);

    void showEmpty();

    void onRefreshFail();

    void onLoadMoreEnd();

    void onLoadMoreFail();

    void showCount(SearchResultOriginEntity.CountBean countBean);

}
