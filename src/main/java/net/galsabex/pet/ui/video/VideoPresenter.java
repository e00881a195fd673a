/*
 * Every request goes through post, which applies IoMainTransformer and binds to the view's
 * destroy. Each reply is parsed as BaseBean, and code 0 counts as success. A follow reports
 * success through two view calls and any failure, server or network, through showFollowFailed; a
 * like reports failure as a toast.
 */
package net.galsabex.pet.ui.video;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import net.galsabex.pet.base.BasePresenter2;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.RecommendEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.rx.IoMainTransformer;
import net.galsabex.pet.utils.json.GsonHolder;
import okhttp3.ResponseBody;

/**
 * Presenter of the full-screen video pager: shows the list the opener handed over as JSON, and
 * posts the follow and like requests (maps already signed by ApiClient.buildRequest).
 */
public class VideoPresenter extends BasePresenter2<VideoContract.TopicView> {

    public void init(String listJson) {
        // The TypeToken keeps the element type that erasure would otherwise lose, so Gson builds
        // ListBean objects rather than generic maps.
        List<RecommendEntity.ListBean> list = GsonHolder.getGson().fromJson(listJson,
                new TypeToken<List<RecommendEntity.ListBean>>() {
                }.getType());
        view.showRecommendList(list);
    }

    public void followUser(Map<String, Object> params, int position) {
        post(params).subscribe(body -> {
            BaseBean bean = GsonHolder.getGson().fromJson(body.string(), BaseBean.class);
            if (bean.getCode() == 0) {
                view.followUser(position);
                view.showFollowSuccess(position);
            } else {
                view.showFollowFailed(position);
            }
        }, throwable -> view.showFollowFailed(position));
    }

    public void likeVideo(Map<String, Object> params, int position) {
        post(params).subscribe(body -> {
            BaseBean bean = GsonHolder.getGson().fromJson(body.string(), BaseBean.class);
            if (bean.getCode() == 0) {
                view.sendLikeEvent(position);
            } else {
                view.showToast(bean.getMessage());
            }
        }, throwable -> view.showToast(throwable.getMessage()));
    }

    /**
     * view.bindUntilDestroy is called with no null check, so followUser and likeVideo need an
     * attached view when they are called.
     */
    private Observable<ResponseBody> post(Map<String, Object> params) {
        return ApiClient.getService().postInterface(params)
                .compose(IoMainTransformer.ioMain())
                .compose(view.bindUntilDestroy());
    }
}
