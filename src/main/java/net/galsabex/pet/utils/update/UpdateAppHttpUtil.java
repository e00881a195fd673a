/*
 * Answers the update library's network calls: GET requests and file downloads go through
 * OkHttpUtils, and POST requests go through ApiClient as an Rx stream. Each method passes results
 * straight to the library's callback. OkHttpUtils failures become text through validateError,
 * while POST failures use the throwable's own text.
 */
package net.galsabex.pet.utils.update;

import android.annotation.SuppressLint;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.galsabex.pet.base.BaseView;
import net.galsabex.pet.network.ApiClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

//自定义，实现接口
//使用 OKHttp  或其他方式实现
public class UpdateAppHttpUtil implements HttpManager {
    /**
     * Passed through to ApiClient.post; a null view is forwarded unchanged.
     */
    private BaseView mView;

    public UpdateAppHttpUtil(BaseView view) {
        mView = view;
    }

    @Override
    public void asyncGet(String url, Map<String, String> params, final HttpManager.Callback callback) {
        // The params map is sent as query parameters, and the body arrives as a String for the
        // callback.
        OkHttpUtils.get().url(url)
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                callback.onError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * The subscription returned by subscribe is not kept, so nothing here can cancel the request
     * once it starts.
     */
    @SuppressLint("CheckResult")
    @Override
    public void asyncPost(String url, Map<String, String> params, final HttpManager.Callback callback) {
        // The url argument is not used: every post goes to setting/version_info, with the params
        // copied into a new HashMap.
        ApiClient.post("setting/version_info", new HashMap<>(params), mView)
                .subscribe(response -> callback.onResponse(response.string()),
                        throwable -> {
                            // Uses throwable.toString(), which gives the class name and message
                            // rather than the validateError text the other paths use.
                            callback.onError(throwable.toString());
                        }
                );
    }

    @Override
    public void download(String url, String path, String fileName, final HttpManager.FileCallback callBack) {
        // FileCallBack writes the body to fileName inside path, and progress and total are passed
        // on unchanged.
        OkHttpUtils.get().url(url).build().execute(new com.zhy.http.okhttp.callback.FileCallBack(path, fileName) {

            @Override
            public void inProgress(float progress, long total, int id) {
                callBack.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                callBack.onError(validateError(e, response));
            }

            @Override
            public void onResponse(File response, int id) {
                callBack.onResponse(response);
            }

            @Override
            public void onBefore(Request request, int id) {
                // The base onBefore runs first, and only then is the library told that the
                // download has started.
                super.onBefore(request, id);
                callBack.onBefore();
            }
        });
    }

}
