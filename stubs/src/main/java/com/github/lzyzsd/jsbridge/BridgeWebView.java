// Stand-in for JsBridge (com.github.lzyzsd, not served here): a WebView that gives each loaded page the
// window.WebViewJavascriptBridge object (callHandler / registerHandler / send, and the WebViewJavascriptBridgeReady
// event) and runs the native handlers registered with registerHandler. The page-to-native path is a
// JavascriptInterface instead of the library's yy:// iframe queue; pages see the same JS API.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},handlers={},uid=1;"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){this._defaultHandler=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var id='';if(cb){id='cb_'+(uid++)+'_'+new Date().getTime();cbs[id]=cb;}"
            + "__lzyzsdBridge.call(n,d==null?'':(typeof d==='string'?d:JSON.stringify(d)),id);},"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "_handleResponse:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "__lzyzsdBridge");
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) messageHandlers.put(handlerName, handler);
    }

    /** Injects the bridge script when a page has loaded, as the library's BridgeWebViewClient does. */
    public class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.evaluateJavascript(BRIDGE_JS, null);
        }
    }

    private class NativeSide {
        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            main.post(() -> {
                BridgeHandler handler = messageHandlers.get(handlerName);
                if (handler == null) return;
                handler.handler(data, responseData -> {
                    if (callbackId == null || callbackId.isEmpty()) return;
                    evaluateJavascript("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                            + JSONObject.quote(responseData == null ? "" : responseData) + ");", null);
                });
            });
        }

    }
}
