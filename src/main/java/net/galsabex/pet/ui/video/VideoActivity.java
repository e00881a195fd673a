/*
 * Shows a vertical, page-by-page feed of video items and plays the one on the current page. The
 * first list comes from the JSON in AppConstants.videoListJson, which goes to the presenter. More
 * pages are asked for by posting a PageChangeEvent that carries this screen's "tag" extra, and the
 * answers come back as PageChangeEvents with the same tag. EventBus events keep counts, like and
 * follow state, and deletions in step with other screens. playerView and currentPosition track the
 * page now playing: the page callbacks set them, and the lifecycle and event handlers read them.
 */
package net.galsabex.pet.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.ViewPagerLayoutManager;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.Music;
import net.galsabex.pet.bean.RecommendEntity;
import net.galsabex.pet.bean.VideoInfo;
import net.galsabex.pet.bean.UserInfo;
import net.galsabex.pet.PageChangeListener;
import net.galsabex.pet.constant.AppConstants;
import net.galsabex.pet.event.FollowChangeEvent;
import net.galsabex.pet.event.LoginStateEvent;
import net.galsabex.pet.event.PageChangeEvent;
import net.galsabex.pet.event.PayloadEvent;
import net.galsabex.pet.event.WorkCountEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.comment.CommentFragment;
import net.galsabex.pet.ui.dialog.ShareDialogFragmentKt;
import net.galsabex.pet.ui.he.HeActivity;
import net.galsabex.pet.ui.home.index.recommend.RecommendManager;
import net.galsabex.pet.ui.music.MusicWorksActivity;
import net.galsabex.pet.ui.web.sign.SignActivity;
import net.galsabex.pet.utils.AppUtils;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.video.BasicVideoPlayer;
import net.galsabex.pet.video.SimpleVideoPlayer;
import net.galsabex.pet.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the single callback receiver for the adapter (load more), the layout manager (page
 * changes), RecommendManager (volume), the presenter (view methods) and each page's player
 * (progress, taps).
 */
public class VideoActivity extends BaseActivity<VideoPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, PageChangeListener,
        RecommendManager.RecommendListener, VideoContract.TopicView, BasicVideoPlayer.VideoTouchListener {
    @BindView(R.id.activity_video_rv)
    RecyclerView mVideoRecycleView;
    @BindView(R.id.bottom_progressbar)
    ProgressBar mBottomProgressBar;
    @BindView(R.id.bottom_progressbar_volume)
    ProgressBar mBottomProgressBarVolume;
    private VideoAdapter adapter;
    private int pageNumber = 1;
    /**
     * Adapter index of the page now playing, set in onPageSelected and onPageChanged; the
     * LoginStateEvent, WorkCountEvent and deletion handlers use it to find the visible item.
     */
    private int currentPosition = 0;
    /**
     * Index read from the "position" extra (default 0) and scrolled to once in initViews.
     */
    private int initialPosition = 0;
    /**
     * Player of the current page; it stays null until the first page is selected, which is why
     * onPause, onResume and onDestroy check it first.
     */
    private SimpleVideoPlayer playerView;
    /**
     * Only used to delay and cancel hideVolumeRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Read from the "tag" extra; PageChangeEvents whose tag differs are ignored, so several feeds
     * can share the bus.
     */
    private String tag;
    /**
     * The comment dialog is kept for one position at a time so reopening it on the same item
     * reuses it; commentPosition -1 means none has been opened yet.
     */
    private CommentFragment commentFragment;
    private int commentPosition = -1;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Swaps the volume bar back for the playback bar; showVolumeProgress schedules it.
     */
    private Runnable hideVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            mBottomProgressBarVolume.setVisibility(View.GONE);
            mBottomProgressBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Bound to the toolbar's left control by VideoActivity_ViewBinding; closes the screen.
     */
    @OnClick({R.id.ll_toolbar_left}) void ll_toolbar_left(){
        finish();
    }

    @Override
    protected void initPresenter() {
        presenter = new VideoPresenter();
        // initViews hands the list to the presenter, which answers through the view at once.
        presenter.attachView(this);
    }

    /**
     * Only a login is handled, not a logout: it sets the shared loginChanged flag and rebinds just
     * the visible item so its login-dependent state is redrawn.
     */
    @Subscribe
    public void onMessageEvent(LoginStateEvent event) {
        if (event.isLogin()) {
            AppConstants.loginChanged = true;
            adapter.refreshItem(currentPosition);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initViews() {
        // Uses RecommendManager's maximum so the values passed to showVolumeProgress fill the bar
        // on the same scale.
        mBottomProgressBarVolume.setMax(RecommendManager.getInstance().getMaxVolume());
        // The vertical ViewPagerLayoutManager shows one item per page and reports pages through
        // setPageListener below.
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mVideoRecycleView.setLayoutManager(layoutManager);
        adapter = new VideoAdapter();
        mVideoRecycleView.setAdapter(adapter);
        // BaseQuickAdapter calls onLoadMoreRequested when the end of the list is reached.
        adapter.setOnLoadMoreListener(this, mVideoRecycleView);
        // Each branch looks up the item by the adapter position of the clicked child.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Opens HeActivity with the item's user info as JSON under "user_info".
                    case R.id.item_recommend_head_iv:
                        //头像
                        MobclickAgent.onEvent(VideoActivity.this, "grzpy_hp");
                        Intent heIntent = new Intent(VideoActivity.this, HeActivity.class);
                        heIntent.putExtra("user_info", GsonHolder.getGson().toJson(((RecommendEntity.ListBean)
                                VideoActivity.this.adapter.getItem(position)).getUser_info()));
                        VideoActivity.this.startActivity(heIntent);
                        break;
                    // likeVideo checks login first and sends the position with the request.
                    case R.id.item_recommend_zan:
                        MobclickAgent.onEvent(VideoActivity.this, "grzpy_xh");
                        likeVideo(position);


                        break;
                    case R.id.item_recommend_comment:
                        MobclickAgent.onEvent(VideoActivity.this, "grzpy_pl");
                        showCommentDialog(position);

                        break;
                    case R.id.item_recommend_forward:


                        //转发
                        MobclickAgent.onEvent(VideoActivity.this, "grzpy_zf");
                        // The share dialog gets three arguments: the video type, the owner's user
                        // id and the video info as JSON.
                        ShareDialogFragmentKt shareDialog = new ShareDialogFragmentKt();
                        Bundle bundle = new Bundle();
                        bundle.putInt(shareDialog.getKeyType(), shareDialog.getTypeVideo());
                        bundle.putString(shareDialog.getKeyUserId(), ((RecommendEntity.ListBean) VideoActivity.this.adapter.getItem(position)).getUser_info().getUser_id());
                        bundle.putString(shareDialog.getKeyVideoInfo(), GsonHolder.getGson().
                                toJson(((RecommendEntity.ListBean) adapter.getData().get(position)).getVideo_info()));
                        shareDialog.setArguments(bundle);
                        shareDialog.show(getSupportFragmentManager(), "video_share");

                        break;
                    case R.id.item_recommend_follow_iv:
                        //关注
                        MobclickAgent.onEvent(VideoActivity.this, "grzpy_gz");
                        // The auth_token is added only when a non-empty one is stored. The
                        // position goes with the request so the presenter's followUser,
                        // showFollowSuccess and showFollowFailed calls can name the item.
                        Map<String, Object> followUserParams = new HashMap<>(16);
                        String authToken = SPUtils.getInstance().getString("auth_token", "");
                        if (!TextUtils.isEmpty(authToken)) {
                            followUserParams.put("auth_token", authToken);
                        }
                        followUserParams.put("follow_user_id", ((RecommendEntity.ListBean) adapter.getData().get(position)).getUser_info().getUser_id());
                        ((VideoPresenter) presenter).followUser(ApiClient.buildRequest("1.0.0", "follow/add_user", followUserParams), position);
                        break;
                    case R.id.music_tv:
                    case R.id.rotate_note_fl:
                        RecommendEntity.ListBean listBean = (RecommendEntity.ListBean) VideoActivity.this.adapter.getItem(position);
                        VideoInfo videoInfoBean = listBean.getVideo_info();
                        Music music = videoInfoBean.getMusic_info();
                        // When is_original() is -1, the music's user avatar, nick name and 32
                        // image are set from the video author before the music screen opens.
                        if (music.is_original() == -1) {
                            String head = listBean.getUser_info().getAvatar();
                            String cname = listBean.getUser_info().getNick_name();
                            music.getUser().setAvatar(head);
                            music.setMusic_image_32(head);
                            music.getUser().setNick_name(cname);
                        }
                        Intent intent1 = new Intent(VideoActivity.this, MusicWorksActivity.class);
                        // The video id is passed as a String by concatenation; the music start and
                        // end are passed as stored on the video.
                        intent1.putExtra("video_id", "" + videoInfoBean.getWorks_video_id());
                        intent1.putExtra("music_start", videoInfoBean.getMusic_start());

                        intent1.putExtra("music_end", videoInfoBean.getMusic_end());
                        intent1.putExtra("music", music);
                        VideoActivity.this.startActivity(intent1);
                        break;
                    case R.id.recommend_qiandao:
                        ActivityUtils.startActivity(SignActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
        layoutManager.setPageListener(this);
        RecommendManager.getInstance().addListener(this);
        // showRecommendList is the view method that puts a whole list into the adapter.
        presenter.init(AppConstants.videoListJson);
        tag = getIntent().getStringExtra("tag");
        initialPosition = getIntent().getIntExtra("position", 0);
        // A true "page_end" extra means the source has no more pages, so load-more is closed at
        // once and never asks for more.
        if (getIntent().getBooleanExtra("page_end", false)) {
            showLoadEnd();
        }
        // Opens the feed on the item that was tapped in the previous screen.
        mVideoRecycleView.scrollToPosition(initialPosition);
        layoutManager.setScrollEnabled(true);
        // The activity is registered on EventBus last because every handler reads adapter, tag or
        // currentPosition, which must exist first.
        mVideoRecycleView.setItemViewCacheSize(-2);

        //加载页面时，注册EventBus
        EventBus.getDefault().register(this);

    }

    /**
     * Sends love/add_love with the video id and the owner's user id. A user who is not logged in
     * is sent to login and no request is made.
     */
    private void likeVideo(int position) {
        if (AppUtils.Companion.isLogin()) {
            Map<String, Object> likeVideoParams = new HashMap<>(16);
            String authToken = SPUtils.getInstance().getString("auth_token", "");
            if (!TextUtils.isEmpty(authToken)) {
                likeVideoParams.put("auth_token", authToken);
            }
            likeVideoParams.put("works_video_id", ((RecommendEntity.ListBean) adapter.getData().get(position)).getVideo_info().getWorks_video_id());
            likeVideoParams.put("target_user_id", ((RecommendEntity.ListBean) adapter.getData().get(position)).getUser_info().getUser_id());
            ((VideoPresenter) presenter).likeVideo(ApiClient.buildRequest("1.0.0", "love/add_love", likeVideoParams), position);
        } else {
            navigateToLogin();
        }
    }

    /**
     * Pauses through the VideoManager entry keyed by the player's play tag; nothing happens before
     * the first page is selected.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.i("sdjflkjs", "VideoActivity=onPause");
        if (playerView != null) {
            VideoManager.getByKey(playerView.getPlayTag()).pauseVideo(playerView.getPlayTag());
        }
    }

    /**
     * Resumes the same keyed player that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("sdjflkjs", "VideoActivity=onResume");
        if (playerView != null) {
            VideoManager.getByKey(playerView.getPlayTag()).resumeVideo(playerView.getPlayTag());
        }
    }

    /**
     * Answers to this screen's type 5 request. Type 6 carries a JSON list of more items, which is
     * appended. Type 7 is a failure, shown with an empty message so no toast appears. Type 8 means
     * no more pages. Other types, including the type 5 this activity posts itself, are ignored
     * here.
     */
    @Subscribe
    public void onMessageEvent(final PageChangeEvent event) {
        if (!tag.equals(event.getTag())) {
            return;
        }
        if (event.getType() == 6) {
            appendVideos(GsonHolder.getGson().fromJson(event.getData(), new TypeToken<List<RecommendEntity.ListBean>>() {
            }.getType()));
        } else if (event.getType() == 7) {
            showLoadFailed("");
        } else if (event.getType() == 8) {
            showLoadEnd();
        }
    }


    //接受全局事件来响应关注状态的更改
    @Subscribe
    public void onMessageEvent(FollowChangeEvent event) {
        // Every item by that user is updated, not just the first; indexOf gives the position of
        // the first element equal to the matching item.
        for (RecommendEntity.ListBean listBean : adapter.getData()) {
            if (event.getUserId().equals(listBean.getUser_info().getUser_id())) {
                listBean.getUser_info().set_follow(event.isFollow());
                adapter.refreshItem((adapter.getData().indexOf(listBean)));
            }
        }
    }

    /**
     * Unregisters from EventBus first, so no event reaches views that are being torn down. It also
     * releases and drops the current player's VideoManager entry, and cancels a pending volume
     * hide so it cannot run after destroy.
     */
    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        Log.i("sdljlajdfd", "onDestroy");
        if (playerView != null) {
            VideoManager.releaseByKey(playerView.getPlayTag());
            VideoManager.removeByKey(playerView.getPlayTag());
        }
        handler.removeCallbacks(hideVolumeRunnable);
        RecommendManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Reuses the dialog only when the same position is asked for again. For example, opening
     * comments on item 2 twice reshows one fragment, then item 3 dismisses it and builds a new
     * one. A new one gets the position, video id, owner id and hot comment list as JSON.
     */
    private void showCommentDialog(int position) {
        if (commentPosition == position && commentPosition != -1) {
            commentFragment.getDialog().show();
        } else {
            if (commentFragment != null) {
                commentFragment.dismiss();
                commentFragment = null;
            }
            commentPosition = position;
            RecommendEntity.ListBean listBean = (RecommendEntity.ListBean) adapter.getData().get(position);
            String hotCommentJson = GsonHolder.getGson().toJson(listBean.getHot_comment_list());
            commentFragment = CommentFragment.newInstance(position, listBean.getVideo_info().getWorks_video_id(),
                    listBean.getUser_info().getUser_id(), hotCommentJson);
            commentFragment.show(getSupportFragmentManager(), "VideoActivity");
        }

    }

    /**
     * Does not load by itself: it posts a type 5 PageChangeEvent with this tag and waits for a
     * type 6, 7 or 8 answer in onMessageEvent.
     */
    @Override
    public void onLoadMoreRequested() {
        PageChangeEvent pageChangeEvent = new PageChangeEvent(tag);
        pageChangeEvent.setType(5);
        EventBus.getDefault().post(pageChangeEvent);
    }

    /**
     * Replaces all items rather than appending.
     */
    @Override
    public void showRecommendList(List<RecommendEntity.ListBean> list) {
        adapter.setNewData(list);
    }

    /**
     * Ends the adapter's loading state so load-more can fire again at the new end.
     */
    public void appendVideos(List<RecommendEntity.ListBean> videosList) {
        adapter.addData(videosList);
        adapter.loadMoreComplete();
    }

    /**
     * A toast is shown only for a non-empty message; the adapter shows a failed load-more in
     * either case.
     */
    public void showLoadFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
        adapter.loadMoreFail();
    }

    public void showLoadEnd() {
        adapter.loadMoreEnd();
    }

    /**
     * The counts in the event are deltas added to the stored values. The visible item is checked
     * first; otherwise the first item with that id is updated and the search stops. A love delta
     * of exactly 1 also marks the item liked. For example, a count of 10 with delta 1 becomes 11
     * and is_love becomes 1, while a delta of -1 gives 9 and leaves is_love as it was.
     */
    @Subscribe
    public void onMessageEvent(WorkCountEvent workCountEvent) {
        RecommendEntity.ListBean listBean = (RecommendEntity.ListBean) adapter.getData().get(currentPosition);
        VideoInfo videoInfoBean = listBean.getVideo_info();
        if (workCountEvent.getVideoId().equals(String.valueOf(videoInfoBean.getWorks_video_id()))) {
            videoInfoBean.setWorks_love_count(videoInfoBean.getWorks_love_count() + workCountEvent.getLoveCount());
            videoInfoBean.setWorks_commnet_count(videoInfoBean.getWorks_commnet_count() + workCountEvent.getCommentCount());
            videoInfoBean.setWorks_forward_count(videoInfoBean.getWorks_forward_count() + workCountEvent.getForwardCount());
            if (workCountEvent.getLoveCount() == 1) {
                videoInfoBean.set_love(1);
            }
            adapter.refreshItem(currentPosition);
        } else {
            for (RecommendEntity.ListBean listBean1 : adapter.getData()) {
                if (workCountEvent.getVideoId().equals(String.valueOf(listBean1.getVideo_info().getWorks_video_id()))) {
                    listBean1.getVideo_info().setWorks_love_count(listBean1.getVideo_info().getWorks_love_count() + workCountEvent.getLoveCount());
                    listBean1.getVideo_info().setWorks_commnet_count(listBean1.getVideo_info().getWorks_commnet_count() + workCountEvent.getCommentCount());
                    listBean1.getVideo_info().setWorks_forward_count(listBean1.getVideo_info().getWorks_forward_count() + workCountEvent.getForwardCount());
                    if (workCountEvent.getLoveCount() == 1) {
                        listBean1.getVideo_info().set_love(1);
                    }
                    adapter.refreshItem((adapter.getData().indexOf(listBean1)));
                    break;
                }
            }
        }
    }

    /**
     * Posts a +1 love delta for the video's id. This activity's own WorkCountEvent handler also
     * receives it, so the local count changes by the same path as changes from other screens.
     */
    @Override
    public void sendLikeEvent(int position) {
        VideoInfo videoInfoBean = ((RecommendEntity.ListBean) adapter.getData().get(position)).getVideo_info();
        WorkCountEvent mapleEvent = new WorkCountEvent();
        mapleEvent.setVideoId(String.valueOf(videoInfoBean.getWorks_video_id()));
        mapleEvent.setLoveCount(1);
        EventBus.getDefault().post(mapleEvent);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Marks every item by that user as followed when the user id is non-empty, then passes the id
     * and the user's is_follow value to notifyFollowChange. No item is rebound here.
     */
    @Override
    public void followUser(int position) {
        UserInfo userInfoBean = ((RecommendEntity.ListBean) adapter.getData().get(position)).getUser_info();
        String name = userInfoBean.getUser_id();
        if (!TextUtils.isEmpty(name))
            for (RecommendEntity.ListBean listBean : adapter.getData())
                if (listBean.getUser_info().getUser_id().equals(name))
                    listBean.getUser_info().set_follow(1);
        AppUtils.Companion.notifyFollowChange(name, userInfoBean.is_follow());
    }

    @Override
    public void showFollowSuccess(int position) {
        ToastUtils.showShort("已关注");
    }

    @Override
    public void showFollowFailed(int position) {
        ToastUtils.showShort("关注失败");
    }

    /**
     * Each call cancels and reposts the 2000 ms hide, so the volume bar stays up while keys are
     * pressed and goes away 2 seconds after the last change.
     */
    @Override
    public void showVolumeProgress(int position, int maxProgress) {
        handler.removeCallbacks(hideVolumeRunnable);
        handler.postDelayed(hideVolumeRunnable, 2000);
        mBottomProgressBarVolume.setProgress(position);
        mBottomProgressBarVolume.setVisibility(View.VISIBLE);
        mBottomProgressBar.setVisibility(View.GONE);

    }


    /**
     * Gives the new page's player this activity as touch listener and activity, starts it with a
     * network check, and records its position as current.
     */
    @Override
    public void onPageSelected(View itemView, int position) {

        playerView = (SimpleVideoPlayer) itemView.findViewById(R.id.video_item_player);
        playerView.setVideoTouchListener(this);
        playerView.setActivityAtPresent(this);
        playerView.startPlayWithNetCheck();
        currentPosition = position;
    }

    @Override
    public void onPageReleased(View itemView, int position) {
        // This local variable is the player of the page leaving the screen, not the playerView
        // field.
        SimpleVideoPlayer playerView = (SimpleVideoPlayer) itemView.findViewById(R.id.video_item_player);
        if (playerView != null) {

            playerView.setVideoTouchListener(null);
            playerView.release();
        }
    }

    /**
     * Resets the playback bar to 0 before the next video starts, then does the same setup as
     * onPageSelected, using childPosition as the current index.
     */
    @Override
    public void onPageChanged(@Nullable View parentView, View childView, int parentPosition, int childPosition, boolean isBottom) {

        mBottomProgressBar.setProgress(0);
        playerView = (SimpleVideoPlayer) childView.findViewById(R.id.video_item_player);
        playerView.setVideoTouchListener(this);
        playerView.setActivityAtPresent(this);
        playerView.startPlayWithNetCheck();
        currentPosition = childPosition;

    }


    /**
     * Here the currentPosition parameter is the player's value, not the field of the same name.
     */
    @Override
    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
        }
        Log.i("VideoActivity", "progress=" + progress + "secProgress" + secProgress + "currentPosition" + currentPosition + "duration" + duration);
    }

    /**
     * Passes the prepared callback on to the player's own onPrepared.
     */
    public void onPlayerPrepared(GSYVideoPlayer gsyVideoPlayer, int position) {

        ((SimpleVideoPlayer) gsyVideoPlayer).onPrepared();
    }

    @Override
    public void onClickUi(GSYVideoPlayer gsyVideoPlayer, int position) {
    }

    /**
     * The player's double tap likes the video, only for a logged-in user and only when the item is
     * not already liked, so it sends at most one like per unliked item.
     */
    @Override
    public void onDoubleTap(GSYVideoPlayer gsyVideoPlayer, int playPosition) {

        if (AppUtils.Companion.isLogin()) {
            RecommendEntity.ListBean listBean = (RecommendEntity.ListBean) adapter.getData().get(playPosition);
            VideoInfo videoInfoBean = listBean.getVideo_info();
            if (videoInfoBean.is_love() == 0) {
                likeVideo(playPosition);
            }
        }
    }

    /**
     * Volume keys go to RecommendManager and return true, so they are consumed here; all other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            RecommendManager.getInstance().volumeUp();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            RecommendManager.getInstance().volumeDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onMessageEvent(PayloadEvent event) {
        switch (event.getType()) {
            // Type 3 carries the id of a deleted video. The loop stops after adapter.remove,
            // so the list is not iterated again once it has changed.
            case 3:
                for (RecommendEntity.ListBean bean : adapter.getData()) {
                    int i = adapter.getData().indexOf(bean);
                    if (String.valueOf(bean.getVideo_info().getWorks_video_id()).equals(event.getData())) {
                        adapter.remove(i);
                        // When the current item was removed and items remain, the index is clamped
                        // to the last item and scrolled to. For example, removing index 4 of 5
                        // leaves 4 items, so i becomes 3. If nothing remains, the screen closes.
                        if (i == currentPosition && adapter.getData().size()!=0) {
                            layoutManager.removeViewAt(0);
                            if (i >= adapter.getData().size() - 1) {
                                i = adapter.getData().size() - 1;
                            }
                            mVideoRecycleView.scrollToPosition(i);
                        } else if (adapter.getData().size() == 0) {
                            finish();
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
