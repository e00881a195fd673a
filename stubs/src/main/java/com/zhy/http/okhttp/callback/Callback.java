// Stand-in for okhttp-utils, qianwen fork (not served here): the request callback, with the fork's
// onError(Call, Response, Exception, int) and validateError(Exception, Response).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    public void onBefore(Request request, int id) {}

    public void onAfter(int id) {}

    public void inProgress(float progress, long total, int id) {}

    public boolean validateReponse(Response response, int id) { return response.isSuccessful(); }

    /** A one-line description of a failure, for showing or logging. */
    public String validateError(Exception error, Response response) {
        if (response != null && !response.isSuccessful()) return "HTTP " + response.code() + " " + response.message();
        return error == null ? "unknown error" : error.toString();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
