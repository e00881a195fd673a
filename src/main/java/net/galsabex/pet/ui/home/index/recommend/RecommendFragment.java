/*
 * Drives a vertically paged, full-screen video feed in which each RecyclerView page is one feed
 * item, and that page's player starts when the pager layout manager reports the page as
 * initialized or selected. Feed requests always go through requestPage, which sets loadType and
 * currentPage and stores the request map in requestParams; refresh or loadMore then hands that map
 * to the presenter, which answers through onRecommendLoaded, onMoreLoaded and the failure and end
 * hooks. Taps on item children are routed through onItemChildClick. EventBus events patch the
 * cached item data and redraw single rows. currentPosition and currentSimpleVideoPlayer track the
 * playing page and are shared by lifecycle pause and resume, the event handlers and the auto-like
 * on completion.
 */
package net.galsabex.pet.ui.home.index.recommend;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.MainActivity;
import net.galsabex.pet.R;
import net.galsabex.pet.RecommendView;
import net.galsabex.pet.ViewPagerLayoutManager;
import net.galsabex.pet.base.BaseMvpFragment;
import net.galsabex.pet.bean.Music;
import net.galsabex.pet.bean.RecommendEntity;
import net.galsabex.pet.bean.VideoInfo;
import net.galsabex.pet.constant.AppConstants;
import net.galsabex.pet.event.FollowShieldEvent;
import net.galsabex.pet.event.SignEvent;
import net.galsabex.pet.event.FollowEvent;
import net.galsabex.pet.event.UserInfoEvent;
import net.galsabex.pet.event.LoginEvent;
import net.galsabex.pet.event.LogoutEvent;
import net.galsabex.pet.event.VideoActionEvent;
import net.galsabex.pet.event.VideoRemoveEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.answer.ASHomeActivity;
import net.galsabex.pet.ui.comment.CommentFragment;
import net.galsabex.pet.ui.dialog.CommonDialog;
import net.galsabex.pet.ui.dialog.DialogClickListener;
import net.galsabex.pet.ui.dialog.PublicDialog;
import net.galsabex.pet.ui.dialog.ShareDialog;
import net.galsabex.pet.ui.home.HomeFragment;
import net.galsabex.pet.ui.music.MusicWorksActivity;
import net.galsabex.pet.ui.user.userinfo.BindPhoneActivity;
import net.galsabex.pet.utils.DialogUtils;
import net.galsabex.pet.utils.DynamicUtils;
import net.galsabex.pet.utils.LoadingUtils;
import net.galsabex.pet.video.BasicVideoPlayer;
import net.galsabex.pet.video.SimpleVideoPlayer;
import net.galsabex.pet.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseMvpFragment<RecommendPresenter> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, RecommendView, RecommendManager.RecommendActionView, RecommendContract.VolumeView, BasicVideoPlayer.PageListener {
    /**
     * Request kind chosen by the caller of requestPage: loadData passes 0, onRefresh passes 1 and
     * onLoadMoreRequested passes 2.
     */
    private int loadType = 1;
    /**
     * One-based page number sent as current_page. Types 0 and 1 reset it to 1, type 2 increments
     * it, and onLoadMoreFailed rolls it back. For example, after two successful load-mores it is
     * 3; a failed fourth request raises it to 4 and then lowers it back to 3.
     */
    private int currentPage = 1;
    @BindView
    RecyclerView mRecommendRecycleView;
    /**
     * Its spinner is switched on by loadData and onRefresh, and switched off by onRecommendLoaded,
     * onRefreshComplete and onLoadMoreEnd.
     */
    @BindView
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Pages the list one item per screen; initView registers this fragment as its page listener.
     */
    private ViewPagerLayoutManager mLayoutManager;
    private RecommendAdapter mAdapter;
    /**
     * Both bars share one slot: mBottomProgressBar shows playback progress, and
     * mBottomProgressBarVolume replaces it for two seconds after each volume change.
     */
    @BindView
    ProgressBar mBottomProgressBar, mBottomProgressBarVolume;
    @BindView
    ImageView mPublicIv;
    /**
     * Filled by the latest requestPage call. refresh and loadMore read it immediately afterwards,
     * so requestPage must always run first.
     */
    private Map<String, Object> requestParams;
    /**
     * Used only to post and cancel hideVolumeRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Adapter index of the page that is playing. Set in onInitComplete and onPageSelected, and
     * read by the SignEvent and VideoActionEvent handlers.
     */
    private int currentPosition = 0;
    /**
     * Player of the current page; null until the first page is initialized. It is used for pause
     * and resume on visibility changes, and its play tag is used to release videos on refresh and
     * destroy.
     */
    private SimpleVideoPlayer currentSimpleVideoPlayer;
    /**
     * Kept across opens so that tapping the same item again re-shows its dialog instead of
     * building a new fragment.
     */
    private CommentFragment commentFragment;
    /**
     * Built on the first publish tap and reused afterwards.
     */
    private PublicDialog publicDialog;
    /**
     * Loaded in initPresenter and played on mPublicIv when the publish popup opens and closes.
     */
    private Animation showAnimation, hideAnimation;

    /*跳转到搜索界面*/
    @OnClick
    void fireToSearch() {
        // Records the tap, then moves the host's pager to page 0. The cast requires the host
        // activity to be MainActivity.
        LoadingUtils.INSTANCE.onSearchClick();
        ((MainActivity) getActivity()).setCurrentPage(0);
    }

    /*跳转发布页面*/
    @OnClick
    void fireToPublic() {
        // Publishing needs a logged-in user with a stored mobile number. Without login the user is
        // sent to toLogin; without a number a bind-phone prompt is shown instead.
        if (DynamicUtils.INSTANCE.isLogin()) {
            String mobile = SPUtils.getInstance().getString("mobile");
            // TextUtils.isEmpty treats both a null and an empty stored value as no phone bound.
            if (TextUtils.isEmpty(mobile)) {
                // Confirm opens BindPhoneActivity and cancel does nothing. The dialog is shown in
                // the child fragment manager under the tag BIND_PHONE.
                DialogUtils.INSTANCE.showDialog("", getContext().getString(R.string.release_dynamic_bind_phone), getContext().getString(R.string.msg_tip_to_bind), getContext().getString(R.string.cancel), new DialogClickListener() {
                    @Override
                    public void onConfirm(CommonDialog commonDialog, View mSecondDialogView) {
                        startActivity(new Intent(getContext(), BindPhoneActivity.class));
                    }
                    @Override
                    public void onCancel(CommonDialog commonDialog, View mSecondDialogView) { }
                }, getChildFragmentManager(),"BIND_PHONE");
            }else{
                // Lazy creation. If the fragment is detached (no activity or fragment manager),
                // the tap is dropped and nothing is created.
                if (publicDialog == null) {
                    FragmentActivity activity = getActivity();
                    FragmentManager fragmentManager = getFragmentManager();
                    if (activity == null || fragmentManager == null) {
                        return;
                    }
                    publicDialog = new PublicDialog(activity, fragmentManager,mPublicIv);
                    // Dismissing the popup plays the hide animation, which pairs with the show
                    // animation started when the popup opens.
                    publicDialog.setOnDismissListener(() -> playHideAnimation());
                }
                publicDialog.showPopup();
                mPublicIv.startAnimation(showAnimation);
            }
        } else {
            toLogin();
        }
    }

    /**
     * 播放关闭动画
     */
    private void playHideAnimation() {
        mPublicIv.startAnimation(hideAnimation);
    }

    @Override
    protected void initPresenter() {
        // Both publish-button animations are loaded here as well, so they exist before any publish
        // tap can use them.
        mPresenter = new RecommendPresenter();
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_add_dynamic_show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_add_dynamic_dismiss);
    }

    @Subscribe
    public void onMessageEvent(SignEvent event) {
        if (event.isSigned()) {
            AppConstants.isSign = true;
            mAdapter.refreshItem(currentPosition);
        }
    }

    /**
     * A logout reloads the feed because requestPage only adds auth_token when one is stored, so
     * the request changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        onRefresh();
    }

    @Subscribe
    public void onMessageEvent(LoginEvent event) {
        // A login reloads the feed for the same reason, but this handler runs on the posting
        // thread.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadingUtils.INSTANCE.onPageResume(RecommendFragment.class.getName());
        // Playback resumes only when the host pager shows page 1, the parent HomeFragment has tab
        // 0 selected, and a VideoManager is registered under RecommendAdapter's class name.
        if (((MainActivity) getActivity()).getViewPager().getCurrentItem() == 1 && ((HomeFragment) getParentFragment()).getCurrentTabIndex() == 0 && VideoManager.getManagerMap().get(RecommendAdapter.class.getName()) != null) {
            ((VideoManager) VideoManager.getManagerMap().get(RecommendAdapter.class.getName())).resumeVideo(RecommendAdapter.class.getName(), false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LoadingUtils.INSTANCE.onPagePause(RecommendFragment.class.getName());
        // Unlike resume, pausing only requires the manager to exist; the page and tab are not
        // checked.
        if (VideoManager.getManagerMap().get(RecommendAdapter.class.getName()) != null) {
            ((VideoManager) VideoManager.getManagerMap().get(RecommendAdapter.class.getName())).pauseVideo(RecommendAdapter.class.getName());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.i("sdjflkjs", "RecommendFragment=onHiddenChanged" + hidden);
        } else {
            Log.i("sdjflkjs", "RecommendFragment=onHiddenChanged" + hidden);
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Sets the status bar to its non-dark style each time this page becomes visible.
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(getActivity()).statusDark(false).create().immersionBar();
        LoadingUtils.INSTANCE.onPageVisible(RecommendFragment.class.getName());
        // Uses the same page and tab conditions as onResume, but resumes the current player
        // directly instead of going through VideoManager.
        if (((MainActivity) getActivity()).getViewPager().getCurrentItem() == 1 && currentSimpleVideoPlayer != null && ((HomeFragment) getParentFragment()).getCurrentTabIndex() == 0) {
            currentSimpleVideoPlayer.onVideoResume(false);
        }
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Pausing needs only a current player, so the video stops whenever this page is hidden.
        if (currentSimpleVideoPlayer != null) {
            currentSimpleVideoPlayer.onVideoPause();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Initial load: shows the spinner, builds the page-1 parameters with type 0, then asks the
        // presenter to refresh.
        mSwipeRefreshLayout.setRefreshing(true);
        requestPage(0);
        ((RecommendPresenter) mPresenter).refresh(requestParams);
    }

    /**
     * Sets loadType and the page, then rebuilds requestParams. Types 0 and 1 give page 1, type 2
     * advances the page, and any other value keeps it. For example, type 2 with currentPage 1
     * sends current_page 2 and item_count 10. The result is wrapped by addCommonParams with
     * version 1.0.0 and path index/recommend.
     */
    private void requestPage(int type) {
        loadType = type;
        if (loadType == 0 || loadType == 1) {
            currentPage = 1;
        } else if (loadType == 2) {
            currentPage++;
        }
        //网络请求参数
        Map<String, Object> params = new HashMap<>(16);
        params.put("current_page", currentPage);
        params.put("item_count", 10);
        //用户已登录，则增加登录参数
        String authToken = SPUtils.getInstance().getString("auth_token", "");
        // The auth token is sent only when one is stored, so logged-out users get the anonymous
        // feed.
        if (!TextUtils.isEmpty(authToken)) {
            params.put("auth_token", authToken);
        }
        requestParams = ApiClient.addCommonParams("1.0.0", "index/recommend", params);
    }

    @Override
    protected void initView(View rootView) {
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        // Gives the volume bar the manager's maximum, so the progress values passed to
        // onVolumeChanged use the same scale.
        mBottomProgressBarVolume.setMax(RecommendManager.getInstance().getMaxVolume());
        mLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        mRecommendRecycleView.setLayoutManager(mLayoutManager);
        mAdapter = new RecommendAdapter();
        mRecommendRecycleView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Attaching the listener to the RecyclerView lets the adapter call onLoadMoreRequested as
        // the list nears its end.
        mAdapter.setOnLoadMoreListener(this, mRecommendRecycleView);
        mAdapter.setOnItemChildClickListener(this);
        mLayoutManager.setOnViewPagerListener(this);
        // Registers for RecommendManager callbacks; unregistered in onDestroy.
        RecommendManager.getInstance().register(this);
        mLayoutManager.setScrollEnabled(true);
        mRecommendRecycleView.setItemViewCacheSize(-2);
    }

    /**
     * -1 means no comment sheet is tied to a row. onRefresh resets it because positions then refer
     * to new data.
     */
    private int commentPosition = -1;

    /*加载评论Fragment*/
    private void showCommentDialog(int position) {
        LoadingUtils.INSTANCE.onCommentClick();
        // If the same row is tapped again, its existing dialog is re-shown. Otherwise the old
        // sheet is dismissed and a new one is created for this row's video id and author id.
        if (commentPosition == position && commentPosition != -1) {
            Dialog dialog = commentFragment.getDialog();
            if (dialog != null) {
                dialog.show();
            }
        } else {
            if (commentFragment != null) {
                commentFragment.dismiss();
                commentFragment = null;
            }
            commentPosition = position;
            RecommendEntity.ListBean listBean = mAdapter.getData().get(position);
            commentFragment = CommentFragment.newInstance(listBean.getVideo_info().getWorks_video_id(), listBean.getUser_info().getUser_id());
            commentFragment.show(getFragmentManager(), "CommentFragment");
        }
    }

    //刷新
    @Override
    public void onRefresh() {
        // Releases and destroys playback under the old player's play tag before reloading, so
        // videos from the replaced list stop.
        if (currentSimpleVideoPlayer != null) {
            VideoManager.releaseAllVideos(currentSimpleVideoPlayer.getPlayTag());
            VideoManager.destroy(currentSimpleVideoPlayer.getPlayTag());
        }
        mSwipeRefreshLayout.setRefreshing(true);
        // Type 1 resets the page to 1 before the presenter reloads.
        requestPage(1);
        ((RecommendPresenter) mPresenter).refresh(requestParams);
        commentPosition = -1;
    }

    @Override
    public void onLoadMoreRequested() {
        // Type 2 advances currentPage before the presenter fetches the next page.
        requestPage(2);
        ((RecommendPresenter) mPresenter).loadMore(requestParams);
    }

    @Override
    public void onRecommendLoaded(RecommendEntity recommendEntity) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A nonzero server value marks the user as signed; the whole list is then replaced.
        AppConstants.isSign = recommendEntity.is_sign() != 0;
        mAdapter.setNewData(recommendEntity.getList());
    }

    @Override
    public void onRefreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onMoreLoaded(RecommendEntity recommendEntity) {
        // Appends the new items and tells the adapter that loading finished, so it can request
        // further pages later.
        mAdapter.addData(recommendEntity.getList());
        mAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFailed() {
        mAdapter.loadMoreComplete();
        // Undoes the increment made by requestPage(2), so the next load-more asks for the same
        // page again.
        currentPage--;
    }

    @Override
    public void onLoadMoreEnd() {
        // Also stops the refresh spinner, then tells the adapter there are no more pages.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreEnd();
    }

    @Override
    public void onPraised(int position) {
        // Flags the row with refresh_zan, then broadcasts a VideoActionEvent with loveChange 1.
        // This fragment also receives it, so the like count grows by one and is_love is set to 1.
        mAdapter.getData().get(position).setRefresh_zan(true);
        VideoInfo videoInfo = mAdapter.getData().get(position).getVideo_info();
        VideoActionEvent videoActionEvent = new VideoActionEvent();
        videoActionEvent.setVideoId(String.valueOf(videoInfo.getWorks_video_id()));
        videoActionEvent.setLoveChange(1);
        EventBus.getDefault().post(videoActionEvent);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onFollow(int position) {
        // The same author can appear in several rows, so every row with that user id is marked as
        // followed before the shared follow state is updated.
        String followUserId = mAdapter.getData().get(position).getUser_info().getUser_id();
        if (!TextUtils.isEmpty(followUserId)) {
            for (RecommendEntity.ListBean listBean : mAdapter.getData()) {
                if (listBean.getUser_info().getUser_id().equals(followUserId)) {
                    listBean.getUser_info().set_follow(1);
                }
            }
        }
        DynamicUtils.INSTANCE.updateFollowState(followUserId, 1);
    }

    @Override
    public void onAlreadyFollowed(int position) {
        ToastUtils.showShort(R.string.base_tip_already_added);
    }

    @Override
    public void onFollowFailed(int position) {
        ToastUtils.showShort(R.string.base_tip_attention_fail);
    }

    @Override
    public void onVolumeChanged(int progress, int maxProgress) {
        // Each change restarts a 2000 ms timer, so repeated presses keep the volume bar on screen
        // until two seconds after the last one.
        handler.removeCallbacks(hideVolumeRunnable);
        handler.postDelayed(hideVolumeRunnable, 2 * 1000);
        mBottomProgressBarVolume.setProgress(progress);
        mBottomProgressBarVolume.setVisibility(View.VISIBLE);
        mBottomProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Stops playback and cancels the pending hide task, then leaves RecommendManager and
        // EventBus before the base class is destroyed.
        if (currentSimpleVideoPlayer != null) {
            VideoManager.releaseAllVideos(currentSimpleVideoPlayer.getPlayTag());
            VideoManager.destroy(currentSimpleVideoPlayer.getPlayTag());
        }
        handler.removeCallbacks(hideVolumeRunnable);
        RecommendManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Swaps the playback progress bar back in place of the volume bar.
     */
    private Runnable hideVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            mBottomProgressBarVolume.setVisibility(View.GONE);
            mBottomProgressBar.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    /*点赞*/
    private void likeVideo(int position) {
        // Liking needs a login. The request carries the token when one is present, plus the video
        // id and author id, and addLove also receives the row position.
        if (DynamicUtils.INSTANCE.isLogin()) {
            LoadingUtils.INSTANCE.onLoveClick();
            Map<String, Object> params = new HashMap<>(16);
            String authToken = SPUtils.getInstance().getString("auth_token", "");
            if (!TextUtils.isEmpty(authToken)) {
                params.put("auth_token", authToken);
            }
            params.put("works_video_id", mAdapter.getData().get(position).getVideo_info().getWorks_video_id());
            params.put("target_user_id", mAdapter.getData().get(position).getUser_info().getUser_id());
            ((RecommendPresenter) mPresenter).addLove(ApiClient.addCommonParams("1.0.0", "love/add_love", params), position);
        } else {
            toLogin();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Records the tapped row; the FollowShieldEvent handler later reads it to find the item to
        // update.
        mAdapter.selectedIndex = position;
        switch (view.getId()) {
            /*关注*/
            case R.id.item_recommend_follow_iv:
                // Following needs a login. The followed user is this row's author, and the row
                // position goes to the presenter with the request.
                if (DynamicUtils.INSTANCE.isLogin()) {
                    LoadingUtils.INSTANCE.onFollowClick();
                    Map<String, Object> params = new HashMap<>(16);
                    String authToken = SPUtils.getInstance().getString("auth_token", "");
                    if (!TextUtils.isEmpty(authToken)) {
                        params.put("auth_token", authToken);
                    }
                    params.put("follow_user_id", ((RecommendEntity.ListBean) adapter.getData().get(position)).getUser_info().getUser_id());
                    ((RecommendPresenter) mPresenter).follow(ApiClient.addCommonParams("1.0.0", "follow/add_user", params), position);
                } else {
                    toLogin();
                }
                break;
            /*头像*/
            case R.id.item_recommend_head_iv:
                // Records the avatar tap and switches MainActivity's pager to page 2.
                LoadingUtils.INSTANCE.onAvatarClick();
                ((MainActivity) getActivity()).getViewPager().setCurrentItem(2);
                break;
            /*点赞*/
            case R.id.zan_layout:
                likeVideo(position);
                break;
            /*评论*/
            case R.id.item_recommend_comment:
                showCommentDialog(position);
                break;
            /*转发*/
            case R.id.item_recommend_forward:
                //加载分享Fragment
                FragmentActivity activity = getActivity();
                // The share dialog needs the activity's support fragment manager, so a tap while
                // detached is ignored.
                if (activity == null) {
                    return;
                }
                LoadingUtils.INSTANCE.onShareClick();
                ShareDialog dialog = new ShareDialog();
                Bundle bundle = new Bundle();
                RecommendEntity.ListBean listBean = (RecommendEntity.ListBean) adapter.getData().get(position);
                VideoInfo videoInfo = listBean.getVideo_info();
                // The numeric id is sent as a string. The flags below turn 1 into true and any
                // other value into false.
                bundle.putString(dialog.getVideoIdKey(), "" + videoInfo.getWorks_video_id());
                bundle.putString(dialog.getVideoUrlKey(), videoInfo.getVideo_download_address());
                bundle.putString(dialog.getCoverKey(), videoInfo.getVideo_head_image_32());
                bundle.putString(dialog.getNickNameKey(), listBean.getUser_info().getNick_name());
                bundle.putString(dialog.getDescribeKey(), videoInfo.getVideo_describe());
                bundle.putString(dialog.getUserIdKey(), listBean.getUser_info().getUser_id());
                bundle.putBoolean(dialog.getShowDeleteKey(), listBean.is_show_del() == 1);
                bundle.putBoolean(dialog.getShieldKey(), listBean.getUser_info().is_shield() == 1);
                bundle.putBoolean(dialog.getOfficialKey(), listBean.getUser_info().is_official() == 1);
                dialog.setArguments(bundle);
                dialog.show(activity.getSupportFragmentManager(), "video_share");
                break;
            /*音乐按钮*/
            case R.id.rotate_note_fl:
            case R.id.music_tv:
                // Taps are ignored when the row has no item or its music id is "0".
                if(mAdapter.getItem(position)==null){
                    return;
                }
                if ("0".equals(mAdapter.getItem(position).getVideo_info().getMusic_info().getMusic_id())) {
                    return;
                }
                RecommendEntity.ListBean listBean1 = ((RecommendEntity.ListBean) mAdapter.getItem(position));
                VideoInfo videoInfo1 = listBean1.getVideo_info();
                Music music = videoInfo1.getMusic_info();
                // When is_original is -1, the music's user avatar, image and nickname are filled
                // from the video's author before being passed on.
                if (music.is_original() == -1) {
                    music.getUser().setAvatar(listBean1.getUser_info().getAvatar());
                    music.setMusic_image_32(listBean1.getUser_info().getAvatar());
                    music.getUser().setNick_name(listBean1.getUser_info().getNick_name());
                }
                // MusicWorksActivity receives the video id as a string, the music start and end
                // values, and the music object itself.
                Intent intent = new Intent(getActivity(), MusicWorksActivity.class);
                intent.putExtra("video_id", "" + videoInfo1.getWorks_video_id());
                intent.putExtra("music_start", videoInfo1.getMusic_start());
                intent.putExtra("music_end", videoInfo1.getMusic_end());
                intent.putExtra("music", music);
                startActivity(intent);

                break;
            case R.id.answer_entrance:
                // The answer entrance needs a login; after opening ASHomeActivity, control falls
                // through to default, which only breaks.
                if (!DynamicUtils.INSTANCE.isLogin()) {
                    toLogin();
                    return;
                }
                Intent intent1=new Intent(getActivity(), ASHomeActivity.class);
                startActivity(intent1);
            default:
                break;
        }
    }

    @Override
    public void onInitComplete(View itemView, int position) {
        // Handles the first page: takes its player, attaches this fragment as listener, starts
        // playback, records the position and broadcasts the author's info.
        Log.e("VideoActivity",
                "onInitComplete");
        currentSimpleVideoPlayer = (SimpleVideoPlayer) itemView.findViewById(R.id.video_item_player);
        currentSimpleVideoPlayer.setPlayerListener(this);
        currentSimpleVideoPlayer.setActivityAtPresent(getActivity());
        currentSimpleVideoPlayer.startPlay();
        currentPosition = position;
        EventBus.getDefault().post(new UserInfoEvent(mAdapter.getData().get(position).getUser_info()));
    }

    @Override
    public void onRelease(View itemView, int position) {
        // The listener is detached before release, so callbacks from the released player no longer
        // reach this fragment.
        SimpleVideoPlayer simpleVideoPlayer = (SimpleVideoPlayer) itemView.findViewById(R.id.video_item_player);
        if (simpleVideoPlayer != null) {
            simpleVideoPlayer.setPlayerListener(null);
            simpleVideoPlayer.release();
        }
    }

    @Override
    public void onPageSelected(View nextView, View preRootView, int preIndex, int nextIndex, boolean isBottom) {
        // Clears the bar so the previous video's progress is not shown, then repeats the
        // first-page steps for the newly selected page.
        mBottomProgressBar.setProgress(0);
        EventBus.getDefault().post(new UserInfoEvent(mAdapter.getData().get(nextIndex).getUser_info()));
        Log.e("RecommendFragment", "上次位置" + preIndex + "选中位置:" + nextIndex + "  是否是滑动到底部:" + isBottom);
        currentSimpleVideoPlayer = (SimpleVideoPlayer) nextView.findViewById(R.id.video_item_player);
        currentSimpleVideoPlayer.setPlayerListener(this);
        currentSimpleVideoPlayer.setActivityAtPresent(getActivity());
        currentSimpleVideoPlayer.startPlay();
        currentPosition = nextIndex;
    }

    @Override
    public void onVideoStart(GSYVideoPlayer baseVideoPlayer, int currentPosition) {
        ((SimpleVideoPlayer) baseVideoPlayer).onPlayStarted();
    }

    //视频播放完成
    @Override
    public void onVideoCompleted(GSYVideoPlayer basePlayer, int currentPosition) {
        // Auto-likes a finished video when the user is logged in and it is not yet liked.
        // currentPosition here is the callback's parameter, not the field.
        if (DynamicUtils.INSTANCE.isLogin()) {
            //已点赞则不再自动点赞
            if (mAdapter.getData().get(currentPosition).getVideo_info().is_love() == 0) {
                likeVideo(currentPosition);
            }
        }
    }

    @Override
    public void onVideoProgress(int progress, int secProgress, int currentPosition, int duration) {
        // Only the bar is updated; secondary progress and duration are just logged.
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
        }
        Log.i("RecommendFragment", "progress=" + progress + "secProgress" + secProgress + "currentPosition" + currentPosition + "duration" + duration);
    }

    @Subscribe
    public void onMessageEvent(VideoActionEvent event) {
        // With an empty list there is nothing to update, and the get(currentPosition) below would
        // throw.
        if (mAdapter.getData().size() == 0) {
            return;
        }
        // The playing row is checked first. Otherwise the list is scanned and only the first row
        // with the same id is updated. For example, a count of 41 with loveChange 1 becomes 42 and
        // is_love becomes 1.
        VideoInfo videoInfo = mAdapter.getData().get(currentPosition).getVideo_info();
        if (event.getVideoId().equals(String.valueOf(videoInfo.getWorks_video_id()))) {
            //添加点赞、评论、转发数
            videoInfo.setWorks_love_count(videoInfo.getWorks_love_count() + event.getLoveChange());
            videoInfo.setWorks_commnet_count(videoInfo.getWorks_commnet_count() + event.getCommentChange());
            videoInfo.setWorks_forward_count(videoInfo.getWorks_forward_count() + event.getForwardChange());
            if (event.getLoveChange() == 1) {
                videoInfo.set_love(1);
            }
            mAdapter.refreshItem(currentPosition);
        } else {
            for (RecommendEntity.ListBean listBean : mAdapter.getData()) {
                if (event.getVideoId().equals(String.valueOf(listBean.getVideo_info().getWorks_video_id()))) {
                    //添加点赞、评论、转发数
                    listBean.getVideo_info().setWorks_love_count(listBean.getVideo_info().getWorks_love_count() + event.getLoveChange());
                    listBean.getVideo_info().setWorks_commnet_count(listBean.getVideo_info().getWorks_commnet_count() + event.getCommentChange());
                    listBean.getVideo_info().setWorks_forward_count(listBean.getVideo_info().getWorks_forward_count() + event.getForwardChange());
                    if (event.getLoveChange() == 1) {
                        listBean.getVideo_info().set_love(1);
                    }
                    mAdapter.refreshItem(mAdapter.getData().indexOf(listBean));
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onMessageEvent(FollowEvent event) {
        // Applies the follow state to every row by that user and redraws each of those rows.
        for (RecommendEntity.ListBean listBean : mAdapter.getData()) {
            if (event.getUserId().equals(listBean.getUser_info().getUser_id())) {
                listBean.getUser_info().set_follow(event.getFollowState());
                mAdapter.refreshItem(mAdapter.getData().indexOf(listBean));
            }
        }
    }

    @Subscribe
    public void onMessageEvent(VideoRemoveEvent<String> event) {
        // Only type 3 is handled, and only the first matching video is removed. If it was playing
        // and rows remain, the view at index 0 is dropped and the list scrolls to the same index,
        // capped at the last row: removing index 4 of 5 scrolls to 3, and removing index 2 of 5
        // scrolls to 2.
        if (event.getType() == 3) {
            for (RecommendEntity.ListBean listBean : mAdapter.getData()) {
                int index = mAdapter.getData().indexOf(listBean);
                if (String.valueOf(listBean.getVideo_info().getWorks_video_id()).equals(event.getData())) {
                    mAdapter.remove(index);
                    if (index == currentPosition && mAdapter.getData().size() != 0) { // 当前播放的视频被删除
                        mLayoutManager.removeViewAt(0);
                        if (index >= (mAdapter.getData().size() - 1)) {
                            index = mAdapter.getData().size() - 1;
                        }
                        mRecommendRecycleView.scrollToPosition(index);
                    }
                    // the list was modified, so iteration must stop here
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onMessageEvent(FollowShieldEvent event) {
        // The row comes from the last child click, and the shield state changes only if that row's
        // author matches the event's user.
        RecommendEntity.ListBean listBean = mAdapter.getData().get(mAdapter.selectedIndex);
        if (listBean.getUser_info().getUser_id().equals(event.getUserId())) {
            listBean.getUser_info().set_shield(event.getShieldState());
        }
    }
}
