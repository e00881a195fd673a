package net.galsabex.pet.utils.update;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.vector.update_app.HttpManager;

import f.p.a.a.b.d_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import k.b0;
import k.d0;
import k.e_2;

import net.galsabex.pet.network.ApiClient;

/**
 * HttpManager adapter for the update library. The version check goes through ApiClient, while POST
 * and download use the f.p.a.a request builder.
 */
public class UpdateHttpClient implements HttpManager {

    @SuppressLint("CheckResult")
    @Override
    public void asyncGet(@NonNull String s, @NonNull Map<String, String> map, @NonNull final HttpManager.Callback callback) {
        Map<String, String> parma = new HashMap<String, String>(map);
        // Ignores the URL s and always calls setting/version_info at version 1.0.0. Errors reach
        // the callback as throwable.toString(), the exception class plus its message.
        ApiClient.request("1.0.0", "setting/version_info", parma).a(response -> callback.onResponse(response.o()), throwable -> {
            callback.onError(throwable.toString());
        });
    }

    @Override
    public void asyncPost(@NonNull String s, @NonNull Map<String, String> map, @NonNull final HttpManager.Callback callback) {
        // The request starts from the URL s with map as parameters. Success passes the raw
        // response string straight through.
        d_2 requestCall = f.p.a.a.a.d();
        requestCall.a(s);
        f.p.a.a.b.a builder = (f.p.a.a.b.a) requestCall;
        builder.a(map);
        builder.a().b(new f.p.a.a.c.c_2() {
            @Override
            public void a(e_2 call, d0 response, Exception e, int id) {
                callback.onError(a(e, response));
            }

            @Override
            public void a(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    @Override
    public void download(@NonNull String s, @NonNull String s2, @NonNull String s3, @NonNull final HttpManager.FileCallback callback) {
        d_2 requestCall = f.p.a.a.a.d();
        requestCall.a(s);

        ((f.p.a.a.b.a) requestCall).a().b(new f.p.a.a.c.b(s2, s3) {

            @Override
            public void a(float progress, long total, int id) {
                // Progress and total are forwarded as given, with no scaling.
                callback.onProgress(progress, total);
            }

            @Override
            public void a(e_2 call, d0 response, Exception e, int id) {
                callback.onError(a(e, response));
            }

            @Override
            public void a(File response, int id) {
                callback.onResponse(response);
            }

            @Override
            public void a(b0 request, int id) {
                // The base handling runs first, then the update callback is told the request is
                // starting.
                super.a(request, id);
                callback.onBefore();
            }
        });
    }
}
