/*
 * Fetches the search index with the same search call in two ways. loadIndex turns a response into
 * hot, banner and topic rows for a full list, while loadMoreTopics turns it into topic rows only,
 * for appending. Both are tied to the view's lifecycle through bindToLifecycle and report to
 * IndexView: an empty result goes to showEmpty or showNoMoreData, and any error goes to showError.
 */
package net.galsabex.pet.ui.search.index;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.base.BasePresenter2;
import net.galsabex.pet.bean.SearchIndexEntity;
import net.galsabex.pet.bean.SearchIndexOriginEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.network.ApiService;
import net.galsabex.pet.rx.IoMainTransformer;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Description: IndexFragment的Presenter实现
 */
public class IndexPresenterImpl extends BasePresenter2<IndexView> implements IndexPresenter {
    /**
     * 首次加载页面
     */
    public void loadIndex(Map<String, Object> params) {
        ApiClient.create(ApiService.class)
                .search(params)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindToLifecycle())
                .map(new Function<SearchIndexOriginEntity, List<SearchIndexEntity>>() {
                    @Override
                    public List<SearchIndexEntity> apply(SearchIndexOriginEntity entity) throws Exception {
                        // Rows come out in a fixed order: one hot row if there are any keywords,
                        // one banner row if there are any banners, then one topic row per list
                        // entry. For example, 5 keywords, no banners and 3 topics give types [2,
                        // 4, 4, 4].
                        List<SearchIndexEntity> items = new ArrayList<>();
                        if (entity != null) {
                            if (entity.getHot_content() != null && entity.getHot_content().size() != 0) {
                                SearchIndexEntity entities = new SearchIndexEntity(2);
                                entities.setHotContentBeans(entity.getHot_content());
                                items.add(entities);
                            }
                            if (entity.getBanner() != null && entity.getBanner().size() != 0) {
                                SearchIndexEntity entities = new SearchIndexEntity(3);
                                entities.setBannerIndices(entity.getBanner());
                                items.add(entities);
                            }
                            // Each topic becomes its own type 4 row, keeping the response's list
                            // order.
                            for (int i = 0; i < entity.getList().size(); i++) {
                                SearchIndexEntity entities = new SearchIndexEntity(4);
                                entities.setTopicIndex(entity.getList().get(i));
                                items.add(entities);
                            }
                        }
                        return items;
                    }
                }).subscribe(new Consumer<List<SearchIndexEntity>>() {
            @Override
            public void accept(List<SearchIndexEntity> items) throws Exception {
                // An empty row list goes to showEmpty instead of showData, so the current rows are
                // not replaced.
                if (items.size() == 0) {
                    view.showEmpty();
                }else {
                    view.showData(items);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any failure in the request or the mapping ends here; the fragment uses it to
                // stop spinners and step page back.
                view.showError();
            }
        });
    }

    /**
     * 加载更多话题
     */
    public void loadMoreTopics(Map<String, Object> params) {
        ApiClient.create(ApiService.class)
                .search(params)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindToLifecycle())
                .map(new Function<SearchIndexOriginEntity, List<SearchIndexEntity>>() {
                    @Override
                    public List<SearchIndexEntity> apply(SearchIndexOriginEntity entity) throws Exception {
                        List<SearchIndexEntity> items = new ArrayList<>();
                        if (entity != null) {
                            // Hot keywords and banners in a later page are ignored; only topics
                            // are turned into rows.
                            for (int i = 0; i < entity.getList().size(); i++) {
                                SearchIndexEntity entities = new SearchIndexEntity(4);
                                entities.setTopicIndex(entity.getList().get(i));
                                items.add(entities);
                            }
                        }
                        return items;
                    }
                }).subscribe(new Consumer<List<SearchIndexEntity>>() {
            @Override
            public void accept(List<SearchIndexEntity> items) throws Exception {
                // A page with no topics marks the end of loading, not an empty screen.
                if (items.size() == 0) {
                    view.showNoMoreData();
                }else {
                    view.appendData(items);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.showError();
            }
        });
    }
}
