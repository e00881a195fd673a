/*
 * Base activity on RxAppCompatActivity that implements BaseView and the Weibo share callback.
 * onCreate sets a dark-icon immersive status bar, then calls initWindow. onResume and onPause
 * report to MobclickAgent analytics. onActivityResult passes QQ results to the Tencent SDK and a
 * pending Weibo result to AppState.shareHandler. The login methods start LoginActivity unless
 * overridden.
 */
package net.galsabex.pet.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.sina.weibo.sdk.share.WbShareCallback
import com.tencent.tauth.Tencent
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import com.github.zackratos.ultimatebar.UltimateBar
import net.galsabex.pet.R
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.utils.ShareUtils

@SuppressLint("Registered")
open class BasicActivity : RxAppCompatActivity(),BaseView,WbShareCallback {




    /**
     * Empty messages are dropped here, unlike the BaseView default, which shows any message.
     */
    override fun showToast(message: String) {
        if (message.isNotEmpty()) {
            ToastUtils.showLong(message)
        }
    }
    override fun showMessage(message: String) {
        if (message.isNotEmpty()) {
            ToastUtils.showLong(message)
        }
    }
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    /**
     * Starts LoginActivity on top of this one without finishing it.
     */
    override fun navigateToLogin() {
        Intent(this, LoginActivity::class.java).apply {
            startActivity(this)
        }}

    open fun toLogin() {
        navigateToLogin()
    }

    open fun showLoginDialog() {
        navigateToLogin()
    }

    /**
     * Rx streams composed with this transformer are disposed at onDestroy.
     */
    override fun <T> bindUntilDestroy(): LifecycleTransformer<T> {
       return this.bindUntilEvent(ActivityEvent.DESTROY)
    }

    /**
     * 窗口设置（如刘海屏适配），子类按需覆盖。
     */
    open fun initWindow() {
    }

    open fun initStatusBar() {
        UltimateBar.Companion.with(this).apply {
            statusDark(true)
            create().immersionBar()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with this request code go to the Tencent SDK, with the shared QQ forward
        // listener.
        if (requestCode == 10103) {
            //转发QQ SDK的回调结果
            Tencent.onActivityResultData(requestCode, resultCode, data, AppState.qqForwardListener)
        }
        //接收微博分享回调结果
        AppState.shareHandler?.apply {
            // The handler is used once and then cleared, so a later result is not routed to a
            // finished share.
            doResultIntent(data, this@BasicActivity)
            AppState.shareHandler = null
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is set up before initWindow, so subclass window setup runs after it.
        initStatusBar()
        initWindow()

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onWbShareCancel() {
        ToastUtils.showLong(R.string.base_cancel)
    }

    override fun onWbShareFail() {
        ToastUtils.showLong(R.string.base_tip_fail)
    }

    override fun onWbShareSuccess() {
        // Only a successful Weibo share claims the forward reward; cancel and failure just show a
        // toast.
        ShareUtils.claimForwardReward()
    }

    /**
     * 设置布局后去掉窗口背景
     */
    override fun setContentView(layoutResID: Int) {
        // Only this layout-id overload drops the background; setContentView with a View keeps it.
        super.setContentView(layoutResID)
        window.setBackgroundDrawable(null)
    }


}
