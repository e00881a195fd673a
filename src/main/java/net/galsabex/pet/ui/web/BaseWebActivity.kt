/*
 * Base screen for a JsBridge web view: subclasses supply the layout, the view and the start URL,
 * and onCreate uses them in that order before it loads the page. Back presses step through the
 * page history before the screen closes.
 */
package net.galsabex.pet.ui.web

import android.os.Bundle
import android.view.KeyEvent
import com.github.lzyzsd.jsbridge.BridgeWebView
import net.galsabex.pet.base.BasicActivityKt

abstract class BaseWebActivity : BasicActivityKt() {
    /**
     * Assigned in onCreate before initWebSettings runs, so overrides may use it; any use before
     * that fails.
     */
    private lateinit var webView: BridgeWebView
    abstract fun getLayoutId(): Int
    abstract fun createWebView(): BridgeWebView
    abstract fun getWebUrl(): String

    open fun initWebSettings() {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true

        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        //设置DOM storage已启用
        settings.domStorageEnabled = true
        // 设置 Application Caches 缓存目录
        settings.setAppCachePath(applicationContext.cacheDir.absolutePath)
        settings.allowFileAccess = true
        //启动应用缓存
        settings.setAppCacheEnabled(true)
        //开启javascript弹框
        settings.javaScriptCanOpenWindowsAutomatically = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first so createWebView can find its view by id.
        setContentView(getLayoutId())
        webView = createWebView()
        initWebSettings()
        webView.loadUrl(getWebUrl())
    }

    override fun finish() {
        // Passing true also deletes the disk cache files whenever the screen finishes.
        webView.clearCache(true)
        super.finish()
    }

    private fun goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back event of a press is handled here; held-key repeats and all other
        // keys return false without calling super.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            goBackOrFinish()
            true
        } else false
    }
}
