/*
 * Opens the sign page with the stored auth_token in its query and keeps the toolbar in step with
 * the page. getWebUrl builds the address. initWebSettings runs the base setup first, then wires
 * the back button and a WebChromeClient that drives the progress bar and the toolbar title.
 */
package net.galsabex.pet.ui.web.sign

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.ui.web.BaseWebActivity

/**
 * 签到页（H5），以当前用户的 auth_token 打开
 */
class SignActivity : BaseWebActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun createWebView(): BridgeWebView {
        return findViewById(ViewIds.web_view)
    }

    override fun getWebUrl(): String {
        // With no stored token the auth_token query parameter is sent empty.
        val token = SPUtils.getInstance().getString("auth_token", "")
        return "https://pm.petapp.example/sign/sign.html?auth_token=$token"
    }

    override fun initWebSettings() {
        super.initWebSettings()
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
        // Assigning webChromeClient after super replaces any client set earlier on this view.
        findViewById<BridgeWebView>(ViewIds.web_view).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                val progressBar = findViewById<ProgressBar>(ViewIds.pb_web_loading)
                // At 100 the bar is hidden. Any lower value shows it with that progress, so a
                // later load makes it visible again.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                findViewById<TextView>(ViewIds.tv_toolbar_title).text = title
            }
        }
    }
}
