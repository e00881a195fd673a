// Stand-in for okhttp-utils, qianwen fork (not served here): a form-encoded POST of the params.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        // A null value is posted as an empty string here, whereas okhttp-utils hands it to
        // FormBody unchanged.
        if (params != null) for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build(), id);
    }
}
