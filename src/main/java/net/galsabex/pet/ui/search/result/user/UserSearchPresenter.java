/*
 * Runs the user search request for the first page and for later pages, and turns each response
 * into list rows for SearchUserView. Both methods take the map the fragment just built and wrap
 * each returned user in a SearchResultEntity. They route a success, a null list or a failure to
 * the matching view callback. Neither method keeps paging state; the fragment owns the page
 * number.
 */
package net.galsabex.pet.ui.search.result.user;

import android.annotation.SuppressLint;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.base.BasePresenter2;
import net.galsabex.pet.bean.SearchResultEntity;
import net.galsabex.pet.bean.SearchResultOriginEntity;
import net.galsabex.pet.bean.UserInfo;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.network.ApiService;
import net.galsabex.pet.rx.IoMainTransformer;

/**
 * The Disposables returned by subscribe are discarded; each chain is instead composed with
 * view.bindToLifecycle().
 */
@SuppressLint("CheckResult")
public class UserSearchPresenter extends BasePresenter2<SearchUserView> implements SearchUserPresenter {

    /**
     * Load-more path: the response's count is not used here.
     */
    public void loadMoreUsers(Map<String, Object> params) {
        ApiClient.create(ApiService.class).searchResults(params)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindToLifecycle())
                .subscribe(new Consumer<SearchResultOriginEntity>() {
                    @Override
                    public void accept(SearchResultOriginEntity root) throws Exception {

                        List<SearchResultEntity> searchResultEntities = new ArrayList<>();
                        // Only a null user_list ends paging; an empty non-null list is passed on
                        // as an empty page.
                        if (root.getUser_list() != null) {
                            for (UserInfo user : root.getUser_list()) {
                                // Rows are built the same way as in loadUsers.
                                SearchResultEntity searchResultEntity = new SearchResultEntity(1);
                                searchResultEntity.setUserEntity(user);
                                searchResultEntities.add(searchResultEntity);
                            }
                            view.showLoadMoreResult(searchResultEntities);
                        } else {
                            view.showLoadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Any error, whether from the request or thrown inside the success
                        // consumer, ends in showLoadMoreError.
                        view.showLoadMoreError();
                    }
                });
    }

    public void loadUsers(Map<String, Object> params) {
        ApiClient.create(ApiService.class).searchResults(params)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindToLifecycle())
                .subscribe(new Consumer<SearchResultOriginEntity>() {
                    @Override
                    public void accept(SearchResultOriginEntity root) throws Exception {
                        // The count is reported first and apart from the list, so it arrives even
                        // when the list is null.
                        if (root.getCount() != null) {
                            view.showCount(root.getCount());
                        }
                        List<SearchResultEntity> searchResultEntities = new ArrayList<>();
                        // A null user_list shows the empty state; a non-null but empty list goes
                        // to showRefreshResult with no rows.
                        if (root.getUser_list() != null) {

                            for (UserInfo user : root.getUser_list()) {
                                SearchResultEntity searchResultEntity = new SearchResultEntity(1);
                                searchResultEntity.setUserEntity(user);
                                searchResultEntities.add(searchResultEntity);
                            }
                            view.showRefreshResult(searchResultEntities);
                        } else {
                            view.showRefreshEmpty();

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors end here, including ones thrown inside the success consumer
                        // above.
                        view.showRefreshError();
                    }
                });
    }
}
