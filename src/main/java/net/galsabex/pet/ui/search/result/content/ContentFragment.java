/*
 * Shows search results for one keyword in a three-column grid, with pull-to-refresh and load-more
 * paging. Each load first calls loadPage, which sets the mode and page number and builds the
 * request map. presenter.loadData or presenter.loadMore then sends that map. The presenter answers
 * through the view callbacks below. Keyword changes and load-more requests also arrive over
 * EventBus. Every paging outcome is posted again as a PageChangeEvent tagged with this class's
 * name, and the same tag is passed to VideoActivity when an item is opened.
 */
package net.galsabex.pet.ui.search.result.content;

import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvovex.common.tools.loading.RefreshHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseFragment;
import net.galsabex.pet.bean.SearchResultEntity;
import net.galsabex.pet.bean.SearchResultOriginEntity;
import net.galsabex.pet.constant.AppConstants;
import net.galsabex.pet.event.CountEvent;
import net.galsabex.pet.event.PageChangeEvent;
import net.galsabex.pet.event.SearchKeywordEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.search.GridSpacingItemDecoration;
import net.galsabex.pet.ui.search.result.ResultAdapter;
import net.galsabex.pet.ui.video.VideoActivity;
import net.galsabex.pet.utils.json.GsonHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContentFragment extends BaseFragment<ContentPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, ContentContract.View {

    @BindView(R.id.result_srl)
    SwipeRefreshLayout mResultSrl;
    @BindView(R.id.result_rv)
    RecyclerView mResultRv;


    public static ContentFragment newInstance() {
        return new ContentFragment();
    }

    @Override
    protected void initPresenter() {
        presenter = new ContentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_result;
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("ss_nr_pv");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("ss_nr_pv");
        super.onPause();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    private String searchKeyword;
    private ResultAdapter resultAdapter;

    @Subscribe
    public void onMessageEvent(SearchKeywordEvent event) {
        if (event.getType() == 0) {
            if (TextUtils.isEmpty(searchKeyword)) {
                searchKeyword = event.getKeyword();
            } else if (!event.getKeyword().equals(searchKeyword)) {
                searchKeyword = event.getKeyword();
                onRefresh();
            }
        }
    }

    @Subscribe
    public void onMessageEvent(PageChangeEvent pageEvent) {
        if (pageTag.equals(pageEvent.getTag())) {
            switch (pageEvent.getType()) {
                case 5:
                    onLoadMoreRequested();
                    break;
                default:
                    break;
            }
        }
    }

    protected RefreshHelper refreshHelper;
    private Map<String, Object> requestParams;
    private String pageTag;

    /**
     * loadMode records the last mode passed to loadPage, so showLoadFail can tell whether the
     * failed request had advanced the page.
     */
    private int loadMode = 1;
    /**
     * currentPage is the 1-based page number sent to the server.
     */
    private int currentPage = 1;

    // mode 0 = first load, 1 = refresh, 2 = load more
    private void loadPage(int mode) {
        // Modes 0 and 1 reset to page 1, and mode 2 moves forward one page. For example, three
        // load-mores after a refresh request pages 2, 3 and 4. Any other mode leaves the page
        // unchanged.
        loadMode = mode;
        switch (mode) {
            case 0:
            case 1:
                currentPage = 1;
                break;
            case 2:
                currentPage++;
                break;
            default:
                break;
        }
        Map<String, Object> params = new HashMap<>(16);
        params.put("current_page", currentPage);
        // Every request asks for 10 items of type 1 for the current keyword. The stored auth token
        // is added only when it is non-empty, so a search with no token omits the key entirely.
        params.put("item_count", 10);
        params.put("so_content", searchKeyword);
        params.put("type", 1);
        String auth_token = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(auth_token)) {
            params.put("auth_token", auth_token);
        }
        // The map is kept in requestParams rather than returned. Each caller must therefore run
        // loadPage before passing requestParams to the presenter.
        requestParams = ApiClient.logRequest("1.0.0", "search/search_like", params);
    }

    @Override
    protected void initViews(@NonNull View rootView) {
        // The helper is started here for the first load. showResults or showEmptyState stops it.
        refreshHelper = new RefreshHelper(mResultSrl);
        refreshHelper.start();
        // The tag is set before EventBus registration below, because the PageChangeEvent handler
        // compares against it.
        pageTag = getClass().getName();
        resultAdapter = new ResultAdapter(null);
        resultAdapter.setOnItemClickListener(this);
        resultAdapter.setOnLoadMoreListener(this, mResultRv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mResultRv.setLayoutManager(gridLayoutManager);
        mResultRv.setAdapter(resultAdapter);
        mResultRv.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 3, 1.5f));
        mResultSrl.setOnRefreshListener(this);
        // Registration comes last, after pageTag and the adapter exist, because both handlers use
        // them. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        // loadPage must come first, because it fills requestParams for this call.
        loadPage(0);
        presenter.loadData(requestParams);
    }

    @Override
    public void onRefresh() {
        // A refresh shows the spinner again and restarts from page 1, replacing the list when the
        // results arrive.
        refreshHelper.start();
        mResultSrl.setRefreshing(true);
        loadPage(1);
        presenter.loadData(requestParams);
    }

    @Override
    public void showCount(SearchResultOriginEntity.CountBean count) {
        CountEvent event = new CountEvent(count);
        EventBus.getDefault().post(event);
    }

    @Override
    public void showEmptyState() {
        refreshHelper.stop(null);
        mResultSrl.setRefreshing(false);
        // Passing null clears every row shown for a previous keyword.
        resultAdapter.setNewData(null);
    }

    @Override
    public void showResults(List<SearchResultEntity> data) {
        refreshHelper.stop();
        mResultSrl.setRefreshing(false);
        resultAdapter.setNewData(data);
    }

    @Override
    public void appendResults(List<SearchResultEntity> data) {
        // The new page is appended and the load-more footer is finished. The new items' content
        // entities are then posted as JSON in a type-6 event.
        resultAdapter.addData(data);
        PageChangeEvent event = new PageChangeEvent(pageTag);
        resultAdapter.loadMoreComplete();
        List entities = new ArrayList<>();
        for (SearchResultEntity result : data) {
            entities.add(result.getContentEntity());
        }
        event.setData(GsonHolder.getInstance().toJson(entities));
        event.setType(6);
        EventBus.getDefault().post(event);
    }

    @Override
    public void showLoadFail() {
        // Only a failed load-more undoes its page increment, so the next attempt asks for the same
        // page again. For example, page 3 fails, currentPage drops back to 2, and the next
        // loadPage(2) requests 3 once more. A type-7 event is then posted.
        if (loadMode == 2) {
            currentPage--;
        }
        mResultSrl.setRefreshing(false);
        resultAdapter.loadMoreFail();
        PageChangeEvent event = new PageChangeEvent(pageTag);
        event.setType(7);
        EventBus.getDefault().post(event);
    }

    @Override
    public void showLoadEnd() {
        // Marks that no pages remain and posts a type-8 event under this fragment's tag.
        resultAdapter.loadMoreEnd();
        PageChangeEvent event = new PageChangeEvent(pageTag);
        event.setType(8);
        EventBus.getDefault().post(event);
    }

    private boolean pageEnd = false;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every loaded item is converted, not just the one clicked. The JSON travels through the
        // static AppConstants.videoListJson rather than the intent. The position extra indexes
        // into that list.
        List<SearchResultEntity> data = adapter.getData();
        List entities = new ArrayList<>();
        for (SearchResultEntity result :
                data) {
            entities.add(result.getContentEntity());
        }
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        AppConstants.videoListJson = GsonHolder.getInstance().toJson(entities);
        intent.putExtra("tag", pageTag);
        intent.putExtra("page_end", pageEnd);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Also reached through a type-5 PageChangeEvent, and the page is advanced before the
        // request is sent.
        loadPage(2);
        presenter.loadMore(requestParams);
    }
}
