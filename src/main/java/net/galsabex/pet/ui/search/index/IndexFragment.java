/*
 * Hosts the search landing screen. initView wires a vertical list of IndexAdapter, pull-to-refresh
 * and load-more, and lazyLoad, onRefresh and onLoadMoreRequested each rebuild the request map
 * through loadData before asking the presenter for data. The presenter answers through the
 * IndexView callbacks, which replace or extend the list and move the shared page counter back on
 * failure. Row taps become a keyword event, a web page or a detail screen. EventBus events for
 * follow and video stats changes patch the listed Dynamics in place.
 */
package net.galsabex.pet.ui.search.index;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseFragment;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.bean.SearchIndexEntity;
import net.galsabex.pet.bean.SearchIndexOriginEntity;
import net.galsabex.pet.event.BodyHolder;
import net.galsabex.pet.event.PetStats;
import net.galsabex.pet.event.UserScore;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity;
import net.galsabex.pet.ui.search.SearchFragment;
import net.galsabex.pet.ui.topic.TopicWorksActivity;
import net.galsabex.pet.ui.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:搜索页面首面（包含热门搜索，历史搜索，轮播图，热门话题的多布局展示）
 */
public class IndexFragment extends BaseFragment<IndexPresenterImpl> implements IndexView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Filled by IndexFragment_ViewBinding from index_rv and index_swipe_refresh, and set back to
     * null on unbind.
     */
    RecyclerView mIndexSearchRv;
    SwipeRefreshLayout mIndexSrl;

    private IndexAdapter indexAdapter;
    /**
     * The last request map built by loadData; presenter calls read this field, so loadData must
     * run before each request.
     */
    private Map<String, Object> params;
    /**
     * 1-based page number sent as current_page. It is reset to 1 on first load and refresh, raised
     * by load-more and lowered again by showError.
     */
    private int page = 1;

    /**
     * 获取实例
     */
    public static IndexFragment newInstance() {
        return new IndexFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_index;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // loadData(0) resets page to 1 and stores params before loadIndex reads them.
        loadData(0);
        presenter.loadIndex(params);
    }

    @Override
    protected void initPresenter() {
        presenter = new IndexPresenterImpl();
    }

    @Override
    protected void initView(View view) {
        // Created with no data; rows arrive later through showData.
        indexAdapter = new IndexAdapter(null);
        LinearLayoutManager indexLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mIndexSearchRv.setLayoutManager(indexLayoutManager);
        mIndexSearchRv.setAdapter(indexAdapter);
        indexAdapter.setOnLoadMoreListener(this, mIndexSearchRv);
        mIndexSrl.setOnRefreshListener(this);

        // type is the row kind passed by IndexAdapter. 2 sends the hot keyword to EventBus
        // subscribers as a BodyHolder, 3 opens the banner link in WebActivity only when the link
        // is non-empty, and 4 opens the tapped Dynamics in DynamicInfoActivity with comments
        // shown. The soft keyboard is hidden after every tap.
        indexAdapter.setListener((adapter, type, position, item, index) -> {
            if (type == 2) {
                //热门搜索关键字
                SearchIndexOriginEntity.HotContentBean hotContentBean = (SearchIndexOriginEntity.HotContentBean) item;

                EventBus.getDefault().post(new BodyHolder(hotContentBean.getSearch_content()));
            } else if (type == 3) {
                //轮播图链接，打开网页
                SearchIndexOriginEntity.BannerBean bannerBean = (SearchIndexOriginEntity.BannerBean) item;
                String banner_link = bannerBean.getBanner_link();
                if (!TextUtils.isEmpty(banner_link)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("key_title", bannerBean.getBanner_name());
                    intent.putExtra("key_url", banner_link);
                    startActivity(intent);
                }
            } else if (type == 4) {
                //热门话题视频点击
                Dynamics dynamics = (Dynamics) item;
                Intent intent = new Intent(getActivity(), DynamicInfoActivity.class);
                intent.putExtra("dynamic", dynamics);
                intent.putExtra("show_comment", true);
                startActivity(intent);
            }
            KeyboardUtils.hideSoftInput(getActivity());
        });
        // Only the topic header opens the topic list, using the tapped row's topic id and name,
        // while the keyboard is hidden for any child click.
        indexAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            if (childView.getId() == R.id.topic_top_rl) {
                //进入话题列表
                SearchIndexOriginEntity.ListBean listBean = indexAdapter.getItem(position).getTopicIndex();
                Intent intent = new Intent(getActivity(), TopicWorksActivity.class);
                intent.putExtra("topic_id", String.valueOf(listBean.getTopic_id()));
                intent.putExtra("title", listBean.getTopic_name());
                startActivity(intent);
            }
            KeyboardUtils.hideSoftInput(getActivity());
        });
        // Registered here and unregistered in onDestroyView, so the subscriber methods receive
        // events only while the view exists.
        EventBus.getDefault().register(this);
    }


    @Override
    public void appendData(List<SearchIndexEntity> list) {
        // Ends the load-more spinner before appending, so the next scroll to the bottom can
        // request another page.
        indexAdapter.loadMoreComplete();
        indexAdapter.addData(list);
    }

    @Override
    public void showData(List<SearchIndexEntity> list) {
        // The refresh spinner is stopped whatever the result holds.
        mIndexSrl.setRefreshing(false);
        //将得到的list与adapter中的历史记录条目数据合并
        if (indexAdapter.getData().size() != 0 && indexAdapter.getItemViewType(0) == 1) {
            // The old first row is kept if it is a history row (type 1). For example, old rows
            // [1,2,4] and new rows [2,3,4] become [1,2,3,4], so a refresh keeps the history block.
            list.add(0, indexAdapter.getData().get(0));
        }
        //查找热词并传递给父Fragment
        for (SearchIndexEntity entity : list) {
            // The keyword list of each hot row is also passed to the parent, which is cast to
            // SearchFragment, so this fragment must be nested inside one.
            if (entity.getItemType() == 2) {
                ((SearchFragment)(getParentFragment())).showHotSearch(entity.getHotContentBeans());
            }
        }
        indexAdapter.setNewData(list);
        // Turns load-more off when the new rows do not fill the screen, so a short first page does
        // not trigger loading.
        indexAdapter.disableLoadMoreIfNotFullPage(mIndexSearchRv);
    }

    @Override
    public void showEmpty() {
    }



    @Override
    public void showError() {
        mIndexSrl.setRefreshing(false);
        indexAdapter.loadMoreFail();
        // A failed load-more drops page back so the next try asks for the same page. For example,
        // if page 3 fails, page returns to 2 and the next load-more sends 3 again; page 1 stays 1.
        if (page > 1) {
            page -= 1;
        }
        ToastUtils.showShort(R.string.base_error_do_something_fail);
    }

    @Override
    public void showNoMoreData() {
        // Marks the end of load-more, so no further pages are requested until the list is reset.
        indexAdapter.loadMoreEnd();
    }

    /**
     * 页面销毁时解除注册
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onLoadMoreRequested() {
        // loadData(2) advances page before loadMoreTopics sends params.
        loadData(2);
        presenter.loadMoreTopics(params);

    }

    /**
     * 用户关注改变
     */
    @Subscribe
    public void onMessageEvent(UserScore userScore) {
        // Walks topic rows only, skipping rows without topic data or videos. It sets the follow
        // state of every video whose author id, as a string, equals the event's user id; the rows
        // are not redrawn here.
        List<SearchIndexEntity> datas = indexAdapter.getData();
        for (SearchIndexEntity searchIndexEntity : datas) {
            if (searchIndexEntity.getTopicIndex() == null || searchIndexEntity.getTopicIndex().getInfo() == null) {
                continue;
            }
            for (Dynamics dynamics : searchIndexEntity.getTopicIndex().getInfo()) {
                if (userScore.getUserId().equals(String.valueOf(dynamics.getUser_info().getUser_id()))) {
                    dynamics.getUser_info().set_follow(userScore.getCount());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        //重新获取热门和轮播 发现
        mIndexSrl.setRefreshing(true);
        // loadData(1) resets page to 1, so the refreshed list starts again from the first page.
        loadData(1);
        presenter.loadIndex(params);
    }

    /**
     * 视频状态变化事件
     */
    @Subscribe
    public void onMessageEvent(PetStats petStats) {
        // For each listed video whose works_video_id string matches the event label, level, score
        // and rank are added to the like, comment and forward counts. For example, level 1, score
        // 0 and rank 0 add one like and mark the video loved, while other level values leave the
        // loved flag as it is.
        List<SearchIndexEntity> datas = indexAdapter.getData();
        for (SearchIndexEntity searchIndexEntity : datas) {
            if (searchIndexEntity.getTopicIndex() == null || searchIndexEntity.getTopicIndex().getInfo() == null) {
                continue;
            }
            for (Dynamics dynamics : searchIndexEntity.getTopicIndex().getInfo()) {
                if (petStats.getLabel().equals(String.valueOf(dynamics.getVideo_info().getWorks_video_id()))) {
                    //变更点赞数量
                    dynamics.getVideo_info().setWorks_love_count(dynamics.getVideo_info().getWorks_love_count() + petStats.getLevel());
                    //变更评论数量
                    dynamics.getVideo_info().setWorks_commnet_count(dynamics.getVideo_info().getWorks_commnet_count() + petStats.getScore());
                    //变更转发数量
                    dynamics.getVideo_info().setWorks_forward_count(dynamics.getVideo_info().getWorks_forward_count() + petStats.getRank());
                    //变更点赞状态
                    if (petStats.getLevel() == 1) {
                        dynamics.set_love(1);
                    }
                }
            }
        }
    }

    /**
     * 加载页面数据
     *
     * @param type 0-首次加载，1-刷新，2-加载更多
     */
    private void loadData(int type) {
        // 0 and 1 restart at page 1, and 2 moves to the next page; any other value keeps page
        // unchanged.
        if (type == 1 || type == 0) {
            page = 1;
        } else if (type == 2) {
            page += 1;
        }
        // A new map is built on each call, holding current_page, an item_count of 10 and, when one
        // is stored under auth_token in SPUtils, the token.
        Map<String, Object> params = new HashMap<>(16);
        params.put("current_page", page);
        params.put("item_count", 10);
        String authToken = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(authToken)) {
            params.put("auth_token", authToken);
        }
        ApiClient.request("2.0.0", "search/search_index", params);
        // Stored only after all keys are set, for the presenter call that follows.
        this.params = params;
    }
}
