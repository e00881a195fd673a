/*
 * Shows the comment list for one Dynamics item and lets the user like, reply to, post and delete
 * comments. Each action builds a parameter map and passes it to the presenter with a numeric tag.
 * showResult switches on that tag to parse the JSON reply and update the CommentListAdapter in
 * place. The list holds an optional hot block (a type-1 header and type-2 items), then a type-3
 * header with the comment count, then type-4 comments, and offset arithmetic finds that type-3
 * header. selectedPosition, commentMode and the reply hint are set by click handlers before a
 * request and read again when its reply arrives.
 */
package net.galsabex.pet.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.base.adapter.CommentListAdapter;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.Comment;
import net.galsabex.pet.bean.CommentBackEntity;
import net.galsabex.pet.bean.CommentEntity;
import net.galsabex.pet.bean.CommentListEntity;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.bean.UserInfo;
import net.galsabex.pet.event.CounterHolder;
import net.galsabex.pet.event.IdHolder;
import net.galsabex.pet.event.ItemIdHolder;
import net.galsabex.pet.event.PetStats;
import net.galsabex.pet.event.UserIdValidator;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.comment.ReplyInputCallback;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.dialog.DialogActionListener;
import net.galsabex.pet.ui.dialog.EmotionKeyBoardDialogFragment;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.userinfo.BindPhoneActivity;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.custom.NoFlickerItemAnimator;
import net.galsabex.pet.utils.json.GsonHolder;

public abstract class BaseCommentListFragment extends BaseFragment<MobileAttributionPresenterImpl> implements MobileAttributionView, BaseQuickAdapter.RequestLoadMoreListener, ReplyInputCallback {
    /**
     * 1 means refresh from page 1 and replace the list; 2 means fetch the next page and append it.
     * onLoadMoreRequested switches it to 2, and the sort toggle sets it back to 1.
     */
    public int loadMode = 1;
    /**
     * Page last requested. loadComments moves it before sending, and showError steps it back when
     * a load-more fails, so a retry asks for the same page.
     */
    public int currentPage = 1;
    /**
     * Sent as item_count on every list request.
     */
    public int pageSize = 10;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * The item whose comments are shown. Every request reads its id, so it must be set before
     * loadComments or any click handler runs.
     */
    public Dynamics dynamics;
    /**
     * Prompt returned to the emotion dialog through getHintText. It is set per reply target or
     * reset to the generic comment hint.
     */
    private String hintText = "";
    private String replyContent = "";
    public CommentListAdapter commentAdapter;
    @BindView(R.id.et_comment)
    TextView et_comment;
    /**
     * Nick name of the comment being replied to. insertNewComment copies it into the new comment's
     * target user info.
     */
    private String replyUserName = "";
    /**
     * Adapter data index of the comment last acted on. toggleZan, postComment in mode 1 and the
     * delete result in showResult all read it.
     */
    public int selectedPosition = 0;
    /**
     * Kept so the post result can dismiss the same dialog after a successful comment.
     */
    private EmotionKeyBoardDialogFragment emotionDialog;
    /**
     * 0 posts a top-level comment aimed at the video owner. 1 replies to the comment at
     * selectedPosition.
     */
    private int commentMode = 0;
    /**
     * When 1, the next successful refresh scrolls the list past the header area once and then
     * clears the flag.
     */
    public int scrollPending = 0;
    /**
     * Sent as orderby. On a post result, the exact value "desc" decides whether the new comment is
     * inserted into the list or only counted.
     */
    private String sortOrder = "desc";
    @Override
    protected int getMPriHandler2() {
        // Layout that supplies the recyclerView and et_comment views bound to this fragment.
        return R.layout.base_fragment_comment_list;
    }

    @Override
    protected void initPresenter() {
        presenter = new MobileAttributionPresenterImpl();
    }

    /**
     * A refresh resets to page 1, and a load-more advances the page. For example, with loadMode 2
     * and currentPage 3, page 4 is requested. The auth token is sent only when one is stored.
     */
    public void loadComments() {
        if (loadMode == 1) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("auth_token")))
            params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("works_video_id", dynamics.getId());
        params.put("current_page", currentPage);
        params.put("item_count", pageSize);
        params.put("orderby", sortOrder);
        ApiClient.request("1.0.0", "comment/get_comment_list", params);
        // Tag 0 selects the list-parsing branch of showResult.
        presenter.submitAttribution(params, 0);
    }

    @Override
    public void showError(String msg) {
        // Only an in-flight load-more is rolled back. A failed refresh leaves currentPage and the
        // adapter untouched.
        if (commentAdapter != null && commentAdapter.isLoading()) {
            currentPage--;
            commentAdapter.loadMoreFail();
        }
    }


    @Override
    public void sendReply(String replyContent) {
        // Empty input is dropped without a request. Otherwise commentMode, set by whichever click
        // opened the dialog, picks the target.
        if (TextUtils.isEmpty(replyContent))
            return;
        postComment(commentMode, replyContent);
    }

    @Override
    public String getHintText() {
        return hintText;
    }

    @Override
    public void setReplyContent(String replyContent) {

    }

    @Override
    public String getReplyContent() {
        return "";
    }



    @Override
    public void onLoadMoreRequested() {
        // Paging must use append mode so showResult adds the rows instead of replacing the list.
        loadMode = 2;
        loadComments();
    }

    /**
     * The position is read before removal. The list row itself is only removed in showResult,
     * after the server confirms.
     */
    private void deleteComment(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("works_video_id", dynamics.getId());
        params.put("comment_id", commentAdapter.getItem(position).getComment().getComment_id());
        params.put("status", 1);
        ApiClient.request("1.0.0", "comment/del_comment", params);
        // Tag 2 selects the delete branch, which removes the row at selectedPosition, so that
        // index must still point at this comment.
        presenter.submitAttribution(params, 2);
    }

    /**
     * In mode 0 the target is the video owner with target_cid 0. In mode 1 it is the author and id
     * of the comment at selectedPosition, which must still be a row holding a comment.
     */
    public void postComment(int mode, String content) {
        Map<String, Object> params = new HashMap<>(16);
        String token = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(token))
            params.put("auth_token", token);
        params.put("works_video_id", dynamics.getId());
        params.put("content", content);
        params.put("video_user_id", dynamics.getUser_info().getUser_id());
        if (mode == 0) {
            params.put("target_uid", dynamics.getUser_info().getUser_id());
            params.put("target_cid", 0);
        } else {
            params.put("target_uid", commentAdapter.getData().get(selectedPosition).getComment().getUser_info().getUser_id());
            params.put("target_cid", commentAdapter.getData().get(selectedPosition).getComment().getComment_id());
        }
        ApiClient.request("1.0.0", "comment/add_comment", params);
        // Tag 4 selects the post branch of showResult.
        presenter.submitAttribution(params, 4);
    }

    @Override
    protected void initView(@NonNull View view) {
        // Starts with no data. The first successful list reply fills it through setNewData.
        commentAdapter = new CommentListAdapter(null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new NoFlickerItemAnimator());
        recyclerView.setAdapter(commentAdapter);
        // Registers this fragment so scrolling to the end calls onLoadMoreRequested.
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.comment_love_tv://点赞
                        if (CommonUtils.INSTANCE.isLoggedIn()) {
                            // User ids are compared as strings, so a numeric id and a stored
                            // string id match when their text is equal. The user's own comments
                            // cannot be liked.
                            if (String.valueOf(commentAdapter.getData().get(position).getComment().getUser_info().getUser_id()).equals(String.valueOf(SPUtils.getInstance().getString("user_id")))) {
                                ToastUtils.showShort(getResources().getString(R.string.comment_zan_disable));
                            } else {
                                // Stored before toggleZan, which updates the row at
                                // selectedPosition but builds the request from position. Both must
                                // name the same row.
                                selectedPosition = position;
                                toggleZan(position);
                            }
                        } else {
                            goToLogin();
                        }
                        break;
                    case R.id.comment_head_iv:
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        // The author is passed to the profile screen as a JSON string under
                        // user_info.
                        intent.putExtra("user_info", GsonHolder.getGson().toJson(commentAdapter.getData().get(position).getComment().getUser_info()));
                        startActivity(intent);
                        break;
                    case R.id.comment_content_tv:
                        // Set before the login and phone checks, so reply mode stays selected even
                        // if those checks stop the dialog from opening.
                        commentMode = 1;
                        if (CommonUtils.INSTANCE.isLoggedIn()) {
                            // Posting needs a bound phone number. Without one, a dialog offers the
                            // bind screen, and no comment dialog opens.
                            if (TextUtils.isEmpty(SPUtils.getInstance().getString("mobile"))) {
                                AlertDialogHelper.INSTANCE.showDialogWithOkCancel("",
                                        getContext().getString(R.string.release_comment_bind_phone),
                                        getContext().getString(R.string.msg_tip_to_bind),
                                        getContext().getString(R.string.cancel),
                                        new DialogActionListener() {
                                            @Override
                                            public void onNegativeClick(AlertDialogFragment alertDialogFragment, View view) {
                                            }

                                            @Override
                                            public void onPositiveClick(AlertDialogFragment alertDialogFragment, View view) {
                                                startActivity(new Intent(getContext(), BindPhoneActivity.class));
                                            }
                                        }, getChildFragmentManager(), "BIND_PHONE");
                                return;
                            }
                            // Replying to your own comment is refused with a toast.
                            if (!String.valueOf(commentAdapter.getData().get(position).getComment().getUser_info().getUser_id()).equals(String.valueOf(SPUtils.getInstance().getString("user_id")))) {
                                selectedPosition = position;
                                replyUserName = commentAdapter.getData().get(position).getComment().getUser_info().getNick_name();
                                // For example, replying to Tom sets the hint to "回复 @Tom :".
                                hintText = "回复 @" + replyUserName + " :";
                                replyContent = "";
                                emotionDialog = new EmotionKeyBoardDialogFragment();
                                emotionDialog.setCallback(BaseCommentListFragment.this);
                                emotionDialog.show(getActivity().getSupportFragmentManager(), "EmotionKeyBoardDialogFragment");

                            } else {
                                ToastUtils.showShort(getResources().getString(R.string.comment_disable));
                            }
                        } else {
                            goToLogin();
                        }

                        break;
                    case R.id.sort:
                        // The count includes header rows. A list holding only the type-3 header
                        // has size 1, so sorting is skipped when no comments are loaded.
                        if (commentAdapter.getData().size() > 1) {
                            // Flips between the asc and desc string resources and then reloads
                            // from page 1 in the new order.
                            sortOrder = getResources().getString(R.string.desc).equals(sortOrder) ? getResources().getString(R.string.asc) : getResources().getString(R.string.desc);
                            loadMode = 1;
                            loadComments();
                        }
                        break;
                    case R.id.comment_del:
                        FragmentActivity currentActivity=getActivity();
                        // With no attached activity, no confirmation can be shown, so the click is
                        // ignored.
                        if (currentActivity==null)
                            return;
                        AlertDialogHelper.INSTANCE.showDialogWithOkCancel("",
                                getResources().getString(R.string.base_del_tip),
                                getResources().getString(R.string.msg_delete),
                                getResources().getString(R.string.cancel),
                                new DialogActionListener() {
                                    @Override
                                    public void onNegativeClick(AlertDialogFragment alertDialogFragment, View view) {
                                    }

                                    @Override
                                    public void onPositiveClick(AlertDialogFragment dialog, View dialogView) {
                                        // selectedPosition is taken from the clicked row only once
                                        // deletion is confirmed, so the delete result removes that
                                        // same row.
                                        deleteComment(selectedPosition = position);
                                    }
                                }, currentActivity.getSupportFragmentManager(), "DEL_COMMENT");
                        break;
                    default:
                        break;
                }
            }
        });
        //点击评论
        RxView.clicks(et_comment)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        if (!CommonUtils.INSTANCE.isLoggedIn()) {
                            goToLogin();
                            return;
                        }
                        if (TextUtils.isEmpty(SPUtils.getInstance().getString("mobile"))) {
                            AlertDialogHelper.INSTANCE.showDialogWithOkCancel("",
                                    getContext().getString(R.string.release_comment_bind_phone),
                                    getContext().getString(R.string.msg_tip_to_bind),
                                    getContext().getString(R.string.cancel),
                                    new DialogActionListener() {
                                        @Override
                                        public void onNegativeClick(AlertDialogFragment alertDialogFragment, View view) {
                                        }

                                        @Override
                                        public void onPositiveClick(AlertDialogFragment alertDialogFragment, View view) {
                                            startActivity(new Intent(getContext(), BindPhoneActivity.class));
                                        }
                                    }, getChildFragmentManager(), "BIND_PHONE");
                            return;
                        }
                        // replyContent is only ever assigned the empty string, so this reset runs
                        // on every tap. The hint returns to the generic prompt, and a top-level
                        // comment stores an empty target nick name.
                        if (TextUtils.isEmpty(replyContent)) {
                            hintText = getResources().getString(R.string.base_hint_comment);
                            replyUserName = "";
                        }
                        // Tapping the input box always posts a top-level comment, even right after
                        // a reply was started from a comment row.
                        commentMode = 0;
                        emotionDialog = new EmotionKeyBoardDialogFragment();
                        emotionDialog.setCallback(BaseCommentListFragment.this);
                        emotionDialog.show(getActivity().getSupportFragmentManager(), "EmotionKeyBoardDialogFragment");


                    }
                });
        RxTextView.textChanges(et_comment)
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                    }
                });
    }

    /**
     * Updates the row before sending, so the count changes at once whatever the server answers.
     * Liking adds one, and unliking subtracts one only while the count is above zero.
     */
    private void toggleZan(int position) {
        CommentListEntity dataItem = commentAdapter.getData().get(selectedPosition);
        Comment comment = dataItem.getComment();
        if (comment.is_zan() == 0) {
            comment.set_zan(1);
            comment.setZan_count(comment.getZan_count() + 1);
            commentAdapter.notifyItemChanged(selectedPosition + 1);
            // Announces the comment author's id on the EventBus after each toggle.
            EventBus.getDefault().post(new UserIdValidator(String.valueOf(comment.getUser_info().getUser_id())));

        } else {
            comment.set_zan(0);
            if (comment.getZan_count() > 0) {
                comment.setZan_count(commentAdapter.getData().get(selectedPosition).getComment().getZan_count() - 1);
            }
            commentAdapter.notifyItemChanged(selectedPosition + 1);
            EventBus.getDefault().post(new UserIdValidator(String.valueOf(comment.getUser_info().getUser_id())));
        }
        Map<String, Object> params = new HashMap<>(16);
        String token = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(token))
            params.put("auth_token", token);
        params.put("works_video_id", dynamics.getId());
        // The request is built from position, while the local update above used selectedPosition.
        // The only caller sets both to the same index.
        params.put("target_uid", commentAdapter.getItem(position).getComment().getUser_info().getUser_id());
        params.put("comment_id", commentAdapter.getItem(position).getComment().getComment_id());
        params.put("target_cid", commentAdapter.getItem(position).getComment().getTarget_cid());
        params.put("content", commentAdapter.getItem(position).getComment().getComment_content());
        ApiClient.request("1.0.0", "zan/done", params);
        // Tag 1 has no branch in showResult, so the zan reply changes nothing further.
        presenter.submitAttribution(params, 1);
    }

    @Override
    public void showResult(String data, int mode) {
        BaseBean baseObject;
        int offset = 0;
        switch (mode) {
            case 0://获取评论
                CommentEntity commentEntity = GsonHolder.getGson().fromJson(data, CommentEntity.class);
                switch (commentEntity.getCode()) {
                    case 0:
                        // On refresh the list is rebuilt from scratch. The hot block is added only
                        // when dynamics has hot comments, and the type-3 header always carries the
                        // server's comment_count.
                        if (loadMode == 1) {
                            List<CommentListEntity> items = new ArrayList<>();
                            if (dynamics != null && dynamics.getHot_comment_list().size() > 0) {
                                CommentListEntity HeadItem = new CommentListEntity(1);
                                items.add(HeadItem);
                                for (Comment comment : dynamics.getHot_comment_list()) {
                                    CommentListEntity commentItem = new CommentListEntity(2);
                                    commentItem.setComment(comment);
                                    items.add(commentItem);
                                }
                            }
                            // The type-3 header is always added, so a refresh that comes back
                            // empty but still with code 0 keeps a regular header.
                            CommentListEntity HeadItem = new CommentListEntity(3);
                            HeadItem.setComment_count(commentEntity.getComment_count());
                            items.add(HeadItem);
                            if (commentEntity.getList().size() > 0) {
                                for (Comment comment : commentEntity.getList()) {
                                    CommentListEntity commentItem = new CommentListEntity(4);
                                    commentItem.setComment(comment);
                                    items.add(commentItem);
                                }
                            }
                            commentAdapter.setNewData(items);
                            // If the rows do not fill a page, the load-more footer is turned off
                            // so it does not trigger at once.
                            commentAdapter.disableLoadMoreIfNotFullPage(recyclerView);
                            if (scrollPending == 1) {
                                // Waits 500 ms so the new rows are laid out before the scroll
                                // distance from the subclass is used. The flag is cleared inside
                                // the task, so the scroll happens once.
                                recyclerView.postDelayed(() -> {
                                    scrollPending = 0;
                                    recyclerView.smoothScrollBy(0, getListHeight() - getHeaderHeight());
                                }, 500);
                            }
                        } else {
                            List<CommentListEntity> commentItems = new ArrayList<>();
                            // A load-more page appends only type-4 rows. The headers from the
                            // refresh stay in place.
                            if (commentEntity != null && commentEntity.getList().size() > 0)
                                for (Comment comment : commentEntity.getList()) {
                                    CommentListEntity commentItem = new CommentListEntity(4);
                                    commentItem.setComment(comment);
                                    commentItems.add(commentItem);
                                }
                            commentAdapter.addData(commentItems);
                            commentAdapter.loadMoreComplete();
                        }
                        break;
                    case 2:
                        // Code 2 seeds a type-3 header with count 0 only when the adapter is
                        // empty. After earlier pages it just ends paging.
                        if (commentAdapter.getData().size() == 0) {
                            List<CommentListEntity> items = new ArrayList<>();
                            CommentListEntity HeadItem = new CommentListEntity(3);
                            HeadItem.setComment_count(0);
                            items.add(HeadItem);
                            commentAdapter.setNewData(items);
                            commentAdapter.disableLoadMoreIfNotFullPage(recyclerView);

                        }
                        commentAdapter.loadMoreEnd();
                        if (scrollPending == 1) {
                            recyclerView.postDelayed(() -> {
                                scrollPending = 0;
                                recyclerView.smoothScrollBy(0, getListHeight() - getHeaderHeight());
                            }, 500);
                        }
                        break;
                    case 3:
                        // Code 3 ends paging without changing the list. Codes other than 0, 2 and
                        // 3 do nothing.
                        commentAdapter.loadMoreEnd();
                        break;
                }
                break;
            case 2://删除
                baseObject = GsonHolder.getGson().fromJson(data, BaseBean.class);
                // The server message is shown whether or not the delete succeeded.
                ToastUtils.showLong(baseObject.getMessage());
                if (baseObject.getCode() == 0) {
                    if (dynamics.getHot_comment_list().size() > 0) {
                        // With 3 hot comments, the rows are the hot header, three hot items, then
                        // the type-3 header at index 4, so offset is 4. Without hot comments,
                        // offset is 0.
                        offset = dynamics.getHot_comment_list().size() + 1;
                    }
                    // Removal happens before the header lookup, so the header index stays the same
                    // only because the removed row comes after it.
                    commentAdapter.remove(selectedPosition);
                    CommentListEntity HeadItem2 = commentAdapter.getData().get(0 + offset);
                    HeadItem2.setComment_count(HeadItem2.getComment_count() - 1);
                    commentAdapter.notifyItemChanged(offset + 1);
                    // Broadcasts the new count and the item id so other screens can update.
                    EventBus.getDefault().post(new CounterHolder(HeadItem2.getComment_count()));
                    EventBus.getDefault().post(new ItemIdHolder(dynamics.getId()));
                }
                break;
            case 4://评论
                // Tracked on every post reply, before the code is checked.
                AnalyticsUtil.INSTANCE.trackDynamicInfoCommentPublish();
                CommentBackEntity backEntity = GsonHolder.getGson().fromJson(data, CommentBackEntity.class);
                if (backEntity.getCode() != 0) {
                    ToastUtils.showLong(backEntity.getMessage());
                } else {
                    // On failure the dialog stays open with its text. On success it is dismissed
                    // and the keyboard hidden before the list changes.
                    emotionDialog.onDismiss(null);
                    KeyboardUtils.hideSoftInput(getActivity());
                    // A positive reward count vibrates and shows a formatted score toast.
                    // Otherwise the server message is shown.
                    if (backEntity.getTask_integral_number() > 0) {
                        PetUtils.getInstance().vibrate2();
                        App.showToast(getString(R.string.base_format_score_comment, backEntity.getTask_integral_number()));
                    } else {
                        ToastUtils.showLong(backEntity.getMessage());
                    }
                    // In the literal "desc" order the new comment is inserted as a row. Otherwise
                    // only the header count goes up and the rows stay unchanged.
                    if ("desc".equals(sortOrder)) {
                        insertNewComment(backEntity.getContent(), backEntity, SPUtils.getInstance().getString("user_info", ""));

                    } else {
                        if (dynamics.getHot_comment_list().size() > 0) {
                            offset = dynamics.getHot_comment_list().size() + 1;
                        }
                        CommentListEntity HeadItem = commentAdapter.getData().get(0 + offset);
                        HeadItem.setComment_count(HeadItem.getComment_count() + 1);
                        commentAdapter.notifyItemChanged(1 + offset);
                    }
                    // Sends a PetStats with the item id and score 1, then the item id and user-id
                    // events for both the video owner and the current user.
                    PetStats stats = new PetStats();
                    stats.setLabel(dynamics.getId());
                    stats.setScore(1);
                    EventBus.getDefault().post(stats);
                    EventBus.getDefault().post(new IdHolder(dynamics.getId()));
                    EventBus.getDefault().post(new UserIdValidator(String.valueOf(dynamics.getUser_info().getUser_id())));
                    String uid = SPUtils.getInstance().getString("user_id", "");
                    EventBus.getDefault().post(new UserIdValidator(String.valueOf(uid)));
                }
                break;
        }
    }

    /**
     * Builds the new comment from the server reply (content, id, task count) and the stored
     * user_info JSON. The user id is overwritten with the stored user_id.
     */
    private void insertNewComment(String backString, CommentBackEntity backModel, String userInfo) {
        int offset = 0;
        if (dynamics.getHot_comment_list().size() > 0)
            offset = dynamics.getHot_comment_list().size() + 1;
        Comment newComment = new Comment();
        newComment.setTask_count(backModel.getComment_task());
        UserInfo info = GsonHolder.getGson().fromJson(userInfo, UserInfo.class);
        info.setUser_id(SPUtils.getInstance().getString("user_id", ""));
        newComment.setUser_info(info);
        newComment.setZan_count(0);
        newComment.set_zan(0);
        // Stored in seconds, for example 1,700,000,000,123 ms becomes 1,700,000,000.
        newComment.setAdd_time(System.currentTimeMillis() / 1000);
        newComment.setComment_content(backString);
        newComment.setComment_id(backModel.getComment_id());
        UserInfo targetInfo = new UserInfo();
        targetInfo.setNick_name(replyUserName);
        newComment.setTarget_user_info(targetInfo);
        List<CommentListEntity> addItems = new ArrayList<>();
        // When nothing follows the regular header, the new comment is appended as floor 1.
        if (commentAdapter.getData().size() == 1 + offset) {
            CommentListEntity commentFirstItem = new CommentListEntity(4);
            newComment.setComment_floor(1);
            commentFirstItem.setComment(newComment);
            addItems.add(commentFirstItem);
            commentAdapter.addData(addItems);
            CommentListEntity HeadItem = commentAdapter.getData().get(offset);
            HeadItem.setComment_count(HeadItem.getComment_count() + 1);
            commentAdapter.notifyItemChanged(1 + offset);
            commentAdapter.disableLoadMoreIfNotFullPage(recyclerView);
            EventBus.getDefault().post(new CounterHolder(HeadItem.getComment_count()));

        } else {
            CommentListEntity commentHotItem = new CommentListEntity(4);
            // The new comment goes first among the regular comments, numbered one above the
            // current first one. For example, a top floor of 7 gives 8.
            newComment.setComment_floor(commentAdapter.getData().get(1 + offset).getComment().getComment_floor() + 1);
            commentHotItem.setComment(newComment);
            addItems.add(commentHotItem);
            commentAdapter.addData(1 + offset, addItems);
            CommentListEntity HeadItem = commentAdapter.getData().get(offset);
            HeadItem.setComment_count(HeadItem.getComment_count() + 1);
            commentAdapter.notifyItemChanged(1 + offset);
            EventBus.getDefault().post(new CounterHolder(HeadItem.getComment_count()));

        }
        // space is how far the list must scroll for the regular comments to reach the top. For
        // example, list 1200 and header 400 give a space of 800.
        int space = (getListHeight() - getHeaderHeight());
        if (getScrollOffset() < space) {
            // When scrolled less than space, only the remainder is scrolled. For example, an
            // offset of 300 with space 800 scrolls 500. When the offset equals space, no scroll
            // happens.
            recyclerView.smoothScrollBy(0, getListHeight() - getHeaderHeight() - getScrollOffset());
        } else if (getScrollOffset() > space) {
            // When scrolled past space, the list first jumps back by the full offset. After 300 ms
            // the subclass prepares, and then it smooth-scrolls the whole space.
            recyclerView.scrollBy(0, -getScrollOffset());
            recyclerView.postDelayed(() -> {
                prepareScroll();
                recyclerView.smoothScrollBy(0, getListHeight() - getHeaderHeight());
            }, 300);

        }
    }

    /**
     * Called just before the delayed smooth scroll in insertNewComment, after the list has jumped
     * back.
     */
    protected abstract void prepareScroll();

    /**
     * Current vertical scroll distance in pixels, compared against getListHeight minus
     * getHeaderHeight.
     */
    protected abstract int getScrollOffset();

    /**
     * Pixel height subtracted from getListHeight to get the scroll distance to the regular
     * comments.
     */
    protected abstract int getHeaderHeight();

    /**
     * Pixel height from which the header height is subtracted. All three values are used only as
     * scroll distances.
     */
    protected abstract int getListHeight();


}
