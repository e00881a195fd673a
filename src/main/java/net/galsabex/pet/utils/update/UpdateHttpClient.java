/*
 * Implements the update library's HttpManager so that its version check, form posts and file
 * downloads run through this app's networking. asyncGet sends the query map to the fixed
 * setting/version_info endpoint via ApiClient. asyncPost posts the map as form fields to the given
 * URL. download saves a URL to a file while reporting progress. Each path reports back only
 * through the library's callback, sending success to onResponse and failure to onError with an
 * error string.
 */
package net.galsabex.pet.utils.update;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.vector.update_app.HttpManager;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import net.galsabex.pet.network.ApiClient;

/**
 * HttpManager adapter for the update library. The version check goes through ApiClient, while POST
 * and download use the com.zhy.http.okhttp request builder.
 */
public class UpdateHttpClient implements HttpManager {

    @SuppressLint("CheckResult")
    @Override
    public void asyncGet(@NonNull String s, @NonNull Map<String, String> map, @NonNull final HttpManager.Callback callback) {
        // Copied into an Object-valued map because ApiClient takes Map<String, Object>; the URL
        // argument s is not used.
        Map<String, Object> parma = new HashMap<String, Object>(map);
        // The version string and endpoint path are fixed; on success the raw body text is handed
        // to the callback, and on failure the throwable's string form.
        ApiClient.request("1.0.0", "setting/version_info", parma).subscribe(response -> callback.onResponse(response.string()), throwable -> {
            callback.onError(throwable.toString());
        });
    }

    @Override
    public void asyncPost(@NonNull String s, @NonNull Map<String, String> map, @NonNull final HttpManager.Callback callback) {
        OkHttpRequestBuilder requestCall = com.zhy.http.okhttp.OkHttpUtils.post();
        requestCall.url(s);
        // OkHttpUtils.post() returns a PostFormBuilder, and the cast is what gives access to
        // params.
        com.zhy.http.okhttp.builder.PostFormBuilder builder = (com.zhy.http.okhttp.builder.PostFormBuilder) requestCall;
        builder.params(map);
        // The map entries are sent as form fields, and both outcomes are passed straight to the
        // library callback.
        builder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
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

    @Override
    public void download(@NonNull String s, @NonNull String s2, @NonNull String s3, @NonNull final HttpManager.FileCallback callback) {
        OkHttpRequestBuilder requestCall = com.zhy.http.okhttp.OkHttpUtils.get();
        // s2 and s3 go to FileCallBack as the target directory and file name.
        requestCall.url(s);

        ((com.zhy.http.okhttp.builder.GetBuilder) requestCall).build().execute(new com.zhy.http.okhttp.callback.FileCallBack(s2, s3) {

            @Override
            public void inProgress(float progress, long total, int id) {
                // Progress and total length are forwarded as FileCallBack reports them.
                callback.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                callback.onError(validateError(e, response));
            }

            @Override
            public void onResponse(File response, int id) {
                callback.onResponse(response);
            }

            @Override
            public void onBefore(Request request, int id) {
                // The superclass hook runs first, then the library is told the download is
                // starting.
                super.onBefore(request, id);
                callback.onBefore();
            }
        });
    }
}
