/*
 * Runs the content-tab search for a first page and for further pages through the same
 * searchResults request. Both paths apply IoMainTransformer, tie the subscription to the view's
 * lifecycle, and turn the reply into result items with toResults. They then pick a view callback
 * by whether that list is empty. Only the first page reports the count.
 */
package net.galsabex.pet.ui.search.result.content;

import android.annotation.SuppressLint;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.base.BasePresenter2;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.bean.SearchResultEntity;
import net.galsabex.pet.bean.SearchResultOriginEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.network.ApiService;
import net.galsabex.pet.rx.IoMainTransformer;

/**
 * Maps the found videos into type 0 result items for the first page or later pages.
 */
@SuppressLint("CheckResult")
public class ContentPresenter extends BasePresenter2<ContentContract.View> {

    /**
     * First page: the count is passed on only when the reply has one. An empty list then shows the
     * empty state, and a non-empty one replaces the results.
     */
    public void loadData(Map<String, Object> requestParams) {
        ApiClient.createService(ApiService.class).searchResults(requestParams)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindToLifecycle())
                .subscribe(new Consumer<SearchResultOriginEntity>() {
                    @Override
                    public void accept(SearchResultOriginEntity root) throws Exception {
                        if (root.getCount() != null) {
                            view.showCount(root.getCount());
                        }
                        List<SearchResultEntity> data = toResults(root);
                        if (data.isEmpty()) {
                            view.showEmptyState();
                        } else {
                            view.showResults(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showLoadFail();
                    }
                });
    }

    /**
     * Later page: an empty reply means there is nothing more, so showLoadEnd is called instead of
     * appending. The count is not read here, and errors go to showLoadFail as on the first page.
     */
    public void loadMore(Map<String, Object> requestParams) {
        ApiClient.createService(ApiService.class).searchResults(requestParams)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindToLifecycle())
                .subscribe(new Consumer<SearchResultOriginEntity>() {
                    @Override
                    public void accept(SearchResultOriginEntity root) throws Exception {
                        List<SearchResultEntity> data = toResults(root);
                        if (data.isEmpty()) {
                            view.showLoadEnd();
                        } else {
                            view.appendResults(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showLoadFail();
                    }
                });
    }

    /**
     * Wraps each found video in a new item built with type 0, keeping the reply's order. For
     * example, three entries in video_list give three items at positions 0 to 2, and an empty
     * video_list gives an empty list.
     */
    private static List<SearchResultEntity> toResults(SearchResultOriginEntity root) {
        List<SearchResultEntity> data = new ArrayList<>();
        for (Dynamics dynamics : root.getVideo_list()) {
            SearchResultEntity entity = new SearchResultEntity(0);
            entity.setContentEntity(dynamics);
            data.add(entity);
        }
        return data;
    }
}
