// Stand-in for okhttp-utils, qianwen fork (not served here): runs the request on OkHttp's threads;
// onBefore runs at once on the caller's thread, everything else on the main thread, onAfter last.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // A null callback throws here, whereas okhttp-utils substitutes a default callback that
        // does nothing.
        callback.onBefore(request, id);
        call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // Unlike okhttp-utils, this stub has no isCanceled check first, so a response
                    // to a cancelled call is still parsed and delivered instead of being reported
                    // as an error.
                    if (!callback.validateReponse(response, id)) {
                        fail(c, response, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.getDelivery().execute(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    fail(c, response, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }

            private void fail(Call c, Response response, Exception e) {
                utils.getDelivery().execute(() -> {
                    callback.onError(c, response, e, id);
                    callback.onAfter(id);
                });
            }
        });
    }

    public void cancel() {
        if (call != null) call.cancel();
    }
}
