/*
 * Runs the comment screen's network calls and reports each outcome to CommentView. Most methods
 * use ApiService requests passed through IoMainTransformer.ioMain() and view.bindUntilDestroy(),
 * then map the response code onto a view callback. addComment differs: it builds its own map,
 * posts with ApiClient.post, parses the raw body with Gson, and checks that the view is not null.
 * The fragment builds the maps for the other calls, and the position it passes in comes back in
 * the callback.
 */
package net.galsabex.pet.ui.comment;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.base.BasePresenter2;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.CommentBackEntity;
import net.galsabex.pet.bean.CommentEntity;
import net.galsabex.pet.bean.UserInfoEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.network.ApiService;
import net.galsabex.pet.network.ErrorLogger;
import net.galsabex.pet.rx.IoMainTransformer;
import net.galsabex.pet.ui.msg.bean.LikeData;
import net.galsabex.pet.utils.json.GsonHolder;

@SuppressLint("CheckResult")
public class CommentPresenter extends BasePresenter2<CommentView> implements CommentPresenterContract {


    /**
     * Rows are shown only when the code is 0 and the list is non-empty. Any other reply leads to
     * showEmptyView.
     */
    public void loadComments(Map<String, Object> map) {
        ApiClient.create(ApiService.class)
                .getCommentList(map)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindUntilDestroy())
                .subscribe(new Consumer<CommentEntity>() {
                    @Override
                    public void accept(CommentEntity commentEntity) throws Exception {
                        if (commentEntity.getCode() == 0 && commentEntity.getList() != null && commentEntity.getList().size() != 0) {
                            view.showComments(commentEntity);
                        } else {
                            view.showEmptyView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed first load reuses onLoadMoreFail, which keeps page at 1.
                        view.onLoadMoreFail();
                    }
                });
    }

    /**
     * Both consumers are empty, so neither success nor failure reaches the view.
     */
    public void likeComment(Map<String, Object> map, int position) {
        ApiClient.create(ApiService.class)
                .zanDone(map)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindUntilDestroy())
                .subscribe(new Consumer<LikeData>() {
                    @Override
                    public void accept(LikeData likeData) throws Exception {
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void loadMoreComments(Map<String, Object> map) {
        ApiClient.create(ApiService.class)
                .getCommentList(map)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindUntilDestroy())
                .subscribe(new Consumer<CommentEntity>() {
                    @Override
                    public void accept(CommentEntity commentEntity) throws Exception {
                        // An empty page or a nonzero code ends paging through onLoadMoreEnd.
                        if (commentEntity.getCode() == 0 && commentEntity.getList() != null && commentEntity.getList().size() != 0) {
                            view.appendComments(commentEntity);
                        } else {
                            view.onLoadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onLoadMoreFail();
                    }
                });
    }

    /**
     * An empty content string sends no request at all. replyCommentId arrives as text, for example
     * "0" for a top-level comment.
     */
    public void addComment(String worksVideoId, String content, String replyUserId, String replyCommentId, String videoUserId) {
        if (!TextUtils.isEmpty(content)) {
            Map<String, Object> map = new HashMap<>(16);
            map.put("works_video_id", worksVideoId);
            map.put("content", content);
            map.put("target_uid", replyUserId);
            map.put("target_cid", replyCommentId);
            map.put("video_user_id", videoUserId);
            ApiClient.post("1.0.0", "comment/add_comment", map).subscribe(response -> {
                CommentBackEntity data = GsonHolder.getGson().fromJson(response.string(), CommentBackEntity.class);
                if (view == null) {
                    return;
                }
                // Code 0 adds the comment and code 2 shows the failure message. Any other code
                // produces no callback.
                if (data.getCode() == 0) {
                    view.onCommentSuccess(data);
                } else if (data.getCode() == 2) {
                    view.showCommentError();
                }
            }, new ErrorLogger());
        }
    }

    public void fetchUserInfo(Map<String, Object> map) {
        ApiClient.create(ApiService.class)
                .getUserInfo(map)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindUntilDestroy())
                .subscribe(new Consumer<UserInfoEntity>() {
                    @Override
                    public void accept(UserInfoEntity userInfoEntity) throws Exception {
                        // Saves the whole response entity as JSON under user_info. The fragment's
                        // reply checks look for this entry.
                        if (userInfoEntity.getCode() == 0) {
                            String jsonStr = GsonHolder.getGson().toJson(userInfoEntity);
                            SPUtils.getInstance().put("user_info", jsonStr);
                        } else {
                            view.showCommentError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showCommentError();
                    }
                });
    }

    public void deleteComment(Map<String, Object> map1, int position) {
        ApiClient.create(ApiService.class)
                .deleteComment(map1)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindUntilDestroy())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        // Code 0 passes the position back for removal. Otherwise the server's
                        // message is shown as a toast.
                        if (baseBean.getCode() == 0) {
                            view.onDeleteSuccess(position, baseBean.getMessage());
                        } else {
                            view.showToast(baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showToast(App.getApplication().getString(R.string.base_error_delete_comment_fail));
                    }
                });

    }


}
