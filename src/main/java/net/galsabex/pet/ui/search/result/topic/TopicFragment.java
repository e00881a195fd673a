/*
 * Runs the topic tab of search results: a swipe-to-refresh list backed by ResultAdapter.
 * TopicPresenterImpl does the requests and calls back through TopicView. Every request goes
 * through prepareRequest, which sets the page and rebuilds requestParams before the presenter
 * reads them. loadData serves the first load and refreshes, while loadMore serves paging. A
 * TextState with non-empty text sets the keyword and refreshes, and counts from a first page are
 * posted as a CountEvent for the host's tab labels.
 */
package net.galsabex.pet.ui.search.result.topic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.search.result.ResultAdapter;
import net.galsabex.pet.ui.topic.TopicWorksActivity;
import net.galsabex.pet.utils.AnalyticsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicFragment extends BaseFragment<TopicPresenterImpl> implements TopicView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener , BaseQuickAdapter.RequestLoadMoreListener {
    SwipeRefreshLayout mResultSrl;
    RecyclerView mResultRv;
    private ResultAdapter adapter;
    /**
     * Wraps the refresh layout to switch between loading, empty, error and content states.
     */
    protected StatusLayout loadingHelper;
    /**
     * Page of the last request, starting at 1. Only prepareRequest and onLoadMoreFail change it.
     */
    private int page = 1;
    /**
     * Parameters of the most recent prepareRequest call, replaced by a new map each time.
     */
    private Map<String, Object> requestParams;
    private String keyword;


    public static TopicFragment newInstance() {
        return new TopicFragment();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load runs with whatever keyword is set at that moment.
        prepareRequest(0);
        presenter.loadData(requestParams);
    }

    @Override
    protected void initPresenter() {
        presenter = new TopicPresenterImpl();
    }

    @Override
    protected void initView(@NonNull View view) {
        loadingHelper = new StatusLayout(mResultSrl);
        // Stays in the loading state until showData, showEmpty or onRefreshFail replaces it.
        loadingHelper.showLoading();
        // Built with no data; rows arrive later through setNewData and addData.
        adapter = new ResultAdapter(null);
        adapter.setOnItemClickListener(this);
        mResultRv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this,mResultRv);
        mResultRv.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        mResultSrl.setOnRefreshListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void appendData(List<SearchResultEntity> data) {
        adapter.addData(data);
        // Marks this page done, so the adapter may ask for the next one when the end of the list
        // is reached.
        adapter.loadMoreComplete();
    }

    @Override
    public void showData(List<SearchResultEntity> data) {
        loadingHelper.restore();
        mResultSrl.setRefreshing(false);
        // The keyword is set before setNewData, so rows bound for the new data highlight the
        // current search.
        adapter.setKeyword(keyword);
        adapter.setNewData(data);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), TopicWorksActivity.class);
        // The topic id is sent as a String and the topic name as the title for TopicWorksActivity.
        intent.putExtra("topic_id", String.valueOf(((SearchResultEntity) adapter.getData().get(position)).getTopicEntity().getTopic_id()));
        intent.putExtra("title", ((SearchResultEntity) adapter.getData().get(position)).getTopicEntity().getTopic_name());
        getActivity().startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        prepareRequest(2);
        presenter.loadMore(requestParams);
    }

    // mode: 0 first load, 1 refresh, 2 load more
    private void prepareRequest(int mode) {
        switch (mode) {
            // Modes 0 and 1 restart from page 1. Any mode value outside 0 to 2 leaves the page
            // unchanged.
            case 0:
            case 1:
                page = 1;
                break;
            case 2:
                // The page advances before the request; a failed load-more rolls it back.
                page++;
                break;
        }
        // Same fields as the content tab's request, with type 3 instead of 1.
        Map<String, Object> params = new HashMap<>(16);
        params.put("current_page", page);
        params.put("item_count", 10);
        params.put("so_content", keyword);
        params.put("type", 3);
        String userId = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(userId)) {
            params.put("auth_token", userId);
        }
        ApiClient.logRequest("2.0.0", "search/search_like", params);
        requestParams = params;
    }

    @Override
    public void onLoadMoreFail() {
        // Undoes the increment from prepareRequest(2). From page 3, a failed load-more goes to 4
        // and back to 3, so the retry asks for page 4 again.
        page--;
        adapter.loadMoreFail();
    }

    @Subscribe
    public void onMessageEvent(TextState textState) {
        // Empty text is ignored. Otherwise the list refreshes from page 1 with the new keyword.
        if (!TextUtils.isEmpty(textState.getText())){
            keyword = textState.getText();
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.INSTANCE.trackPageEnd(TopicFragment.class.getName());
    }

    @Override
    public void onRefresh() {
        // Shows the loading state and the spinner together. showData, showEmpty or onRefreshFail
        // turns the spinner off.
        loadingHelper.showLoading();
        mResultSrl.setRefreshing(true);
        prepareRequest(1);
        presenter.loadData(requestParams);
    }

    @Override
    public void onRefreshFail() {
        mResultSrl.setRefreshing(false);
        loadingHelper.showError(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.INSTANCE.trackPageStart(TopicFragment.class.getName());
    }

    @Override
    public void showEmpty() {
        loadingHelper.showEmpty(null);
        mResultSrl.setRefreshing(false);
        // Clearing the adapter removes the previous keyword's results from behind the empty state.
        adapter.setNewData(null);
    }

    @Override
    public void onLoadMoreEnd() {
        // Tells the adapter no more pages exist, so it stops asking for more.
        adapter.loadMoreEnd();
    }

    @Override
    public void showCount(SearchResultOriginEntity.CountBean countBean) {
        // Relays counts to the host fragment, which rewrites its tab labels.
        CountEvent countEvent = new CountEvent(countBean);
        EventBus.getDefault().post(countEvent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_result;
    }
}
