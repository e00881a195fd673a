/*
 * Shows a video's comments in a bottom sheet, loads them ten per page, and lets the user post,
 * reply to, like and delete comments. Each request map is built here, given common parameters by
 * ApiClient, and handed to CommentPresenter, which answers through the CommentView callbacks.
 * loadComments only fills params, so every caller passes params to the presenter right after it.
 * The reply target fields are shared with the emotion input dialog through ReplyInputCallback, and
 * sendReply and addLocalComment read them back. Likes, new comments and deletes change the adapter
 * list at once and also post EventBus events.
 */
package net.galsabex.pet.ui.comment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorvovex.common.media.loading.StatusLayout;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseDialogFragment;
import net.galsabex.pet.bean.Comment;
import net.galsabex.pet.bean.CommentBackEntity;
import net.galsabex.pet.bean.CommentEntity;
import net.galsabex.pet.bean.UserInfo;
import net.galsabex.pet.event.PetStats;
import net.galsabex.pet.event.UserIdValidator;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.dialog.DialogActionListener;
import net.galsabex.pet.ui.dialog.EmotionKeyBoardDialogFragment;
import net.galsabex.pet.ui.home.index.recommend.CommentAdapter;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.ui.user.userinfo.BindPhoneActivity;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.custom.NoFlickerItemAnimator;
import net.galsabex.pet.utils.json.GsonHolder;

import org.greenrobot.eventbus.EventBus;

public class CommentFragment extends BaseDialogFragment<CommentPresenter> implements CommentView, BaseQuickAdapter.RequestLoadMoreListener, ReplyInputCallback, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private CommentAdapter commentAdapter;
    RecyclerView recyclerView;
    TextView commentTextView;
    ImageView closeView;

    /**
     * Bundle keys. Because they are instance fields, newInstance reads them through the new
     * fragment. newInstance puts only the first two keys, so initView reads is_refresh with its
     * default of true.
     */
    public final String worksVideoIdKey = "works_video_id";
    public final String videoUserIdKey = "video_user_id";
    public final String isRefreshKey = "is_refresh";

    /**
     * One-based page of the last list request. loadComments sets or advances it, and onLoadMoreEnd
     * and onLoadMoreFail step it back.
     */
    private int page = 1;

    /**
     * Draft text from the input dialog. When it is empty, the next tap on the comment bar clears
     * any earlier reply target.
     */
    private String replyContent = "";

    private String hintText = "";

    private String replyNickName = "";

    /**
     * An empty replyUserId with replyCommentId 0 means a top-level comment on the video. For that
     * case sendReply sends videoUserId as the target.
     */
    private String replyUserId = "";

    private int replyCommentId = 0;

    private EmotionKeyBoardDialogFragment emotionDialog;

    private StatusLayout loadingView;

    private FragmentManager fragmentManager;
    private String worksVideoId;
    private String videoUserId;
    private LinearLayoutManager layoutManager;

    //当前滚动位置坐标
    private int scrollOffset = 0;
    //当前滚动位置下标
    private int scrollPosition = 0;

    /**
     * The map most recently built by loadComments. The presenter call that follows reads it.
     */
    private Map<String, Object> params;

    /**
     * The list of the video worksVideoId by videoUserId, loaded from the server when shown.
     */
    public static CommentFragment newInstance(String worksVideoId, String videoUserId) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(fragment.worksVideoIdKey, worksVideoId);
        args.putString(fragment.videoUserIdKey, videoUserId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * As above; the position and the hot comments of the caller's row are not used here.
     */
    public static CommentFragment newInstance(int position, String worksVideoId, String videoUserId, String hotCommentJson) {
        return newInstance(worksVideoId, videoUserId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_dialog;
    }

    @Override
    protected void initData() {
        presenter = new CommentPresenter();
    }

    /**
     * Requests the profile for the stored auth token. On success the presenter caches it as
     * user_info, which onCommentClick and replyToComment require before they open the input
     * dialog. The dialog is not opened from here, so the user has to tap again.
     */
    private void detachPresenter() {
        Map<String, Object> map2 = new HashMap<>();
        map2.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        //获取用户信息
        String infoMethod = "user/get_user_info";
        ApiClient.addCommonParams("1.0.0", infoMethod, map2);
        presenter.fetchUserInfo(map2);
    }

    /**
     * Stores the top visible row's adapter position and its top offset in pixels so that initView
     * can scroll back to them. An empty list stores 0 and 0.
     */
    private void saveScrollState() {
        View topView = layoutManager.getChildAt(0);  //获取可视的第一个view
        if (topView != null) {
            scrollOffset = topView.getTop();  //获取与该view的顶部的偏移量
            scrollPosition = layoutManager.getPosition(topView);  //得到该View的数组位置
        } else {
            scrollOffset = 0;
            scrollPosition = 0;
        }
    }

    /**
     * The checks run in order: login, bound phone number, cached profile. Only a user who passes
     * all three reaches the input dialog.
     */
    private void onCommentClick() {
        boolean login = CommonUtils.instance.isLoggedIn();
        if (!login) {
            goToLogin();
        } else {
            if (TextUtils.isEmpty(SPUtils.getInstance().getString("mobile"))) {
                AlertDialogHelper.instance.showDialogWithOkCancel("", getContext().getString(R.string.release_comment_bind_phone), getContext().getString(R.string.msg_tip_to_bind), getContext().getString(R.string.cancel), new DialogActionListener() {
                    @Override
                    public void onPositiveClick(AlertDialogFragment dialog, View view) {
                        startActivity(new Intent(getContext(), BindPhoneActivity.class));
                    }

                    @Override
                    public void onNegativeClick(AlertDialogFragment dialog, View view) {

                    }
                }, getChildFragmentManager(), "BIND_PHONE");
            } else {
                String gsonStr = SPUtils.getInstance().getString("user_info", "");
                if (TextUtils.isEmpty(gsonStr)) {
                    detachPresenter();
                } else {
                    // No draft means the previous reply target is stale. Resetting it here makes
                    // sendReply target the video author with comment id 0.
                    if (TextUtils.isEmpty(replyContent)) {
                        hintText = App.getApplication().getResources().getString(R.string.base_hint_comment);
                        replyNickName = "";
                        replyUserId = "";
                        replyCommentId = 0;
                    }
                    emotionDialog.setCallback(CommentFragment.this);
                    emotionDialog.show(fragmentManager, "CommentDialogFragment");
                }
            }
        }
    }

    /**
     * Types 0 and 1 reset page to 1, type 2 advances it, and any other value leaves it unchanged.
     * For example, after the first load a type 2 call requests page 2 with item_count 10.
     */
    private void loadComments(int type) {
        Map<String, Object> map = new HashMap<>(16);
        String authToken = SPUtils.getInstance().getString("auth_token", "");
        switch (type) {
            case 1:
                page = 1;
                break;
            case 0:
                page = 1;
                break;
            case 2:
                page++;
                break;
        }
        if (!TextUtils.isEmpty(authToken)) {
            map.put("auth_token", authToken);
        }
        map.put("works_video_id", worksVideoId);
        map.put("current_page", page);
        map.put("item_count", 10);
        map.put("comment_id", 0);
        ApiClient.addCommonParams("1.0.0", "comment/get_comment_list", map);
        params = map;
    }

    /**
     * Toggles the like on screen before the request is sent. The target and content fields read
     * afterwards are not changed by the toggle.
     */
    private void zanComment(int position) {
        int is_zan = commentAdapter.getData().get(position).is_zan();
        if (is_zan == 0) {
            markZanned(position, 0);
        } else {
            cancelZan(position);
        }
        Map<String, Object> map = new HashMap<>(16);
        String authToken = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(authToken)) {
            map.put("auth_token", authToken);
        }
        map.put("works_video_id", worksVideoId);

        map.put("target_uid", commentAdapter.getItem(position).getUser_info().getUser_id());

        map.put("comment_id", commentAdapter.getItem(position).getComment_id());

        map.put("target_cid", commentAdapter.getItem(position).getTarget_cid());

        map.put("content", commentAdapter.getItem(position).getComment_content());
        ApiClient.addCommonParams("1.0.0", "zan/done", map);
        // likeComment ignores both the response and any error, so the toggled state set above is
        // what stays displayed.
        presenter.likeComment(map, position);

    }

    @Override
    @SuppressLint("CheckResult")
    protected void initView(@NonNull View view) {
        // Without arguments or an activity, the method returns before any view or adapter is set
        // up.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            ToastUtils.showShort("activity == null");
            return;
        }
        fragmentManager = activity.getSupportFragmentManager();

        commentTextView = view.findViewById(R.id.tv_comment);
        recyclerView = view.findViewById(R.id.rv_list);
        closeView = view.findViewById(R.id.close_comment_iv);
        loadingView = new StatusLayout(recyclerView);
        emotionDialog = new EmotionKeyBoardDialogFragment();
        worksVideoId = args.getString(worksVideoIdKey, "");
        videoUserId = args.getString(videoUserIdKey, "");

        commentTextView.setOnClickListener(v -> {
            onCommentClick();
        });

        // enlarge the touch area of the close button
        ((View) closeView.getParent()).post(() -> {
            // This runs after layout, when the hit rect is valid. Adding 20 px on each side turns
            // a 48 by 48 rect into 88 by 88, and the parent's TouchDelegate forwards touches in
            // that area to the close button.
            Rect bounds = new Rect();
            closeView.setEnabled(true);
            closeView.getHitRect(bounds);
            final int TOUCH_SLOP = 20;
            bounds.top -= TOUCH_SLOP;
            bounds.bottom += TOUCH_SLOP;
            bounds.left -= TOUCH_SLOP;
            bounds.right += TOUCH_SLOP;
            TouchDelegate touchDelegate = new TouchDelegate(bounds, closeView);
            if (View.class.isInstance(closeView.getParent())) {
                ((View) closeView.getParent()).setTouchDelegate(touchDelegate);
            }

        });


        // Clicking the close button dismisses the whole bottom sheet dialog.
        RxView.clicks(closeView).subscribe((Consumer<Object>) value -> {
            getDialog().dismiss();
        });

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // When the view is recreated on the same fragment, the previous adapter's rows are kept
        // here before a fresh adapter replaces it.
        List<Comment> commentList = new ArrayList<>();
        if (commentAdapter != null) {
            commentList.addAll(commentAdapter.getData());
        }
        commentAdapter = new CommentAdapter();
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setOnItemChildClickListener(this);
        recyclerView.setItemAnimator(new NoFlickerItemAnimator());
        recyclerView.setAdapter(commentAdapter);

        boolean is_refresh = args.getBoolean(isRefreshKey, true);
        // A refresh, or having no kept rows, triggers a first-page load. Otherwise the kept rows
        // are shown again at the position saved by saveScrollState.
        if (is_refresh || commentList.isEmpty()) {
            loadingView.showLoading();
            loadComments(0);
            presenter.loadComments(params);
        } else {
            commentAdapter.getData().addAll(commentList);
            commentAdapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    @Override
    public void showEmptyView() {
        // The presenter calls this when the first page is empty or has a nonzero code. The empty
        // state appears only if the adapter holds no rows.
        if (commentAdapter.getData().size() == 0) {
            loadingView.showEmpty(null);
        } else {
            loadingView.restore();
        }
    }

    @Override
    public void onLoadMoreEnd() {
        commentAdapter.loadMoreEnd();
        // Undoes the increment from loadComments(2), because that page returned no rows.
        page--;
    }

    /**
     * For example, zan_count 4 becomes 5 and is_zan becomes 1. The comment author's id is posted
     * as a UserIdValidator event.
     */
    public void markZanned(int position, int task_count) {
        commentAdapter.getData().get(position).set_zan(1);
        commentAdapter.getData().get(position).setZan_count(commentAdapter.getData().get(position).getZan_count() + 1);
        commentAdapter.getData().get(position).setTask_count(task_count);
        commentAdapter.notifyItemChanged(position);
        EventBus.getDefault().post(new UserIdValidator(String.valueOf(commentAdapter.getData().get(position).getUser_info().getUser_id())));
    }

    /**
     * The reverse of markZanned, so zan_count 5 becomes 4. task_count is left unchanged here.
     */
    public void cancelZan(int position) {
        commentAdapter.getData().get(position).set_zan(0);
        commentAdapter.getData().get(position).setZan_count(commentAdapter.getData().get(position).getZan_count() - 1);
        commentAdapter.notifyItemChanged(position);
        EventBus.getDefault().post(new UserIdValidator(String.valueOf(commentAdapter.getData().get(position).getUser_info().getUser_id())));
    }

    @Override
    public void showToast(String item) {
        ToastUtils.showLong(item);
    }

    @Override
    public String getReplyContent() {
        return replyContent;
    }

    @Override
    public void sendReply(String reply) {
        // For a top-level comment, this sends target_uid as videoUserId and target_cid as "0". For
        // a reply, it sends the chosen comment's author and id.
        String reply_user_id = replyUserId.equals("") ? videoUserId : replyUserId;
        presenter.addComment(worksVideoId, reply, reply_user_id, replyCommentId + "", videoUserId);
    }

    @Override
    public String getHintText() {
        return hintText;
    }

    @Override
    public void setReplyContent(String emoji) {
        // Keeps the draft and mirrors it onto the comment bar, so the bar shows unsent text.
        this.replyContent = emoji;
        commentTextView.setText(emoji);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
    }

    /**
     * Sends status 1 with the comment id. The position captured when the user confirms is the row
     * that onDeleteSuccess later removes.
     */
    private void deleteComment(int position) {
        Map<String, Object> map1 = new HashMap<>();
        map1.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map1.put("works_video_id", worksVideoId);
        map1.put("comment_id", commentAdapter.getItem(position).getComment_id());
        map1.put("status", 1);
        String deleteString = "comment/del_comment";
        ApiClient.addCommonParams("1.0.0", deleteString, map1);
        presenter.deleteComment(map1, position);
    }

    @Override
    public void appendComments(CommentEntity body) {
        commentAdapter.addData(body.getList());
        // Tells the adapter this page finished so it can request the next one.
        commentAdapter.loadMoreComplete();
    }

    @Override
    public void onDeleteSuccess(int position, String message) {
        ToastUtils.showLong(message);
        // Removes the row at the position passed to deleteComment. When the last row goes, the
        // empty state is shown.
        commentAdapter.remove(position);
        if (commentAdapter.getData().size() == 0) {
            loadingView.showEmpty(null);
        }
        // Posts score -1 for this video, the counterpart of the +1 posted in onCommentSuccess.
        PetStats petStats = new PetStats();
        petStats.setLabel(worksVideoId);
        petStats.setScore(-1);
        EventBus.getDefault().post(petStats);
    }

    @Override
    public void showComments(CommentEntity body) {
        // On the first load the list is replaced. If rows already exist, the new ones are
        // appended.
        if (commentAdapter.getData().size() == 0) {
            commentAdapter.setNewData(body.getList());
        } else {
            commentAdapter.addData(body.getList());
        }
        loadingView.restore();
    }

    @Override
    public void showCommentError() {
        showMessage(getString(R.string.base_error_comment_fail));
    }

    @Override
    public void onCommentSuccess(CommentBackEntity data) {
        // Vibrates and shows the task integral toast only when the server awarded more than zero.
        if (data.getTask_integral_number() > 0) {
            PetUtils.getInstance().vibrate2();
            App.showToast(getString(R.string.base_format_score_comment, data.getTask_integral_number()));
        }
        emotionDialog.clearInput();
        emotionDialog.dismissAllowingStateLoss();
        String userInfo = SPUtils.getInstance().getString("user_info", "");
        // The new comment is built locally from the server reply and the cached profile instead of
        // reloading the list.
        addLocalComment(data.getContent(), data, userInfo);
        PetStats petStats = new PetStats();
        petStats.setLabel(worksVideoId);
        petStats.setScore(1);
        EventBus.getDefault().post(petStats);
        //视频作者
        EventBus.getDefault().post(new UserIdValidator(String.valueOf(videoUserId)));
        //当前用户
        String user_id = String.valueOf(SPUtils.getInstance().getString("user_id", ""));
        // Posts the current user's id, after the video author's id above.
        EventBus.getDefault().post(new UserIdValidator(user_id));
    }

    private void addLocalComment(String replyStr, CommentBackEntity data, String userInfo) {
        loadingView.restore();
        Comment comment = new Comment();
        // The new comment's floor is the top row's floor plus one, so a top floor of 12 gives 13.
        // An empty list starts at floor 1.
        if (commentAdapter.getData().size() == 0) {
            comment.setComment_floor(1);
        } else if (commentAdapter.getData().size() > 0) {
            int comment_floor = commentAdapter.getData().get(0).getComment_floor();
            comment.setComment_floor(comment_floor + 1);
        }

        comment.setTask_count(data.getComment_task());
        // Parses the cached user_info JSON and overwrites its user id with the stored user_id.
        UserInfo userInfo1 = GsonHolder.getGson().fromJson(userInfo, UserInfo.class);
        userInfo1.setUser_id(SPUtils.getInstance().getString("user_id", ""));
        comment.setUser_info(userInfo1);
        comment.setZan_count(0);
        comment.set_zan(0);
        // add_time is in seconds, so the milliseconds are divided by 1000.
        comment.setAdd_time(System.currentTimeMillis() / 1000);
        comment.setComment_content(replyStr);
        comment.setComment_id(data.getComment_id());

        UserInfo targetUser = new UserInfo();
        // Carries the reply target's nick name, which is empty for a top-level comment.
        targetUser.setNick_name(replyNickName);

        comment.setTarget_user_info(targetUser);

        // Inserts the comment at the top, matching the floor numbering above, and scrolls up to
        // show it.
        commentAdapter.addData(0, comment);
        recyclerView.smoothScrollToPosition(0);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Tapping the comment text starts a reply, the same as tapping the whole row.
            case R.id.comment_content_tv:
                replyToComment(adapter, position);
                break;

            case R.id.comment_head_iv:
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // Passes the comment author's profile to UserInfoActivity as JSON under user_info.
                intent.putExtra("user_info", GsonHolder.getGson().toJson(commentAdapter.getData().get(position).getUser_info()));
                startActivity(intent);
                break;

            case R.id.comment_love_tv:
                boolean login = CommonUtils.instance.isLoggedIn();
                if (login) {
                    String id = commentAdapter.getData().get(position).getUser_info().getUser_id();
                    String userId = SPUtils.getInstance().getString("user_id");
                    // Users cannot like their own comments. The check compares the row's user id
                    // with the stored user_id.
                    if (id.equals(String.valueOf(userId))) {
                        ToastUtils.showShort(getResources().getString(R.string.comment_zan_disable));
                    } else {
                        zanComment(position);
                    }

                } else {
                    goToLogin();
                }
                break;

            case R.id.comment_del:
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Deletion only starts after the user confirms in this dialog.
                AlertDialogHelper.instance.showDialogWithOkCancel("", getResources().getString(R.string.base_del_tip), getResources().getString(R.string.msg_delete), getResources().getString(R.string.cancel), new DialogActionListener() {
                            @Override
                            public void onPositiveClick(AlertDialogFragment dialog, View view) {
                                deleteComment(position);
                            }

                            @Override
                            public void onNegativeClick(AlertDialogFragment dialog, View view) {

                            }
                        },
                        activity.getSupportFragmentManager(), "DEL_COMMENT");
                break;
            default:
                break;
        }


    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        replyToComment(adapter, position);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances page first, so loadMoreComments requests the next page.
        loadComments(2);
        presenter.loadMoreComments(params);
    }

    private void replyToComment(BaseQuickAdapter adapter, int position) {
        boolean login = CommonUtils.instance.isLoggedIn();
        if (!login) {
            goToLogin();
        } else {
            String gsonStr = SPUtils.getInstance().getString("user_info", "");
            if (TextUtils.isEmpty(gsonStr)) {
                detachPresenter();
            } else {
                // Unlike onCommentClick, the cached profile is checked before the bound phone
                // number.
                boolean hasMobile = !TextUtils.isEmpty(SPUtils.getInstance().getString("mobile"));
                if (hasMobile) {
                    String id = commentAdapter.getData().get(position).getUser_info().getUser_id();
                    String userId = SPUtils.getInstance().getString("user_id");
                    if (id.equals(userId)) {
                        ToastUtils.showShort(getResources().getString(R.string.comment_disable));
                    } else {
                        // Stores the chosen comment's author and id as the reply target that
                        // sendReply and addLocalComment read.
                        replyNickName = ((Comment) (adapter.getData().get(position))).getUser_info().getNick_name();
                        hintText = "回复 @" + replyNickName + " :";
                        replyUserId = ((Comment) (adapter.getData().get(position))).getUser_info().getUser_id();
                        replyCommentId = ((Comment) (adapter.getData().get(position))).getComment_id();
                        // Clears the draft so text typed for another target does not carry over
                        // into this reply.
                        replyContent = "";
                        emotionDialog.setCallback(CommentFragment.this);
                        emotionDialog.show(getActivity().getSupportFragmentManager(), "CommentDialogFragment");
                    }
                } else {
                    AlertDialogHelper.instance.showDialogWithOkCancel("", getContext().getString(R.string.release_comment_bind_phone), getContext().getString(R.string.msg_tip_to_bind), getContext().getString(R.string.cancel), new DialogActionListener() {
                        @Override
                        public void onPositiveClick(AlertDialogFragment dialog, View view) {
                            startActivity(new Intent(getContext(), BindPhoneActivity.class));
                        }

                        @Override
                        public void onNegativeClick(AlertDialogFragment dialog, View view) {

                        }
                    }, getChildFragmentManager(), "BIND_PHONE");
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Also called from onDestroyView, so a view recreated later can restore the scroll
        // position.
        saveScrollState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveScrollState();
    }

    @Override
    public void onLoadMoreFail() {
        // First-load errors also arrive here, and page never drops below 1. For example, a failed
        // page 3 sets page to 2, so the next retry asks for page 3 again.
        if (page != 1) {
            page--;
        }
        commentAdapter.loadMoreFail();
    }
}
