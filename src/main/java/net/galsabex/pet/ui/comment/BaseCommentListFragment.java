/*
 * Shows the comments of one item in a paged list and lets the user post, reply to, like and delete
 * them. Each action builds a parameter map and wraps it with ApiClient.addCommonParams. The
 * presenter then sends it with a request code: 0 list, 1 like, 2 delete, 4 post. onResponse
 * switches on that code to update the adapter and post EventBus events. Adapter data keeps a
 * type-1 header holding the comment count at index 0, with type-2 comment entries after it.
 */
package net.galsabex.pet.ui.comment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseMvpFragment;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.Comment;
import net.galsabex.pet.bean.CommentBackEntity;
import net.galsabex.pet.bean.CommentEntity;
import net.galsabex.pet.bean.CommentListEntity;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.bean.UserInfo;
import net.galsabex.pet.event.CommentAddedEvent;
import net.galsabex.pet.event.CommentCountEvent;
import net.galsabex.pet.event.UserChangeEvent;
import net.galsabex.pet.event.VideoActionEvent;
import net.galsabex.pet.event.WorksVideoEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.CommonDialog;
import net.galsabex.pet.ui.dialog.DialogClickListener;
import net.galsabex.pet.ui.msg.bean.LikeData;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.ui.user.login.CommentContract;
import net.galsabex.pet.ui.user.login.CommentPresenter;
import net.galsabex.pet.ui.user.userinfo.BindPhoneActivity;
import net.galsabex.pet.utils.DialogUtils;
import net.galsabex.pet.utils.DynamicUtils;
import net.galsabex.pet.utils.LoadingManager;
import net.galsabex.pet.utils.LoadingUtils;
import net.galsabex.pet.utils.animator.ListItemAnimator;
import net.galsabex.pet.utils.json.GsonHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：评论列表
 */
public class BaseCommentListFragment extends BaseMvpFragment<CommentPresenter>
        implements BaseQuickAdapter.RequestLoadMoreListener, CommentInputCallback, CommentContract.CommentView {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public CommentListAdapter commentAdapter;
    /**
     * 1 means reload from the first page and 2 means append the next page; loadCommentList and
     * onResponse both branch on it.
     */
    public int pageMode = 1;
    /**
     * Page last requested; reset to 1 on reload and raised by one on each load-more request.
     */
    public int currentPage = 1;
    /**
     * Item whose comments are shown; its id goes into every request without a null check, so it
     * must be set before loading or posting.
     */
    public Dynamics dynamics;
    /**
     * Index into the adapter data of the comment that the latest reply, like or delete acts on;
     * the responses read it back to find the row to update.
     */
    public int replyPosition = 0;
    /**
     * While empty, a tap on the input box resets the hint and reply nickname to those of a plain
     * comment.
     */
    private String draftComment = "";
    private int scrollPosition;
    /**
     * Raised when a smooth scroll toward a row below the visible range starts; the scroll listener
     * lowers it once scrolling goes idle.
     */
    private boolean pendingScroll;
    @BindView(R.id.et_comment)
    TextView et_comment;
    /**
     * Dialog last opened for typing; a successful post response closes it through this reference.
     */
    private CommentDialogFragment commentDialog;
    private String hintText = "";//键盘提示文本
    private String replyToNickName = "";//回复昵称
    /**
     * 定义 模式 0:评论 1:回复
     */
    private int commentMode = 0;
    /**
     * 标志位，是否定位回复那条评论的位置
     */
    public int autoScrollOnReply = 0;


    /**
     * Called by the adapter when the list nears its end; mode 2 makes loadCommentList ask for the
     * next page and onResponse append instead of replace.
     */
    @Override
    public void onLoadMoreRequested() {
        pageMode = 2;
        loadCommentList();
    }

    @Override
    protected void createPresenter() {
        mPresenter = new CommentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_comment_list;
    }

    /**
     * Sets up the list and its listeners; the reply, like and delete handlers all read the comment
     * at the clicked position, so positions are indexes into the adapter data.
     */
    @Override
    protected void initView(View view) {
        commentAdapter = new CommentListAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only clears the flag when the scroll started by scrollToPosition comes to rest.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                }
            }

        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ListItemAnimator());
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        //监听点击事件
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.comment_content_tv://评论内容
                        // Reply mode is set before the checks below, so it stays 1 even if they
                        // stop here, until another tap changes it.
                        commentMode = 1;
                        if (DynamicUtils.instance.isLoggedIn()) {
                            // A logged-in user with no stored mobile number is asked to bind one
                            // instead of replying.
                            if (TextUtils.isEmpty(SPUtils.getInstance().getString("mobile"))) {
                                DialogUtils.DialogHelper.showDialog("", getContext().getString(R.string.release_comment_bind_phone), getContext().getString(R.string.msg_tip_to_bind), getContext().getString(R.string.cancel), new DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(CommonDialog dialog, View view) {
                                        startActivity(new Intent(getContext(), BindPhoneActivity.class));
                                    }

                                    @Override
                                    public void onNegativeClick(CommonDialog dialog, View view) {

                                    }
                                }, getChildFragmentManager(), "BIND_PHONE");
                            } else {
                                //判断 评论的是否是自己的评论,不能进行回复
                                if (String.valueOf(commentAdapter.getData().get(position).getComment().getUser_info().getUser_id()).equals(String.valueOf(SPUtils.getInstance().getString("user_id")))) {
                                    // Reached when the author id, compared as text with the stored
                                    // user_id, is the current user's; replying to oneself is
                                    // refused.
                                    ToastUtils.showShort(getResources().getString(R.string.comment_disable));
                                } else {
                                    // Stores the target row for sendComment and builds the hint
                                    // from the author's nickname, e.g. "回复 @abc :" for nickname
                                    // abc. The draft is cleared, so the next tap on the input box
                                    // returns to plain-comment mode.
                                    replyPosition = position;
                                    replyToNickName = commentAdapter.getData().get(position).getComment().getUser_info().getNick_name();
                                    hintText = "回复 @" + replyToNickName + " :";
                                    draftComment = "";
                                    commentDialog = new CommentDialogFragment();
                                    commentDialog.setInputCallback(BaseCommentListFragment.this);
                                    commentDialog.show(getActivity().getSupportFragmentManager(), "CommentDialogFragment");
                                }
                            }

                        } else {
                            toLogin();
                        }
                        break;
                    case R.id.comment_head_iv://头像
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        intent.putExtra("user_info", GsonHolder.getGson().toJson(commentAdapter.getData().get(position).getComment().getUser_info()));
                        startActivity(intent);
                        break;
                    case R.id.comment_del://删除
                        FragmentActivity activity = getActivity();
                        // The confirm dialog needs the activity's fragment manager, so nothing
                        // happens once the fragment has no activity.
                        if (activity == null) {
                            return;
                        }
                        DialogUtils.DialogHelper.showDialog("", getResources().getString(R.string.base_del_tip), getResources().getString(R.string.msg_delete), getResources().getString(R.string.cancel), new DialogClickListener() {
                            @Override
                            public void onPositiveClick(CommonDialog dialog, View view) {
                                // Recorded only on confirm, so the delete response removes the row
                                // that was actually confirmed.
                                replyPosition = position;
                                deleteComment(position);
                            }

                            @Override
                            public void onNegativeClick(CommonDialog dialog, View view) {

                            }
                        }, activity.getSupportFragmentManager(), "DEL_COMMENT");
                        break;
                    case R.id.comment_love_tv://赞
                        if (DynamicUtils.instance.isLoggedIn()) {
                            //判断 点赞的是否是自己的评论
                            if (String.valueOf(commentAdapter.getData().get(position).getComment().getUser_info().getUser_id()).equals(String.valueOf(SPUtils.getInstance().getString("user_id")))) {
                                // Liking one's own comment is refused with a toast and no request
                                // is sent.
                                ToastUtils.showShort(getResources().getString(R.string.comment_zan_disable));
                            } else {
                                replyPosition = position;
                                likeComment(position);
                            }
                        } else {
                            toLogin();
                        }
                        break;
                }

            }
        });
        // throttleFirst keeps only the first tap in each 600 ms window, so a double tap opens one
        // dialog.
        com.jakewharton.rxbinding2.view.RxView.clicks(et_comment).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object i) throws Exception {
                if (DynamicUtils.instance.isLoggedIn()) {
                    if (TextUtils.isEmpty(SPUtils.getInstance().getString("mobile"))) {
                        DialogUtils.DialogHelper.showDialog("", getContext().getString(R.string.release_comment_bind_phone), getContext().getString(R.string.msg_tip_to_bind), getContext().getString(R.string.cancel), new DialogClickListener() {
                            @Override
                            public void onPositiveClick(CommonDialog dialog, View view) {
                                startActivity(new Intent(getContext(), BindPhoneActivity.class));
                            }

                            @Override
                            public void onNegativeClick(CommonDialog dialog, View view) {

                            }
                        }, getChildFragmentManager(), "BIND_PHONE");
                    } else {

                        // With no draft left over from a reply, the dialog shows the default hint
                        // and the posted comment carries no reply nickname.
                        if (TextUtils.isEmpty(draftComment)) {
                            hintText = getResources().getString(R.string.base_hint_comment);
                            replyToNickName = "";
                        }
                        // Mode 0 makes onCommentSubmit post a top-level comment addressed to the
                        // item's author.
                        commentMode = 0;
                        commentDialog = new CommentDialogFragment();
                        commentDialog.setInputCallback(BaseCommentListFragment.this);
                        commentDialog.show(getActivity().getSupportFragmentManager(), "CommentDialogFragment");
                    }
                } else {
                    toLogin();
                }
            }
        });
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(et_comment).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // text changes are not handled here
            }
        });

    }

    /**
     * 发送评论
     */
    public void sendComment(int mode, String comment) {
        // Sent as request code 4; auth_token is added only when one is stored.
        Map<String, Object> param = new HashMap<>(16);
        String auth = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(auth)) {
            param.put("auth_token", auth);
        }
        param.put("works_video_id", dynamics.getId());
        param.put("content", comment);
        param.put("video_user_id", dynamics.getUser_info().getUser_id());
        // Mode 0 addresses the item's author with target_cid 0. Any other mode addresses the
        // author and id of the comment at replyPosition, set by the reply tap.
        if (mode == 0) {
            param.put("target_uid", dynamics.getUser_info().getUser_id());
            param.put("target_cid", 0);
        } else {
            param.put("target_uid", commentAdapter.getData().get(replyPosition).getComment().getUser_info().getUser_id());
            param.put("target_cid", commentAdapter.getData().get(replyPosition).getComment().getComment_id());
        }
        Map<String, Object> json = ApiClient.addCommonParams("1.0.0", "comment/add_comment", param);
        mPresenter.request(json, 4);
    }

    /**
     * 获取评论列表
     */
    public void loadCommentList() {
        // pageMode 1 restarts at page 1; any other value asks for the page after the last one,
        // e.g. 1 becomes 2 on the first load-more.
        if (pageMode == 1) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        Map<String, Object> param = new HashMap<>();
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("auth_token"))) {
            param.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        }
        param.put("works_video_id", dynamics.getId());
        param.put("current_page", currentPage);
        // Ten comments are asked for per page.
        param.put("item_count", 10);
        Map<String, Object> json = ApiClient.addCommonParams("1.0.0", "comment/get_comment_list", param);
        mPresenter.request(json, 0);
    }

    /**
     * 点赞评论
     */
    private void likeComment(int postion) {
        // Sent as request code 1; the response code tells whether the server recorded a like (0)
        // or removed one (2).
        Map<String, Object> param = new HashMap<>(16);
        String auth = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(auth)) {
            param.put("auth_token", auth);
        }
        param.put("works_video_id", dynamics.getId());
        param.put("target_uid", commentAdapter.getItem(postion).getComment().getUser_info().getUser_id());
        param.put("comment_id", commentAdapter.getItem(postion).getComment().getComment_id());
        param.put("target_cid", commentAdapter.getItem(postion).getComment().getTarget_cid());
        param.put("content", commentAdapter.getItem(postion).getComment().getComment_content());//评论内容
        Map<String, Object> json = ApiClient.addCommonParams("1.0.0", "zan/done", param);
        mPresenter.request(json, 1);
    }

    /**
     * 删除评论
     */
    private void deleteComment(int postion) {
        // Unlike the other requests, auth_token is put in even when the stored value is empty.
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("works_video_id", dynamics.getId());
        map.put("comment_id", commentAdapter.getItem(postion).getComment().getComment_id());
        map.put("status", 1);

        Map<String, Object> json = ApiClient.addCommonParams("1.0.0", "comment/del_comment", map);
        mPresenter.request(json, 2);

    }

    @Override
    public void onCommentSubmit(String content) {
        // Empty text is dropped; otherwise the mode set by the last tap (0 comment, 1 reply)
        // decides how sendComment addresses it.
        if (TextUtils.isEmpty(content)) {
            return;
        } else
            sendComment(commentMode, content);
    }

    @Override
    public void onCommentTextChanged(String text) {
    }

    @Override
    public void onCommentTextCleared(String text) {
    }

    /**
     * Read by the dialog for its input hint; the tap handlers set it before the dialog opens.
     */
    @Override
    public String getHintText() {
        return hintText;
    }

    @Override
    public String getCommentPlaceholder() {
        return "";
    }

    /**
     * Parses the raw JSON by the request code given to mPresenter.request and updates the list to
     * match; codes other than 0, 1, 2 and 4 are ignored.
     */
    @Override
    public void onResponse(String response, int reqCode) {
        switch (reqCode) {
            case 0://评论列表
                CommentEntity commList = GsonHolder.getGson().fromJson(response, CommentEntity.class);
                switch (commList.getCode()) {
                    case 0://成功
                        // A reload rebuilds the whole list: one header with the server's count,
                        // then one type-2 entry per comment.
                        if (pageMode == 1) {
                            List<CommentListEntity> list = new ArrayList<>();
                            CommentListEntity entity = new CommentListEntity(1);
                            entity.setComment_count(commList.getComment_count());
                            list.add(entity);
                            for (Comment item : commList.getList()) {
                                CommentListEntity entity2 = new CommentListEntity(2);
                                entity2.setComment(item);
                                list.add(entity2);
                            }
                            commentAdapter.setNewData(list);
                            commentAdapter.disableLoadMoreIfNotFullPage(recyclerView);
                        } else {
                            List<CommentListEntity> list = new ArrayList<>();
                            for (Comment item : commList.getList()) {
                                CommentListEntity entity = new CommentListEntity(2);
                                entity.setComment(item);
                                list.add(entity);
                            }
                            commentAdapter.addData(list);
                            commentAdapter.loadMoreComplete();
                        }
                        break;
                    case 2://列表为空
                        // An empty result on a blank list still adds the header so the count row
                        // shows; in every case load-more is stopped.
                        if (commentAdapter.getData().size() == 0) {
                            List<CommentListEntity> list = new ArrayList<>();
                            CommentListEntity entity = new CommentListEntity(1);
                            entity.setComment_count(commList.getComment_count());
                            list.add(entity);
                            commentAdapter.setNewData(list);
                            commentAdapter.disableLoadMoreIfNotFullPage(recyclerView);
                        }
                        commentAdapter.loadMoreEnd();
                        break;
                    // Code 3 only stops load-more and keeps the list as it is.
                    case 3:
                        commentAdapter.loadMoreEnd();
                        break;
                }
                // With the flag at 1, every list response scrolls toward index 1, the first
                // comment after the header.
                if (autoScrollOnReply == 1) {
                    scrollToPosition(recyclerView, 1);
                }
                break;
            case 1://点赞评论
                LikeData likeData = GsonHolder.getGson().fromJson(response, LikeData.class);
                switch (likeData.getCode()) {
                    case 0://成功
                        // Code 0 marks the comment as liked and adds one to its count. Code 2
                        // below clears the like and lowers the count only while it is above zero,
                        // e.g. 0 stays 0.
                        commentAdapter.getData().get(replyPosition).getComment().set_zan(1);
                        commentAdapter.getData().get(replyPosition).getComment()
                                .setZan_count(commentAdapter.getData().get(replyPosition).getComment().getZan_count() + 1);
                        commentAdapter.notifyItemChanged(replyPosition+1);
                        // Tells other screens that the comment author's data changed.
                        EventBus.getDefault().post(new UserChangeEvent(String.valueOf(commentAdapter.getData().get(replyPosition).getComment().getUser_info().getUser_id())));
                        break;
                    case 1:
                        break;
                    case 2://取消赞
                        commentAdapter.getData().get(replyPosition).getComment().set_zan(0);
                        if (commentAdapter.getData().get(replyPosition).getComment().getZan_count() > 0)
                            commentAdapter.getData().get(replyPosition).getComment()
                                    .setZan_count(commentAdapter.getData().get(replyPosition).getComment().getZan_count() - 1);
                        commentAdapter.notifyItemChanged(replyPosition + 1);
                        EventBus.getDefault().post(new UserChangeEvent(String.valueOf(commentAdapter.getData().get(replyPosition).getComment().getUser_info().getUser_id())));
                        break;
                }
                break;
            case 2://删除评论
                BaseBean baseBean = GsonHolder.getGson().fromJson(response, BaseBean.class);
                // The server message is shown whatever the result code.
                ToastUtils.showLong(baseBean.getMessage());
                switch (baseBean.getCode()) {
                    case 0:
                        // Removes the row at replyPosition, then lowers the header count at index
                        // 0 by one, e.g. 12 to 11. The new count and the changed item are then
                        // announced.
                        commentAdapter.remove(replyPosition);
                        //更新头部评论数
                        CommentListEntity entity = commentAdapter.getData().get(0);
                        entity.setComment_count(entity.getComment_count() - 1);
                        commentAdapter.notifyItemChanged(1);
                        EventBus.getDefault().post(new CommentCountEvent(entity.getComment_count()));
                        EventBus.getDefault().post(new WorksVideoEvent(dynamics.getId()));
                        break;
                    default:

                        break;
                }
                break;
            case 4://提交评论
                // The loading indicator is hidden before parsing, so it also goes away when the
                // post fails.
                LoadingUtils.instance.hide();
                CommentBackEntity commentBackEntity = GsonHolder.getGson().fromJson(response, CommentBackEntity.class);
                if (commentBackEntity.getCode() == 0) {
                    // commentDialog was set when the dialog opened, so a successful post closes it
                    // and hides the keyboard.
                    commentDialog.onDismiss(null);
                    KeyboardUtils.hideSoftInput(getActivity());
                    // Points earned for commenting are shown in a dialog; with none, the server
                    // message is toasted instead.
                    if (commentBackEntity.getTask_integral_number() > 0) {
                        LoadingManager.getInstance().dismiss();
                        App.showDialog(getString(R.string.base_format_score_comment,
                                commentBackEntity.getTask_integral_number()));
                    } else {
                        ToastUtils.showLong(commentBackEntity.getMessage());
                    }
                    // The new comment is built locally from the response and the stored profile
                    // instead of reloading the list.
                    addLocalComment(commentBackEntity.getContent(), commentBackEntity, SPUtils.getInstance().getString("user_info", ""));
                    // Action 1 with the item id, then comment-added and user-changed events for
                    // the item's author and the current user, let other screens refresh their
                    // counts.
                    VideoActionEvent event = new VideoActionEvent();
                    event.setWorksVideoId(dynamics.getId());
                    event.setAction(1);
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new CommentAddedEvent(dynamics.getId()));
                    EventBus.getDefault().post(new UserChangeEvent(String.valueOf(dynamics.getUser_info().getUser_id())));
                    String user_id = SPUtils.getInstance().getString("user_id", "");
                    EventBus.getDefault().post(new UserChangeEvent(String.valueOf(user_id)));
                } else {
                    ToastUtils.showLong(commentBackEntity.getMessage());
                }
                break;
        }
    }


    /**
     * Builds a Comment from the post response and the stored user_info JSON, with zero likes and
     * the current time in seconds. The reply nickname is whatever replyToNickName holds, empty
     * after a plain-comment tap. A blank list gets a new header with count 1 before the entry.
     * Otherwise the entry is inserted at index 1, right after the header, and the header count
     * rises by one, e.g. 5 to 6.
     */
    private void addLocalComment(String commentContent, CommentBackEntity commentBackEntity, String s) {
        Comment comment = new Comment();
        comment.setTask_count(commentBackEntity.getComment_task());
        UserInfo userInfo = GsonHolder.getGson().fromJson(s, UserInfo.class);
        // The id comes from the separately stored user_id, not from the profile JSON.
        userInfo.setUser_id(SPUtils.getInstance().getString("user_id", ""));
        comment.setUser_info(userInfo);
        comment.setZan_count(0);
        comment.set_zan(0);
        comment.setAdd_time(System.currentTimeMillis() / 1000);
        comment.setComment_content(commentContent);
        comment.setComment_id(commentBackEntity.getComment_id());
        UserInfo chooseUser = new UserInfo();
        chooseUser.setNick_name(replyToNickName);
        comment.setTarget_user_info(chooseUser);
        List<CommentListEntity> list = new ArrayList<>();
        if (commentAdapter.getData().size() == 0) {
            CommentListEntity entity = new CommentListEntity(1);
            entity.setComment_count(1);
            list.add(entity);
            CommentListEntity entity2 = new CommentListEntity(2);
            entity2.setComment(comment);
            list.add(entity2);
            commentAdapter.setNewData(list);
            commentAdapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {
            CommentListEntity entity2 = new CommentListEntity(2);
            entity2.setComment(comment);
            list.add(entity2);
            commentAdapter.addData(1, list);
            CommentListEntity entity = commentAdapter.getData().get(0);
            entity.setComment_count(entity.getComment_count() + 1);
            commentAdapter.notifyItemChanged(1);
            EventBus.getDefault().post(new CommentCountEvent(entity.getComment_count()));
        }
        scrollToPosition(recyclerView, 2);
    }


    /**
     * Moves the list toward the given adapter position, and does nothing when DynamicUtils rejects
     * the current item. The first and last attached children give the visible range. A target
     * above or below that range gets a smooth scroll to the position. A target inside it is
     * scrolled by its child's top, so it lands at the top edge. E.g. with rows 3 to 8 visible,
     * position 5 is child 2, and the list scrolls by that child's top offset.
     */
    public void scrollToPosition(RecyclerView mRecyclerView, int position) {
        if (!DynamicUtils.instance.checkDynamics(dynamics)) {
            return;
        }
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int childIndex = position - firstItem;
            if (childIndex >= 0 && childIndex < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(childIndex).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // For a target below the visible range, the position is recorded and pendingScroll is
            // raised until the scroll goes idle.
            mRecyclerView.smoothScrollToPosition(position);
            scrollPosition = position;
            pendingScroll = true;
        }
    }

}
