// Stand-in for JsBridge (com.github.lzyzsd, not served here): answers the page's callback.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
