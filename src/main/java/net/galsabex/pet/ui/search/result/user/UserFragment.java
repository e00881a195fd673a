/*
 * Shows paged user search results in a pull-to-refresh list and passes requests to
 * UserSearchPresenter. Each load first runs requestUsers to set page and rebuild requestParams,
 * then hands that map to the presenter, which answers through the SearchUserView callbacks. A
 * TextState event with non-empty text sets the keyword and triggers a refresh. UserScore events
 * patch the follow value on matching rows, and counts from the first page are re-posted as a
 * CountEvent. The page field is shared between requestUsers and showLoadMoreError.
 */
package net.galsabex.pet.ui.search.result.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvovex.common.media.loading.StatusLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseFragment;
import net.galsabex.pet.bean.SearchResultEntity;
import net.galsabex.pet.bean.SearchResultOriginEntity;
import net.galsabex.pet.event.CountEvent;
import net.galsabex.pet.event.TextState;
import net.galsabex.pet.event.UserScore;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.ui.search.result.ResultAdapter;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.json.GsonHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserFragment extends BaseFragment<UserSearchPresenter> implements SearchUserView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Both views are assigned by UserFragment_ViewBinding and must be set before initView runs,
     * because initView wraps and configures them.
     */
    SwipeRefreshLayout mResultSrl;
    RecyclerView mResultRv;
    private ResultAdapter resultAdapter;
    /**
     * 1-based page of the last request: reset to 1 on first load and on refresh, advanced on load
     * more, and moved back when a load more fails.
     */
    private int page = 1;
    /**
     * Map built by the latest requestUsers call; each presenter call reads it right after it is
     * rebuilt.
     */
    private Map<String, Object> requestParams;
    private StatusLayout loadingHelper;
    /**
     * Set only from TextState events with non-empty text. It stays null until the first such
     * event, so the first load sends null as so_content.
     */
    private String searchKeyword;

    public static UserFragment newInstance() {

        return new UserFragment();
    }

    @Override
    protected void initData() {
        super.initData();
        // Mode 0 resets page to 1 and builds first-page params from whatever keyword is set.
        requestUsers(0);
        presenter.loadUsers(requestParams);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_result;
    }

    @Override
    protected void initPresenter() {
        presenter = new UserSearchPresenter();
    }

    @Override
    protected void initView(@NonNull View view) {

        // Wraps the refresh layout so loading, empty and error states can stand in for the list;
        // the first load starts in the loading state.
        loadingHelper = new StatusLayout(mResultSrl);
        loadingHelper.showLoading();
        resultAdapter = new ResultAdapter(null);
        resultAdapter.setOnItemClickListener(this);
        mResultRv.setAdapter(resultAdapter);
        // The listener is tied to the RecyclerView so the adapter calls onLoadMoreRequested when
        // the list end is reached.
        resultAdapter.setOnLoadMoreListener(this, mResultRv);
        mResultRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mResultSrl.setOnRefreshListener(this);
        // EventBus rejects a second registration of the same subscriber, so this check keeps a
        // repeated initView from throwing; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void showRefreshResult(List<SearchResultEntity> searchResultEntities) {
        loadingHelper.restore();
        mResultSrl.setRefreshing(false);
        // The keyword is set before the data so that rows bound by setNewData use the current
        // search term.
        resultAdapter.setKeyword(searchKeyword);
        resultAdapter.setNewData(searchResultEntities);
    }

    @Override
    public void showLoadMoreResult(List<SearchResultEntity> searchResultEntities) {
        resultAdapter.addData(searchResultEntities);
        // Marks this page as done so the adapter can request the next one on further scrolling.
        resultAdapter.loadMoreComplete();

    }

    @Override
    public void showRefreshEmpty() {
        loadingHelper.showEmpty(null);
        mResultSrl.setRefreshing(false);
        // Null data clears the rows left from the previous search.
        resultAdapter.setNewData(null);
    }

    @Override
    public void showLoadMoreEnd() {
        // No more pages, so the adapter stops requesting further pages.
        resultAdapter.loadMoreEnd();
    }

    @Override
    public void showRefreshError() {
        mResultSrl.setRefreshing(false);
        loadingHelper.showError(null);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        // The tapped user is serialized to JSON under the user_info extra; the receiving screen
        // must parse that key as the user entity's JSON.
        intent.putExtra("user_info", GsonHolder.getGson().toJson(((SearchResultEntity) adapter.getData().get(position)).getUserEntity()));
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // This advances page before building params. A load that fails moves page back in
        // showLoadMoreError, so the next scroll asks for the same page again.
        requestUsers(2);
        presenter.loadMoreUsers(requestParams);
    }

    @Subscribe
    public void onMessageEvent(TextState textState) {
        if (!TextUtils.isEmpty(textState.getText())) {
            searchKeyword = textState.getText();
            // Empty text is ignored and the current results stay; otherwise the search restarts
            // from page 1.
            onRefresh();
        }

    }

    @Override
    public void showLoadMoreError() {
        page -= 1;
        // Puts the adapter's load-more footer into its failed state.
        resultAdapter.loadMoreFail();
    }


    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.INSTANCE.trackPageEnd(UserFragment.class.getName());
    }

    @Override
    public void onRefresh() {
        loadingHelper.showLoading();
        // The spinner is turned on here because onRefresh is also called from onMessageEvent, not
        // only by a pull gesture.
        mResultSrl.setRefreshing(true);
        requestUsers(1);
        presenter.loadUsers(requestParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.INSTANCE.trackPageStart(UserFragment.class.getName());
    }

    @Subscribe
    public void onMessageEvent(UserScore score) {
        // Every row whose user id matches gets the event's count as its follow value and is
        // redrawn at its index in the adapter data.
        for (SearchResultEntity entity : resultAdapter.getData()) {
            if (score.getUserId().equals(entity.getUserEntity().getUser_id())) {
                entity.getUserEntity().set_follow(score.getCount());
                resultAdapter.notifyItemChanged(resultAdapter.getData().indexOf(entity));
            }
        }
    }

    @Override
    public void showCount(SearchResultOriginEntity.CountBean count) {
        // Re-posts the count on EventBus so other CountEvent subscribers receive it.
        CountEvent event = new CountEvent(count);
        EventBus.getDefault().post(event);
    }

    /**
     * 搜用户接口
     *
     * @param loadMode 加载更多还是刷新  0为首次加载 1为刷新 2为加载更多
     */
    private void requestUsers(int loadMode) {

        // Example: after a refresh, page is 1. Two load-more calls make it 2 and then 3. A mode
        // outside 0 to 2 leaves page unchanged.
        switch (loadMode) {
            case 0:
            case 1:
                page = 1;
                break;
            case 2:
                page += 1;
                break;
            default:
                break;
        }

        // A new map is built on each call, so a map already handed to an earlier request is not
        // changed by later calls.
        Map<String, Object> params = new HashMap<>(16);
        params.put("current_page", page);
        // Ten users per page.
        params.put("item_count", 10);
        params.put("so_content", searchKeyword);
        params.put("type", 2);
        // The token is added only when a non-empty one is stored; otherwise the request goes out
        // without it.
        final String authToken = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(authToken)) {
            params.put("auth_token", authToken);
        }
        // Called after every other entry is in the map, with the API version and the search path.
        ApiClient.addSignParams("2.0.0", "search/search_like", params);
        requestParams = params;
    }

}
