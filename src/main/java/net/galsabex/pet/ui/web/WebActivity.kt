/*
 * Shows a web page whose URL and optional title come from intent extras under KEY_URL and
 * KEY_TITLE, on top of the shared web screen setup. It adds a toolbar close button, a progress bar
 * that follows loading, and a title taken from the extra or else from the page.
 */
package net.galsabex.pet.ui.web

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

class WebActivity : BaseWebActivity() {
    /**
     * Read once, on first use; a missing extra becomes an empty string.
     */
    private val urlExtra by lazy { intent.getStringExtra(KEY_URL) ?: "" }
    /**
     * When this is empty, the page's own title is shown instead.
     */
    private val titleExtra by lazy { intent.getStringExtra(KEY_TITLE) ?: "" }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun createWebView(): BridgeWebView {
        return findViewById(ViewIds.web_view)
    }

    override fun getWebUrl(): String {
        return urlExtra
    }

    /**
     * Runs from the base onCreate after the layout is set, so the view lookups here find their
     * views.
     */
    override fun initWebSettings() {
        super.initWebSettings()
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // This goes through the base finish, so the web cache is cleared as well.
                        finish()
                    }
                })
        findViewById<BridgeWebView>(ViewIds.web_view).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // At 100 the bar is hidden; any lower value shows it and sets its progress, so it
                // comes back when a new page starts loading.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(ViewIds.pb_web_loading).visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(ViewIds.pb_web_loading).visibility = View.VISIBLE
                    findViewById<ProgressBar>(ViewIds.pb_web_loading).progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A non-empty extra overrides every page title, including those of pages reached
                // later.
                findViewById<TextView>(ViewIds.tv_toolbar_title).text = if (titleExtra.isNotEmpty()) titleExtra else title
            }
        })
    }

    companion object {
        /**
         * Intent extra keys for the page URL and the toolbar title.
         */
        const val KEY_URL = "key_url"
        const val KEY_TITLE = "key_title"
    }
}
