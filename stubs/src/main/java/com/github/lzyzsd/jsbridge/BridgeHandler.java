// Stand-in for JsBridge (com.github.lzyzsd, not served here): native handler for a page's callHandler(name, data, cb).
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
