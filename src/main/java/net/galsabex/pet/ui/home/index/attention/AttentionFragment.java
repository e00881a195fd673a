/*
 * Shows a paged, pull-to-refresh feed of posts from followed users and plays the video of the item
 * the visibility calculator picks as active. Every load first calls requestFollows, which records
 * the load type and page and builds requestParams, then hands those params to the presenter. The
 * presenter answers through showFollows, appendFollows, showEmpty, showError or the load-more
 * callbacks. videoPlayer is the one active player, shared by the lifecycle hooks, the visibility
 * callbacks, reloadOnEvent and onDestroy, and the old one is released before another takes its
 * place. EventBus events either reload the feed or update counts and follow state of matching
 * items in place.
 */
package net.galsabex.pet.ui.home.index.attention;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.MainActivity;
import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseFragment;
import net.galsabex.pet.bean.AttentionEntity;
import net.galsabex.pet.bean.FollowEntity;
import net.galsabex.pet.event.FollowChangeEvent;
import net.galsabex.pet.event.RefreshEvent;
import net.galsabex.pet.event.RefreshFollowEvent;
import net.galsabex.pet.event.WorkCountEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.comment.CommentFragment;
import net.galsabex.pet.ui.dialog.ShareDialogFragmentKt;
import net.galsabex.pet.ui.he.HeActivity;
import net.galsabex.pet.ui.home.HomeFragment;
import net.galsabex.pet.ui.home.index.IndexFragment;
import net.galsabex.pet.utils.AppUtils;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.video.BasicVideoPlayer;
import net.galsabex.pet.video.SimpleFullScreenVideoPlayer;
import net.galsabex.pet.video.VideoPlayManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AttentionFragment extends BaseFragment<AttentionPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, AttentionEntity.ItemCallback,
        AttentionContract.TopicView, BasicVideoPlayer.PlayerStateListener {
    @BindView(R.id.fragment_attention_rv)
    RecyclerView mInformationRecycleView;
    @BindView(R.id.fragment_attention_srl)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Player of the currently active item; null until an item with a player becomes active, and
     * null again if the new active view has none.
     */
    private SimpleFullScreenVideoPlayer videoPlayer;

    /**
     * Built in initView over attentionEntities, which showFollows clears and refills in place
     * instead of reassigning.
     */
    private SingleListViewItemActiveCalculator visibilityHelper = null;
    private LinearLayoutManager layoutManager;
    private com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollTracker;
    private List<AttentionEntity> attentionEntities;
    private AttentionAdapter attentionAdapter;
    /**
     * Last scroll state seen by onScrollStateChanged, passed to the calculator on every onScrolled
     * call.
     */
    private int scrollState;
    /**
     * Filled by requestFollows; each load method reads it right after, so requestFollows must be
     * called first.
     */
    private Map<String, Object> requestParams;
    /**
     * Read in showFollows' posted task, where only a refresh (1) picks up the first item's player.
     */
    private int loadType = 1;
    /**
     * One-based page number sent as current_page, with 10 items per page.
     */
    private int currentPage = 1;
    private CommentFragment commentFragment;
    /**
     * Position whose dialog commentFragment holds; -1 means none.
     */
    private int commentPosition = -1;

    @Override
    protected void initPresenter() {
        presenter = new AttentionPresenter();
    }


    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("gz_pv");
        super.onPause();
        Log.i("sdjflkjs","AttentionFragment=onPause");
        // Players are looked up in VideoPlayManager by the adapter's class name, and that name is
        // also passed as the tag to pause.
        if (VideoPlayManager.getPlayers().get(AttentionAdapter.class.getName()) != null) {
            VideoPlayManager.getPlayers().get(AttentionAdapter.class.getName()).pause(AttentionAdapter.class.getName());
        }
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("gz_pv");
        super.onResume();
        Log.i("sdjflkjs","AttentionFragment=onResume");
        // Resumes only when this feed is the visible page at every level: parent index page 1,
        // main pager item 1 and home tab 0. The casts require those exact parent and activity
        // types.
        if (((IndexFragment) getParentFragment()).getCurrentIndex() == 1 && ((MainActivity) getActivity()).getViewPager().getCurrentItem() == 1 && ((HomeFragment) getParentFragment().getParentFragment()).getCurrentTab() == 0) {
            if (VideoPlayManager.getPlayers().get(AttentionAdapter.class.getName()) != null) {
                VideoPlayManager.getPlayers().get(AttentionAdapter.class.getName()).resume(AttentionAdapter.class.getName(), false);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        Log.i("sdjflkjs","AttentionFragment=onVisiable");
        // Unlike onResume, this does not check the parent index page; it checks only pager item 1
        // and home tab 0.
        if (((MainActivity) getActivity()).getViewPager().getCurrentItem() == 1) {
            if (videoPlayer != null && ((HomeFragment) getParentFragment().getParentFragment()).getCurrentTab() == 0) {
                videoPlayer.onVideoResume(false);
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        Log.i("sdjflkjs","AttentionFragment=onInvisiable");
        // Pauses whenever the fragment becomes invisible, whatever the parent state.
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    @Override
    public void onPageChanged(int position) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Subscribe
    public void onMessageEvent(RefreshFollowEvent refreshFollowEvent) {
        reloadOnEvent();
    }

    @Subscribe
    public void onMessageEvent(RefreshEvent refreshEvent) {
        reloadOnEvent();
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Loads page 1 as a first load (0), so showFollows will not attach the first item's player
        // as it does after a refresh.
        mSwipeRefreshLayout.setRefreshing(true);
        requestFollows(0);
        presenter.loadFollows(requestParams);
    }

    // loadType: 0 first load, 1 refresh, 2 load more
    private void requestFollows(int loadType) {
        this.loadType = loadType;
        // First load and refresh both restart at page 1; e.g. after two load-mores currentPage is
        // 3, and a refresh resets it to 1.
        if (loadType == 1 || loadType == 0) {
            currentPage = 1;
        }
        if (loadType == 2) {
            // The page is advanced before the request, and onLoadMoreFail steps it back, so a
            // retry asks for the same page again.
            currentPage++;
        }
        Map<String, Object> map = new HashMap<>(16);
        map.put("current_page", currentPage);
        map.put("item_count", 10);
        // The token is added only when one is stored; otherwise the request goes without
        // auth_token.
        String token = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(token)) {
            map.put("auth_token", token);
        }
        requestParams = ApiClient.buildRequest("1.0.0", "index/follows", map);
    }

    @Override
    protected void initView(View view) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mInformationRecycleView.setLayoutManager(layoutManager);
        attentionAdapter = new AttentionAdapter();
        attentionAdapter.setOnLoadMoreListener(this, mInformationRecycleView);
        attentionEntities = new ArrayList<>();
        // The calculator needs the same list that the adapter shows, so both work from
        // attentionEntities.
        visibilityHelper = new SingleListViewItemActiveCalculator(new com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback(), attentionEntities);
        mInformationRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // When scrolling stops, the active item is recomputed from the visible range. An
                // IndexOutOfBoundsException is caught and printed so the list keeps working.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !attentionEntities.isEmpty()) {
                    try {
                        visibilityHelper.onScrollStateIdle(scrollTracker, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!attentionEntities.isEmpty()) {
                    // The second argument is the visible item count; e.g. first 2 and last 4 gives
                    // 4 - 2 + 1 = 3.
                    visibilityHelper.onScrolled(scrollTracker, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1, scrollState);
                }
            }
        });
        // Assigned before setAdapter, so it exists before items are laid out and before the scroll
        // listener first uses it.
        scrollTracker = new com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter(layoutManager, mInformationRecycleView);
        mInformationRecycleView.setAdapter(attentionAdapter);
        attentionAdapter.setOnItemChildClickListener(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    private void showComments(int position) {
        // Tapping comments on the same item again reshows the kept dialog instead of building a
        // new one.
        if (commentPosition == position && commentPosition != -1) {
            commentFragment.getDialog().show();
        } else {
            // A dialog for another item is dismissed and dropped before the new one is created.
            if (commentFragment != null) {
                commentFragment.dismiss();
                commentFragment = null;
            }
            commentPosition = position;
            AttentionEntity entity = attentionAdapter.getData().get(position);
            // Hot comments go to the dialog as a JSON string, together with the video id and the
            // author's user id.
            String commentList = GsonHolder.getGson().toJson(entity.getListBean().getHot_comment_list());
            commentFragment = CommentFragment.newInstance(position, entity.getListBean().getVideo_info().getWorks_video_id(), String.valueOf(entity.getListBean().getUser_info().getUser_id()), commentList);
            commentFragment.show(getFragmentManager(), "AttentionFragment");
        }
    }

    @Override
    public void deactivate(View currentView, int position) {
        // Only logs the position; the old player is released in onActiveViewChangedActive instead.
        Log.i("ldkjfljlkjdf", position + "");
    }


    @Override
    public void onActiveViewChangedActive(View newActiveView, int newActiveViewPosition) {
        // The old player's listener is cleared before release, so the released player stops
        // calling back into this fragment.
        if (videoPlayer != null) {
            videoPlayer.setPlayerStateListener(null);
            videoPlayer.release();
        }
        // The looked-up view is stored even when it is null, so videoPlayer can become null here.
        videoPlayer = newActiveView.findViewById(R.id.video_item_player);
        if (null != videoPlayer) {
            videoPlayer.setActivityAtPresent(getActivity());
            videoPlayer.prepare();
            videoPlayer.setPlayerStateListener(this);
        }
    }


    private void requestLove(int position) {
        Map<String, Object> stringObjectMap = new HashMap<>(16);
        String token = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(token)) {
            stringObjectMap.put("auth_token", token);
        }
        // The love request names both the video and its author, and the position goes to the
        // presenter with the params.
        stringObjectMap.put("works_video_id", attentionAdapter.getData().get(position).getListBean().getVideo_info().getWorks_video_id());
        stringObjectMap.put("target_user_id", attentionAdapter.getData().get(position).getListBean().getUser_info().getUser_id());
        Map<String, Object> param = ApiClient.buildRequest("1.0.0", "love/add_love", stringObjectMap);
        presenter.addLove(param, position);
    }

    @Override
    public void reloadOnEvent() {
        // The active player is released and removed by its tag before reloading, because the list
        // items and their players are about to be replaced.
        if (videoPlayer != null) {
            VideoPlayManager.releasePlayer(videoPlayer.getPlayTag());
            VideoPlayManager.removePlayer(videoPlayer.getPlayTag());
        }
        mSwipeRefreshLayout.setRefreshing(true);
        requestFollows(1);
        presenter.loadFollows(requestParams);
        // Positions change after a reload, so the kept comment dialog no longer matches and must
        // be rebuilt on the next tap.
        commentPosition = -1;
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page and sends the request through the load-more path, which answers with
        // appendFollows, onLoadMoreFail or onLoadMoreEnd.
        requestFollows(2);
        presenter.loadMoreFollows(requestParams);
    }

    @Override
    public void showFollows(List<FollowEntity.ListBean> listBeans) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Cleared and refilled rather than replaced, because the visibility calculator was built
        // over this list.
        attentionEntities.clear();
        for (FollowEntity.ListBean listBean : listBeans) {
            // Each entity gets this fragment as its ItemCallback, which routes fullscreen and
            // played events back to onVideoFullscreen and onVideoPlayed.
            AttentionEntity entity = new AttentionEntity(this);
            entity.setListBean(listBean);
            attentionEntities.add(entity);
        }
        attentionAdapter.setNewData(attentionEntities);
        // Posted so it runs after the new items are laid out, when the visible positions are
        // valid.
        mInformationRecycleView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    visibilityHelper.onScrollStateIdle(scrollTracker, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                    if (loadType == 1) {
                        // After a refresh the first item's player is taken from the adapter and
                        // set up the same way as in onActiveViewChangedActive.
                        videoPlayer = (SimpleFullScreenVideoPlayer) attentionAdapter.getViewByPosition(0, R.id.video_item_player);
                        if (null != videoPlayer) {
                            videoPlayer.setActivityAtPresent(getActivity());
                            videoPlayer.prepare();
                            videoPlayer.setPlayerStateListener(AttentionFragment.this);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showEmpty() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Clears the items before showing the empty message.
        attentionAdapter.setNewData(null);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.base_layout_error, null);
        TextView textView = emptyView.findViewById(R.id.tv_msg);
        textView.setText(R.string.common_tip_load_empty);
        attentionAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showError() {
        // Unlike showEmpty, the current items are left in place and only the empty view is swapped
        // for the error message.
        mSwipeRefreshLayout.setRefreshing(false);
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.base_layout_error, null);
        TextView textView = errorView.findViewById(R.id.tv_msg);
        textView.setText(R.string.common_tip_load_error);
        attentionAdapter.setEmptyView(errorView);
    }

    @Override
    public void appendFollows(List<FollowEntity.ListBean> listBeans) {
        // Ends the load-more spinner first, then wraps the new page in entities and adds them to
        // the adapter.
        attentionAdapter.loadMoreComplete();
        List<AttentionEntity> newEntities = new ArrayList<>();
        for (FollowEntity.ListBean listBean : listBeans) {
            AttentionEntity entity = new AttentionEntity(this);
            entity.setListBean(listBean);
            newEntities.add(entity);
        }
        attentionAdapter.addData(newEntities);
    }

    @Override
    public void onLoadMoreFail(String err) {
        // E.g. a request for page 3 fails and currentPage goes back to 2, so the next load-more
        // asks for page 3 again.
        currentPage--;
        attentionAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreEnd() {
        attentionAdapter.loadMoreEnd();
    }

    /**
     * Posts a WorkCountEvent with type 1 and the item's video id. Other subscribers receive it,
     * and so does this fragment's own WorkCountEvent handler.
     */
    @Override
    public void postCommentEvent(int position) {
        WorkCountEvent workCountEvent = new WorkCountEvent();
        workCountEvent.setWorksId(String.valueOf(attentionAdapter.getItem(position).getListBean().getVideo_info().getWorks_video_id()));
        workCountEvent.setType(1);
        EventBus.getDefault().post(workCountEvent);
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showShort(toast);
    }


    @Override
    public void onFollowClick(int position) {
        FollowEntity.ListBean.UserInfoBean userInfoBean = attentionAdapter.getData().get(position).getListBean().getUser_info();
        // Follow and unfollow differ only in the flag passed to followHelper: 1 here, 0 in
        // onUnfollowClick.
        AppUtils.followHelper.follow(String.valueOf(userInfoBean.getUser_id()), 1);
    }


    @Override
    public void onUnfollowClick(int position) {
        FollowEntity.ListBean.UserInfoBean userInfoBean = attentionAdapter.getData().get(position).getListBean().getUser_info();
        AppUtils.followHelper.follow(String.valueOf(userInfoBean.getUser_id()), 0);
    }

    @Override
    public void onVideoFullscreen(GSYVideoPlayer detailPlayer, int position) {
        // Toggles fullscreen: exits if already fullscreen, otherwise opens it from the active
        // videoPlayer rather than from detailPlayer.
        if (VideoPlayManager.isFullscreen(getActivity())) {
            VideoPlayManager.exitFullscreen(getActivity(), AttentionAdapter.class.getName());
        } else {
            videoPlayer.startWindowFullscreen(getActivity(), false, false);
        }
    }

    @Override
    public void onVideoPlayed(GSYVideoPlayer player, int position) {
        // Playing a video sends a love request when is_love is 0.
        if (attentionAdapter.getData().get(position).getListBean().getVideo_info().getIs_love() == 0) {
            requestLove(position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_attention_zan:
                MobclickAgent.onEvent(view.getContext(), "gz_xh");
                // Each branch below is found by the tapped child's view id; the analytics event is
                // sent before the action.
                requestLove(position);
                break;
            case R.id.item_attention_comment:
                MobclickAgent.onEvent(view.getContext(), "gz_pl");
                showComments(position);
                break;
            case R.id.item_attention_forward:
                MobclickAgent.onEvent(view.getContext(), "gz_zf");
                FragmentActivity act = getActivity();
                // The share dialog is shown only while attached to an activity. It receives the
                // author's user id and the video info as JSON.
                if (null != act) {
                    ShareDialogFragmentKt videoShareFragment = new ShareDialogFragmentKt();
                    Bundle bundle = new Bundle();
                    bundle.putInt(videoShareFragment.getTypeKey(), videoShareFragment.getTypeValue());
                    bundle.putString(videoShareFragment.getUserIdKey(), String.valueOf(((AttentionEntity) adapter.getData().get(position)).getListBean().getUser_info().getUser_id()));
                    bundle.putString(videoShareFragment.getVideoInfoKey(), GsonHolder.getGson().toJson(((AttentionEntity) adapter.getData().get(position)).getListBean().getVideo_info()));
                    videoShareFragment.setArguments(bundle);
                    videoShareFragment.show(act.getSupportFragmentManager(), "video_share");
                }
                break;
            case R.id.attention_add_iv:
                // Follow and unfollow requests carry the post author's id as follow_user_id and
                // the token when stored, with the position passed to the presenter.
                Map<String, Object> stringObjectMap = new HashMap<>(16);
                String token = SPUtils.getInstance().getString("auth_token", "");
                if (!TextUtils.isEmpty(token)) {
                    stringObjectMap.put("auth_token", token);
                }
                stringObjectMap.put("follow_user_id", ((AttentionEntity) adapter.getData().get(position)).getListBean().getUser_info().getUser_id());
                Map<String, Object> param = ApiClient.buildRequest("1.0.0", "follow/add_user", stringObjectMap);
                presenter.addFollow(param, position);
                break;
            case R.id.attention_remove_iv:
                Map<String, Object> stringObjectMap2 = new HashMap<>(16);
                String token2 = SPUtils.getInstance().getString("auth_token", "");
                if (!TextUtils.isEmpty(token2)) {
                    stringObjectMap2.put("auth_token", token2);
                }
                stringObjectMap2.put("follow_user_id", ((AttentionEntity) adapter.getData().get(position)).getListBean().getUser_info().getUser_id());
                Map<String, Object> param2 = ApiClient.buildRequest("1.0.0", "follow/remove_user", stringObjectMap2);
                presenter.removeFollow(param2, position);
                break;
            case R.id.user_head_iv:
                MobclickAgent.onEvent(view.getContext(), "gz_hp");
                Intent intent = new Intent(getActivity(), HeActivity.class);
                // The profile screen receives the post author's user info as JSON under
                // "user_info".
                intent.putExtra("user_info", GsonHolder.getGson().toJson(((AttentionAdapter) adapter).getData().get(position).getListBean().getUser_info()));
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Releases the active player as reloadOnEvent does, then stops receiving events before the
        // superclass runs.
        if (videoPlayer != null) {
            VideoPlayManager.releasePlayer(videoPlayer.getPlayTag());
            VideoPlayManager.removePlayer(videoPlayer.getPlayTag());
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();


    }


    @Subscribe
    public void onMessageEvent(WorkCountEvent event) {
        // Adds the event's love, comment and forward deltas to the first item whose video id
        // matches, then stops looking.
        for (AttentionEntity item : attentionAdapter.getData()) {
            if (event.getWorksId().equals(String.valueOf(item.getListBean().getVideo_info().getWorks_video_id()))) {
                item.getListBean().getVideo_info().setWorks_love_count(item.getListBean().getVideo_info().getWorks_love_count() + event.getLoveCount());
                item.getListBean().getVideo_info().setWorks_commnet_count(item.getListBean().getVideo_info().getWorks_commnet_count() + event.getCommentCount());
                item.getListBean().getVideo_info().setWorks_forward_count(item.getListBean().getVideo_info().getWorks_forward_count() + event.getForwardCount());
                // Only a love delta of exactly 1 marks the item as loved; no branch here clears
                // the flag.
                if (event.getLoveCount() == 1) {
                    item.getListBean().getVideo_info().setIs_love(1);
                }
                attentionAdapter.refreshItem(attentionAdapter.getData().indexOf(item));
                break;
            }
        }
    }

    @Subscribe
    public void onMessageEvent(FollowChangeEvent followChangeEvent) {
        // Does not break after a match, so every post by that user gets the new follow state.
        for (AttentionEntity item : attentionAdapter.getData()) {
            if (followChangeEvent.getUserId().equals(String.valueOf(item.getListBean().getUser_info().getUser_id()))) {
                item.getListBean().getUser_info().setIs_follow(followChangeEvent.getIsFollow());
                attentionAdapter.refreshItem(attentionAdapter.getData().indexOf(item));
            }
        }
    }
}
