/*
 * Web screen that loads the URL from the key_url extra into a BridgeWebView and exposes three
 * JavaScript bridge handlers. Going back closes the activity, sharing an image opens the image
 * share dialog, and sharing welfare parses JSON from the page into a link share dialog. A progress
 * bar is hidden once loading reaches 100 and shown otherwise. Both dialogs are created lazily on
 * first use and reused for later shares.
 */
package net.galsabex.pet.ui.my

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.github.lzyzsd.jsbridge.BridgeWebView
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.ShareWelfare
import net.galsabex.pet.ui.dialog.ShareLinkDialogFragment
import net.galsabex.pet.ui.dialog.ShareWelfareDialogFragment
import net.galsabex.pet.ui.web.BaseWebActivity
import net.galsabex.pet.utils.json.GsonHolder

class WelfareWebActivity : BaseWebActivity() {

    /**
     * Read from the intent on first use; it is empty when the extra is missing.
     */
    private val url: String by lazy {
        intent.getStringExtra(KEY_URL) ?: ""
    }

    /**
     * Built on the first share; later shares reuse the same fragment instance.
     */
    private val shareWelfareDialog by lazy {
        ShareWelfareDialogFragment(this)
    }
    private val shareLinkDialog by lazy {
        ShareLinkDialogFragment(this)
    }

    override fun getWebUrl(): String = url

    override fun createWebView(): BridgeWebView = findViewById(ViewIds.wv_web)

    override fun initWebSettings() {
        super.initWebSettings()

        // Set after the base setup, so it replaces any chrome client installed there; this one
        // only drives the progress bar.
        findViewById<BridgeWebView>(ViewIds.wv_web).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    findViewById<ProgressBar>(ViewIds.pb_progress).visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(ViewIds.pb_progress).visibility = View.VISIBLE
                }
            }
        }
        // The page must call these exact handler names, taken from the constants below.
        findViewById<BridgeWebView>(ViewIds.wv_web).registerHandler(KEY_GO_BACK) { _, _ ->
            finish()
        }
        findViewById<BridgeWebView>(ViewIds.wv_web).registerHandler(KEY_SHARE_IMG) { _, _ ->
            shareWelfareDialog.show(supportFragmentManager, "share_img")
        }
        findViewById<BridgeWebView>(ViewIds.wv_web).registerHandler(KEY_SHARE_WELFARE) { data, _ ->
            shareWelfare(data)
        }
    }

    private fun shareWelfare(data: String) {
        // data is the JSON string sent by the page, mapped to ShareWelfare; its title, content,
        // detailURL and imageURL fill the dialog's arguments under the dialog's own keys.
        val shareWelfare = GsonHolder.getGson().fromJson(data, ShareWelfare::class.java)
        val bundle = Bundle()
        bundle.putString(shareLinkDialog.keyTitle, shareWelfare.title)
        bundle.putString(shareLinkDialog.keyDescribe, shareWelfare.content)
        bundle.putString(shareLinkDialog.keyUrl, shareWelfare.detailURL)
        bundle.putString(shareLinkDialog.keyPicUrl, shareWelfare.imageURL)
        // A fresh bundle is set before each show, so the reused dialog carries only the latest
        // share's values.
        shareLinkDialog.arguments = bundle
        shareLinkDialog.show(supportFragmentManager, "share_welfare")
    }

    override fun getLayoutId(): Int = R.layout.my_activity_welfare

    companion object {
        /**
         * Intent extra key for the URL; the other constants are bridge handler names.
         */
        const val KEY_URL = "key_url"
        const val KEY_GO_BACK = "goBack"
        const val KEY_SHARE_IMG = "shareImg"
        const val KEY_SHARE_WELFARE = "shareWelfare"
    }
}
