/*
 * Coroutine-based counterpart of BasicActivity on plain AppCompatActivity. It runs main-thread
 * coroutines that are cancelled in onDestroy, and has the same status bar, analytics and QQ/Weibo
 * result handling. It adds the EasyPermissions runtime-permission flow: requestPermission either
 * reports a grant at once or asks the system, whose answer returns through
 * onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
 */
package net.galsabex.pet.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.sina.weibo.sdk.share.WbShareCallback
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.github.zackratos.ultimatebar.UltimateBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import net.galsabex.pet.R
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.utils.ShareUtils
import pub.devrel.easypermissions.EasyPermissions
import kotlin.coroutines.CoroutineContext

@SuppressLint("Registered")
open class BasicActivityKt : AppCompatActivity(), CoroutineScope, WbShareCallback,
    EasyPermissions.PermissionCallbacks {

    /**
     * A getter rather than a stored value, so scope, declared below, is read only after
     * construction.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = MainScope()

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
            // The shared handler is consumed once and cleared, so a later result from another
            // request does not reach it.
            doResultIntent(data, this@BasicActivityKt)
            AppState.shareHandler = null
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops coroutines before the activity's teardown runs.
        cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which sorts granted from denied permissions and
        // calls the matching callback on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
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
        ShareUtils.claimForwardReward()
    }

    /**
     * 设置布局后去掉窗口背景
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        window.setBackgroundDrawable(null)
    }

    /**
     * Both callbacks do nothing by default; subclasses override the ones they need.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    /**
     * A call that omits requestCode uses 300, so the callbacks receive 300.
     */
    private val defaultRequestCode = 300

    /**
     * If every permission is already held, onPermissionsGranted runs at once with the given code
     * and the list. Otherwise EasyPermissions shows the rationale if needed and asks the system.
     * Both branches return Unit.
     */
    open fun requestPermission(
        requestCode: Int = defaultRequestCode,
        rationale: String,
        vararg permission: String
    ) = if (EasyPermissions.hasPermissions(this, *permission)) {
        onPermissionsGranted(requestCode, permission.toList())
    } else {
        EasyPermissions.requestPermissions(this, rationale, requestCode, *permission)
    }

}
