// Stand-in for okhttp-utils, qianwen fork (not served here): the common request builder (url, params, id).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> params;
    /**
     * This stub has no id(int) setter, so id stays 0 and every callback gets 0, unlike
     * okhttp-utils, whose builder sets it.
     */
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return (T) this;
    }

    public abstract RequestCall build();
}
