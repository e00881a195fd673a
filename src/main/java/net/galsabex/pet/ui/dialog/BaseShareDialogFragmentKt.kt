/*
 * Builds a bottom share sheet with two horizontal rows: one row holds share targets (poster,
 * WeChat chat, WeChat Moments, QQ, Weibo) and the other holds content actions (report, save video,
 * copy link, delete or remove, shield). Each item is keyed by its drawable resource id, and that
 * id is also passed along as the share type. Tapping WeChat, Moments, QQ, Weibo or copy link calls
 * requestForwardInfo. It fetches forward info on the injected coroutine scope, stores it in
 * forwardInfo and hands over to the subclass's loadShareData, while shareByType turns the stored
 * info into the matching SDK call. The WeChat, QQ and Weibo clients are built in onViewCreated,
 * and the QQ listener and Weibo handler are also stored in the shared AppState.
 */
package net.galsabex.pet.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.CommonDialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.ForWordInfoEntity
import net.galsabex.pet.bean.SharePlatformEntity
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.ShareUtils
import net.galsabex.pet.weight.BottomMenuDialog

/**
 * Coroutines launched here run in the scope passed to the constructor, because coroutineContext
 * delegates to it. A request started from a tap therefore keeps running after the dialog is
 * dismissed, unless that scope is cancelled.
 */
abstract class BaseShareDialogFragmentKt(private val scope: CoroutineScope) : CommonDialogFragment(), CoroutineScope {
    @JvmField
    protected var shareType = -1
    /**
     * Bound to rvSharePlatform and filled from the getFunction* lists, so it carries the share
     * targets.
     */
    private val platformAdapter = SharePlatformAdapter()
    /**
     * Bound to rvShareFunction and filled from the getPlatform* lists, so it carries the content
     * actions.
     */
    private val functionAdapter = SharePlatformAdapter()
    @JvmField
    protected var forwardInfo = ForWordInfoEntity()
    /**
     * Blocks a second requestForwardInfo while one is marked in flight. It is set inside the
     * coroutine and cleared on a null response or a non-zero code, but not cleared here on
     * success.
     */
    private var forwardLoading = false
    /**
     * Assigned from activity!! in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException. The same holds for the three SDK fields below until
     * their init methods run.
     */
    protected lateinit var activityOrThrow: FragmentActivity
    protected lateinit var wxApi: IWXAPI
    protected lateinit var tencent: Tencent
    private lateinit var shareHandler: WbShareHandler

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private fun initQQ() {
        // The Tencent instance uses the application context, while the listener is stored in the
        // process-wide AppState, so each dialog that reaches onViewCreated replaces the previous
        // listener.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", App.getAppContext())
        // QQ's answer reaches this listener through BasicActivity.onActivityResult (request 10103), as Weibo's does.
        AppState.qqForwardListener = object : IUiListener {
            // A completed QQ share claims the forward reward. Errors and cancels only show a
            // toast.
            override fun onComplete(response: Any?) = ShareUtils.claimForwardReward()
            override fun onError(error: UiError?) = ToastUtils.showLong(R.string.base_tip_fail)
            override fun onCancel() = ToastUtils.showLong(R.string.base_cancel)
        }
    }

    private fun initWeibo() {
        // The SDK must be installed with this auth info before the WbShareHandler is created and
        // registered. The handler is also stored in AppState so code outside this fragment reaches
        // the same instance.
        val authInfo = AuthInfo(
            activityOrThrow, "YOUR_WEIBO_APP_KEY",
            "http://www.pet-share.example/",
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
        )
        WbSdk.install(activityOrThrow, authInfo)
        shareHandler = WbShareHandler(activityOrThrow)
        shareHandler.registerApp()
        AppState.shareHandler = shareHandler
    }

    private fun initWxApi() {
        // Uses activity directly instead of activityOrThrow. registerApp registers the app id with
        // WeChat before any share request is sent.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }

    /**
     * Each icon list is read in step with its name list, so a name list shorter than its icon list
     * makes setup throw IndexOutOfBoundsException. Icons that are not among the drawable ids the
     * click handlers switch on are still shown; tapping them only closes the dialog.
     */
    abstract fun getPlatformIcons(): List<Int>
    abstract fun getPlatformNames(): List<String>
    abstract fun getFunctionIcons(): List<Int>
    abstract fun getFunctionNames(): List<String>

    /**
     * Code 0 is the only accepted response. Any other code shows the server's message and returns
     * false, which makes shareByType do nothing.
     */
    protected fun checkForwardInfo(): Boolean {
        return if (forwardInfo.code == 0) {
            true
        } else {
            ToastUtils.showShort(forwardInfo.message)
            false
        }
    }

    protected fun getForwardInfo(): ForWordInfoEntity {
        return forwardInfo
    }

    // The JVM name keeps this apart from the lateinit property's own getter.
    @JvmName("wxApi")
    protected fun getWxApi(): IWXAPI {
        return wxApi
    }

    /**
     * Throws if called before initWeibo has run in onViewCreated, as the WeChat and QQ getters do
     * for their fields.
     */
    protected fun getShareHandler(): WbShareHandler {
        return shareHandler
    }

    @JvmName("tencent")
    protected fun getTencent(): Tencent {
        return tencent
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is created.
        return BottomMenuDialog(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned first because the Weibo setup and the click handlers read it.
        activityOrThrow = activity!!
        requireView().findViewById<AppCompatImageView>(ViewIds.ivCancel).setOnClickListener {
            dismiss()
        }
        // Subclasses list the share targets under getFunction* and the extra actions (report,
        // copy link, delete, ...) under getPlatform*; each list goes to the row that handles it.
        setupPlatformList(getFunctionIcons(), getFunctionNames())
        // Both rows scroll horizontally, and each gets its own ItemDecorationShareDialog built
        // from its own adapter.
        val manager = LinearLayoutManager(activityOrThrow, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvSharePlatform).layoutManager = manager
        requireView().findViewById<RecyclerView>(ViewIds.rvSharePlatform).adapter = platformAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rvSharePlatform).addItemDecoration(
            ItemDecorationShareDialog(platformAdapter)
        )
        setupFunctionList(getPlatformIcons(), getPlatformNames())
        val manager2 = LinearLayoutManager(activityOrThrow, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvShareFunction).layoutManager = manager2
        requireView().findViewById<RecyclerView>(ViewIds.rvShareFunction).adapter = functionAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rvShareFunction).addItemDecoration(
            ItemDecorationShareDialog(functionAdapter)
        )
        // The SDK clients are created in onViewCreated after both rows are bound, on the same
        // pass, before the user can tap anything.
        initWxApi()
        initQQ()
        initWeibo()
    }

    protected fun getShareType(): Int {
        return shareType
    }

    protected fun setShareType(shareType: Int) {
        this.shareType = shareType
    }

    /**
     * An empty icon list hides the row but still binds an empty list. The click listener switches
     * on the captured icon list rather than the adapter's data; the two match only because both
     * come from the same list.
     */
    private fun setupPlatformList(
        platformIcons: List<Int>,
        platformNames: List<String>
    ) {
        if (platformIcons.isEmpty()) {
            requireView().findViewById<RecyclerView>(ViewIds.rvSharePlatform).visibility =
                View.GONE
        }
        val platformEntityList = mutableListOf<SharePlatformEntity>()
        for (i in platformIcons.indices) {
            platformEntityList.add(SharePlatformEntity(platformIcons[i], platformNames[i]))
        }
        platformAdapter.setNewData(platformEntityList)
        // For example, tapping position 1 of [ic_share_poster, ic_share_weixin] logs fx_wx and
        // requests forward info with type ic_share_weixin. Tapping position 0 calls onPoster with
        // no server request.
        platformAdapter.setOnItemClickListener { _, _, position ->
            when (platformIcons[position]) {
                R.drawable.ic_share_poster -> {
                    onPoster()
                }
                R.drawable.ic_share_weixin -> {
                    AnalyticsUtil.trackEvent("fx_wx")
                    requestForwardInfo(R.drawable.ic_share_weixin)
                }
                R.drawable.ic_share_friends_circle -> {
                    AnalyticsUtil.trackEvent("fx_pyq")
                    requestForwardInfo(R.drawable.ic_share_friends_circle)
                }
                R.drawable.ic_share_qq -> {
                    AnalyticsUtil.trackEvent("fx_qq")
                    requestForwardInfo(R.drawable.ic_share_qq)
                }
                R.drawable.ic_share_weibo -> {
                    AnalyticsUtil.trackEvent("fx_wb")
                    requestForwardInfo(R.drawable.ic_share_weibo)
                }
            }
            // The dialog is dismissed for every tapped item, after any request has been launched.
            dismiss()
        }
    }

    protected open fun onPoster() {}
    /**
     * Lets subclasses set or clear the in-flight flag themselves.
     */
    protected fun setForwardLoading(forwardLoading: Boolean) {
        this.forwardLoading = forwardLoading
    }

    private fun setupFunctionList(
        functionIcons: List<Int>,
        functionNames: List<String>
    ) {
        // The same empty-list rule applies here as in setupPlatformList.
        if (functionIcons.isEmpty()) {
            requireView().findViewById<RecyclerView>(ViewIds.rvShareFunction).visibility =
                View.GONE
        }
        val platformEntityList = mutableListOf<SharePlatformEntity>()
        for (i in functionIcons.indices) {
            platformEntityList.add(SharePlatformEntity(functionIcons[i], functionNames[i]))
        }
        functionAdapter.setNewData(platformEntityList)
        // Report and shield need a logged-in user and open LoginActivity otherwise. Delete and
        // shield pass the tapped label on, because one icon serves two actions that are told apart
        // by their text.
        functionAdapter.setOnItemClickListener { _, _, position ->
            when (functionIcons[position]) {
                R.drawable.ic_share_report -> {
                    AnalyticsUtil.trackEvent("fx_jb")
                    if (CommonUtils.instance.isLoggedIn()) {
                        onReport()
                    } else {
                        startActivity(
                            Intent(
                                activityOrThrow, LoginActivity::class.java
                            )
                        )
                    }
                }
                R.drawable.ic_share_save_video -> {
                    AnalyticsUtil.trackEvent("fx_bcsp")
                    onSaveVideo()
                }
                R.drawable.ic_share_copy_link -> {
                    AnalyticsUtil.trackEvent("fx_fzlj")
                    requestForwardInfo(R.drawable.ic_share_copy_link)
                }
                R.drawable.ic_share_delete -> {
                    showDeleteOrRemoveDialog(functionNames[position])
                }
                R.drawable.ic_share_shield -> {
                    showShieldDialog(functionNames[position])
                }
            }
            dismiss()
        }
    }

    /**
     * type is the drawable id given to requestForwardInfo, and ids not listed here have no effect.
     * The passed imageUrl is used only for WeChat; QQ and Weibo take forwardInfo.pic_url.
     */
    protected fun shareByType(type: Int, imageUrl: String) {
        if (!checkForwardInfo()) {
            return
        }
        when (type) {
            R.drawable.ic_share_weixin -> {
                // WXSceneSession sends to a single chat, and WXSceneTimeline below posts to
                // Moments; otherwise the two calls are identical.
                ShareUtils.shareWebpageToWeChat(
                    activityOrThrow, wxApi,
                    forwardInfo.url,
                    forwardInfo.title,
                    forwardInfo.describe,
                    SendMessageToWX.Req.WXSceneSession,
                    imageUrl
                )
            }
            R.drawable.ic_share_friends_circle -> {
                ShareUtils.shareWebpageToWeChat(
                    activityOrThrow, wxApi,
                    forwardInfo.url,
                    forwardInfo.title,
                    forwardInfo.describe,
                    SendMessageToWX.Req.WXSceneTimeline,
                    imageUrl
                )
            }
            // The result reaches the same AppState listener set in initQQ.
            R.drawable.ic_share_qq -> {
                ShareUtils.shareWebToQQ(
                    activityOrThrow, tencent,
                    forwardInfo.url,
                    forwardInfo.title,
                    forwardInfo.describe,
                    forwardInfo.pic_url,
                    AppState.qqForwardListener
                )
            }
            R.drawable.ic_share_weibo -> {
                ShareUtils.shareWebToWeibo(
                    activityOrThrow, shareHandler,
                    forwardInfo.url,
                    forwardInfo.title,
                    forwardInfo.describe,
                    forwardInfo.pic_url
                )
            }
            // Copying the link needs no SDK, only the forwardInfo url.
            R.drawable.ic_share_copy_link -> {
                PetUtils.getInstance().copyToClipboard(activityOrThrow, forwardInfo.url)
                ToastUtils.showLong(R.string.video_link_copy)
            }
        }
    }

    protected open fun onReport() {}
    protected open fun onSaveVideo() {}

    /**
     * These params are sent with the forward-info request and are also copied into
     * AppState.forwardInfoParams.
     */
    abstract fun getShareParams(): Map<String, Any>

    /**
     * Returns at once while forwardLoading is true. Inside the coroutine the params are copied,
     * written to AppState, given the common params and sent. A null result from
     * RetrofitManager.request counts as failure, clears the flag and shows a toast.
     */
    @SuppressLint("CheckResult")
    protected open fun requestForwardInfo(type: Int) {
        if (forwardLoading) return
        launch {
            setForwardLoading(true)
            // The copy leaves the subclass's map untouched. AppState.forwardInfoParams receives
            // its entries before addCommonParams is handed the map.
            val params = getShareParams().toMutableMap()
            // The shared AppState.forwardInfoParams map is cleared and refilled with this request's
            // params, so whatever another caller stored there is replaced.
            AppState.forwardInfoParams.clear()
            AppState.forwardInfoParams.putAll(params)
            // The reward toast resource is stored before the request, whatever the request's
            // outcome.
            AppState.forwardRewardToastRes = R.string.base_format_score_forward
            val apiService = RetrofitManager.apiService2
            RetrofitManager.addCommonParams("3.4.0", "forward/get_forward_info", params)
            val responseResult = RetrofitManager.request(apiService.getForWordInfo(params))
            if (responseResult == null) {
                setForwardLoading(false)
                ToastUtils.showLong(R.string.base_error_share_fail)
                return@launch
            }
            handleForwardInfo(responseResult, type)
        }
    }

    /**
     * The response replaces forwardInfo even when its code is non-zero, so later checkForwardInfo
     * calls see the failure. On success forwardLoading stays set and loadShareData takes over.
     */
    private suspend fun handleForwardInfo(responseResult: ForWordInfoEntity, type: Int) {
        forwardInfo = responseResult
        if (forwardInfo.code == 0) {
            loadShareData(type)
        } else {
            ToastUtils.showShort(forwardInfo.message)
            forwardLoading = false
        }
    }

    // Called once the forward info has been loaded successfully for the chosen share target.
    abstract suspend fun loadShareData(type: Int)

    /**
     * These hooks run only after the user confirms in the matching alert dialog.
     */
    protected open fun onShield() {}

    protected open fun onCancelShield() {}

    protected open fun onDelete() {}

    protected open fun onRemove() {}

    /**
     * Picks the confirmation by comparing the tapped label with the localized delete and remove
     * strings; a label that matches neither shows nothing. The cancel button does nothing, and the
     * last argument tags the dialog in the activity's fragment manager.
     */
    private fun showDeleteOrRemoveDialog(name: String) {
        when (name) {
            getString(R.string.dialog_delete) -> {
                AlertDialogHelper.instance.showDialogWithOkCancel(
                    "",
                    resources.getString(R.string.dialog_tip_delete),
                    resources.getString(R.string.dialog_delete),
                    resources.getString(R.string.cancel),
                    object : DialogActionListener {
                        override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                            onDelete()
                        }

                        override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {}
                    }, activityOrThrow.supportFragmentManager, "DELETE"
                )
            }
            getString(R.string.dialog_remove) -> {
                AlertDialogHelper.instance.showDialogWithOkCancel(
                    "",
                    resources.getString(R.string.dialog_tip_remove),
                    resources.getString(R.string.dialog_remove),
                    resources.getString(R.string.cancel),
                    object : DialogActionListener {
                        override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                            onRemove()
                        }

                        override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {}
                    }, activityOrThrow.supportFragmentManager, "REMOVE"
                )
            }
        }
    }

    /**
     * Requires login first, as report does. Then the same label matching chooses between shielding
     * and cancelling a shield, and both confirmations use the OK string.
     */
    private fun showShieldDialog(name: String) {
        if (!CommonUtils.instance.isLoggedIn()) {
            startActivity(Intent(activityOrThrow, LoginActivity::class.java))
            return
        }
        when (name) {
            getString(R.string.dialog_shield) -> {
                AlertDialogHelper.instance.showDialogWithOkCancel(
                    "",
                    resources.getString(R.string.dialog_tip_shield),
                    resources.getString(R.string.base_ok),
                    resources.getString(R.string.cancel),
                    object : DialogActionListener {
                        override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                            onShield()
                        }

                        override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {}
                    }, activityOrThrow.supportFragmentManager, "SHIELD"
                )
            }
            getString(R.string.dialog_cancel_shield) -> {
                AlertDialogHelper.instance.showDialogWithOkCancel(
                    "",
                    resources.getString(R.string.setting_tip_remove_shield),
                    resources.getString(R.string.base_ok),
                    resources.getString(R.string.cancel),
                    object : DialogActionListener {
                        override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                            onCancelShield()
                        }

                        override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {}
                    }, activityOrThrow.supportFragmentManager, "CANCEL_SHIELD"
                )
            }
        }
    }
}
