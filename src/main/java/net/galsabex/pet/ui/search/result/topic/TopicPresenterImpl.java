/*
 * Fetches topic search results for the topic tab and reports them to the attached TopicView. Both
 * entry points send the caller's parameter map to searchResults on a new service. They run it
 * through the io-main transformer and the view's lifecycle binding, and wrap each returned topic
 * in a SearchResultEntity. loadData replaces the list and reports counts, while loadMore appends
 * and never reports counts. Each has its own failure callback, so the view can roll back paging or
 * show an error.
 */
package net.galsabex.pet.ui.search.result.topic;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.base.BasePresenter2;
import net.galsabex.pet.bean.SearchResultEntity;
import net.galsabex.pet.bean.SearchResultOriginEntity;
import net.galsabex.pet.bean.Topic;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.network.ApiService;
import net.galsabex.pet.rx.IoMainTransformer;

public class TopicPresenterImpl extends BasePresenter2<TopicView> implements TopicPresenter {

    public void loadMore(Map<String, Object> requestParams) {
        // A new service instance is created on each call.
        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.searchResults(requestParams).compose(IoMainTransformer.ioMain())
                .compose(view.bindToLifecycle())
                .subscribe(new Consumer<SearchResultOriginEntity>() {
                    @Override
                    public void accept(SearchResultOriginEntity searchResultOriginEntity) throws Exception {
                        List<SearchResultEntity> data = new ArrayList<>();
                        // A null topic_list means no more pages. An empty but present list still
                        // goes to appendData and adds no rows.
                        if (searchResultOriginEntity.getTopic_list() != null) {
                            for(Topic topicListBean : searchResultOriginEntity.getTopic_list()){
                                // Built with 2, the same number ResultAdapter maps to the topic
                                // layout.
                                SearchResultEntity searchResultEntity = new SearchResultEntity(2);
                                searchResultEntity.setTopicEntity(topicListBean);
                                data.add(searchResultEntity);
                            }
                            view.appendData(data);
                        } else {
                            view.onLoadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Lets the view undo the page increment made before this request.
                        view.onLoadMoreFail();
                    }
                });
    }

    public void loadData(Map<String, Object> requestParams) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.searchResults(requestParams).compose(IoMainTransformer.ioMain())
                .compose(view.bindToLifecycle())
                .subscribe(new Consumer<SearchResultOriginEntity>() {
                    @Override
                    public void accept(SearchResultOriginEntity searchResultOriginEntity) throws Exception {
                        // Counts are posted only from loadData, so paging leaves the tab labels as
                        // they were.
                        if (searchResultOriginEntity.getCount() != null) {
                            view.showCount(searchResultOriginEntity.getCount());
                        }
                        List<SearchResultEntity> data = new ArrayList<>();
                        if (searchResultOriginEntity.getTopic_list() != null) {
                            for(Topic topicListBean : searchResultOriginEntity.getTopic_list()){
                                SearchResultEntity searchResultEntity = new SearchResultEntity(2);
                                searchResultEntity.setTopicEntity(topicListBean);
                                data.add(searchResultEntity);
                            }
                            view.showData(data);
                        } else {
                            // Only a null topic_list leads to showEmpty. A present but empty list
                            // goes to showData and shows an empty list without the empty state.
                            view.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure of a first load or refresh ends in the error state.
                        view.onRefreshFail();
                    }
                });
    }
}
