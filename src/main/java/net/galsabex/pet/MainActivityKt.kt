/*
 * Hosts the app's main screen: a bottom bar of four tabs whose content fragments are added once
 * into R.id.container and then shown or hidden, plus a center button that starts releasing a
 * dynamic post. initData registers with EventBus, wires the tab clicks and asks MainPresenter for
 * startup data. The presenter answers through the MainView methods showPetRank,
 * showInvitationScore and showCoupon. Login, logout, refresh and unread-count events arrive
 * through the @Subscribe methods, which either act at once or set needsRefresh so that the next
 * onResume returns to tab 0. Pressing back twice within EXIT_INTERVAL_MILLIS ends the IM session
 * and the process.
 */
package net.galsabex.pet

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import app.im.AppSession
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.plugin.imagePicker.Image
import com.dorvovex.common.plugin.imagePicker.ImagePickerFactory
import com.dorvovex.common.plugin.imagePicker.ImageResultListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_main_kt.*
import net.galsabex.pet.base.BaseActivityKt
import net.galsabex.pet.bean.Coupon
import net.galsabex.pet.bean.InvitationUser
import net.galsabex.pet.bean.PetRank
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.event.LaunchExtrasEvent
import net.galsabex.pet.event.LoginEvent
import net.galsabex.pet.event.LogoutEvent
import net.galsabex.pet.event.MsgCountChangedEvent
import net.galsabex.pet.event.RefreshEvent
import net.galsabex.pet.event.ScoreEvent
import net.galsabex.pet.event.UnreadTotal
import net.galsabex.pet.event.UserSignedInEvent
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.CouponGiftDialog
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.DynamicTypeDialogFragment
import net.galsabex.pet.ui.dialog.InvitationScoreDialog
import net.galsabex.pet.ui.dialog.PetRankDialog
import net.galsabex.pet.ui.dynamics.IndexFragment
import net.galsabex.pet.ui.foster.FosterFragment
import net.galsabex.pet.ui.msg.MsgFragment
import net.galsabex.pet.ui.my.MyFragment
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.ui.user.userinfo.BindPhoneActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.LauncherBadge
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.dialog.GlobalService
import net.galsabex.pet.utils.jpush.AliasValidator
import net.galsabex.pet.utils.jpush.JPushManager
import net.galsabex.pet.utils.json.json
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.video.VideoManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView
import kotlin.system.exitProcess

class MainActivityKt : BaseActivityKt<MainPresenter>(), MainView {
    // 以下对象使用 lazy 委托延迟初始化
    private val messageBadge: Badge by lazy { createMessageBadge() }

    private val indexFragment: IndexFragment by lazy { IndexFragment() }
    private val fosterFragment: FosterFragment by lazy { FosterFragment() }
    private val msgFragment: MsgFragment by lazy { MsgFragment() }
    private val myFragment: MyFragment by lazy { MyFragment() }
    /**
     * Index order must match tab positions 0 to 3, because showFragment reads
     * fragments[currentTabIndex] to find the fragment to hide. The list is filled in
     * bindTabClicks, so selectTab must not run before it.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * One dialog instance with one callback is reused for every release click.
     */
    private val typeDialog: DynamicTypeDialogFragment by lazy { DynamicTypeDialogFragment(createTypeCallback()) }
    private val petRankDialog: PetRankDialog by lazy { PetRankDialog() }
    private val invitationScoreDialog: InvitationScoreDialog by lazy { InvitationScoreDialog() }
    private val couponGiftDialog: CouponGiftDialog by lazy { CouponGiftDialog() }

    /**
     * Starts at 0, so the first back press is always far outside the exit window and only shows
     * the toast.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Starts at 0, so the first selectTab(0) from initData finds show and cur both equal to
     * indexFragment and hides nothing.
     */
    private var currentTabIndex: Int = 0
    /**
     * Set by login, launch-extras, refresh and logout events, and consumed in onResume.
     */
    private var needsRefresh = false

    private companion object {
        /**
         * Maximum gap in milliseconds between two back presses that still counts as an exit.
         */
        const val EXIT_INTERVAL_MILLIS = 800L
    }

    /**
     * Both this and setTabNormal apply base_g_0, so selection shows in the label only through the
     * bold typeface.
     */
    private fun setTabSelected(view: TextView) {
        view.typeface = Typeface.DEFAULT_BOLD
        view.setTextColor(ContextCompat.getColor(this, R.color.base_g_0))
    }

    private fun setTabNormal(view: TextView) {
        view.typeface = Typeface.DEFAULT
        view.setTextColor(ContextCompat.getColor(this, R.color.base_g_0))
    }

    /**
     * Once a type is chosen, opens the image picker for at most 9 images with an empty
     * preselection. The picked list goes to presenter.openReleaseWithImages.
     */
    private fun createTypeCallback() = object : DynamicTypeDialogFragment.DynamicTypeListener {
        override fun onTypeSelected() {
            ImagePickerFactory.createPicker(this@MainActivityKt).pickImages(9, ArrayList(),
                object : ImageResultListener {
                    override fun onImagesSelected(data: ArrayList<Image>) {
                        presenter?.openReleaseWithImages(data)
                    }
                })
        }
    }

    /**
     * Resets all four icons and labels first, so exactly the chosen tab ends up highlighted
     * whichever tab was active before.
     */
    private fun selectTab(position: Int) {
        iv_tab_circle.setImageResource(R.drawable.ic_tab_circle_nor)
        iv_tab_foster.setImageResource(R.drawable.ic_tab_foster_nor)
        iv_tab_msg.setImageResource(R.drawable.ic_tab_msg_nor)
        iv_tab_my.setImageResource(R.drawable.ic_tab_my_nor)

        setTabNormal(tv_tab_foster)
        setTabNormal(tv_tab_circle)
        setTabNormal(tv_tab_msg)
        setTabNormal(tv_tab_my)

        when (position) {
            0 -> {
                iv_tab_circle.setImageResource(R.drawable.ic_tab_circle_sel)
                setTabSelected(tv_tab_circle)
                showFragment(indexFragment, "index")
            }
            1 -> {
                iv_tab_foster.setImageResource(R.drawable.ic_tab_foster_sel)
                setTabSelected(tv_tab_foster)
                showFragment(fosterFragment, "foster")
            }
            2 -> {
                iv_tab_msg.setImageResource(R.drawable.ic_tab_msg_sel)
                setTabSelected(tv_tab_msg)
                showFragment(msgFragment, "msg")
            }
            3 -> {
                iv_tab_my.setImageResource(R.drawable.ic_tab_my_sel)
                setTabSelected(tv_tab_my)
                showFragment(myFragment, "my")
            }
        }
        // Updated only after showFragment, which needs the previous index. For example, going from
        // tab 1 to tab 3 hides fosterFragment first, then stores 3.
        currentTabIndex = position
    }

    /**
     * Builds one transaction that hides the old tab, then adds or shows the new one. The tag is
     * only attached on the first add.
     */
    private fun showFragment(show: Fragment, tag: String) {
        val fragmentManager = supportFragmentManager
        val ts = fragmentManager.beginTransaction()
        val cur = fragments[currentTabIndex]
        switchFragment(ts, show, cur)
        if (!show.isAdded) {
            ts.add(R.id.container, show, tag)
        } else {
            ts.show(show)
        }
        // 设置生命周期;
        ts.setMaxLifecycle(show, Lifecycle.State.RESUMED)
        // commitAllowingStateLoss lets this run even after the activity state is saved, for
        // example when an event calls selectTab in the background.
        ts.commitAllowingStateLoss()
    }

    /**
     * Skips the hide when the same tab is reselected or when the current fragment was never added.
     * A hidden fragment is capped at STARTED so it gets paused while staying in the manager.
     */
    private fun switchFragment(ts: FragmentTransaction, show: Fragment, cur: Fragment) {
        if (show != cur && cur.isAdded) {
            ts.hide(cur)
            // 设置生命周期
            ts.setMaxLifecycle(cur, Lifecycle.State.STARTED)
        }
    }

    /**
     * The circle tab refreshes its content when tapped while active instead of reselecting. The
     * message and my tabs need a login, while the foster tab does not.
     */
    private fun bindTabClicks() {
        // 缓存四个 Fragment
        fragments.add(indexFragment)
        fragments.add(fosterFragment)
        fragments.add(msgFragment)
        fragments.add(myFragment)

        v_tab_circle.setOnClickListener {
            if (currentTabIndex == 0) {
                indexFragment.refreshCurrentFragment()
            } else {
                selectTab(0)
            }
        }
        v_tab_foster.setOnClickListener { selectTab(1) }
        v_tab_add.setOnClickListener { onReleaseDynamicClick() }
        v_tab_msg.setOnClickListener {
            MobclickAgent.onEvent(this@MainActivityKt, "sy_xx")
            if (!CommonUtils.instance.isLoggedIn()) {
                // Returning here leaves the current tab unchanged while the login screen opens.
                startActivity(Intent(this@MainActivityKt, LoginActivity::class.java)); return@setOnClickListener
            }
            selectTab(2)
        }
        v_tab_my.setOnClickListener {
            if (!CommonUtils.instance.isLoggedIn()) {
                startActivity(Intent(this@MainActivityKt, LoginActivity::class.java)); return@setOnClickListener
            }
            selectTab(3)
        }
    }

    /**
     * On API 23 and above without overlay permission, only a dialog is shown; its positive button
     * opens the system overlay settings and GlobalService is not started by this call. Otherwise
     * GlobalService starts right away.
     */
    private fun checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val callback = object : DialogActionListener {
                    override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {}
                    override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                        startActivity(intent)
                    }
                }
                AlertDialogHelper.instance.showDialogWithOkCancel(
                    getString(R.string.base_notice),
                    getString(R.string.base_tip_need_overlay_permission),
                    getString(R.string.base_setting),
                    getString(R.string.base_cancel),
                    callback,
                    supportFragmentManager,
                    "ACTION_MANAGE_OVERLAY_PERMISSION"
                )
            } else {
                startService(Intent(this@MainActivityKt, GlobalService::class.java))
            }
        } else {
            startService(Intent(this@MainActivityKt, GlobalService::class.java))
        }
    }

    /**
     * The badge starts at 0 at the top-start of v_msg_num. Dragging it away successfully asks the
     * presenter to clear all message counts on its side.
     */
    private fun createMessageBadge(): Badge {
        return QBadgeView(this).bindTarget(v_msg_num)
            .setBadgeNumber(0)
            .setBadgeGravity(Gravity.TOP or Gravity.START)
            .setShowShadow(false)
            .setBadgeTextSize(12f, true)
            .setGravityOffset(3f, true)
            .setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.base_m_14))
            .setOnDragStateChangedListener { dragState, _, _ ->
                // 拖拽消除角标后清空消息数
                if (Badge.OnDragStateChangedListener.STATE_SUCCEED == dragState) {
                    presenter?.deleteAllMsgCount()
                }
            }
    }

    /**
     * Passes three gates in order: logged in, a stored "mobile" value, and no saved
     * "dynamic_release_data". Only when all pass does the type dialog open.
     */
    private fun onReleaseDynamicClick() {
        if (CommonUtils.instance.isLoggedIn()) {
            val mobile = SPUtils.getInstance().getString("mobile")
            // An empty value means no phone is bound, so a bind-phone prompt is shown and the
            // release stops here.
            if (mobile.isEmpty()) {
                AlertDialogHelper.instance.showDialogWithOkCancel(
                    "",
                    getString(R.string.release_dynamic_bind_phone),
                    getString(R.string.msg_tip_to_bind),
                    getString(R.string.cancel),
                    object : DialogActionListener {
                        override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                            startActivity(
                                Intent(
                                    this@MainActivityKt,
                                    BindPhoneActivity::class.java
                                )
                            )
                        }
                        override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {}
                    },
                    supportFragmentManager,
                    "BIND_PHONE"
                )
                return
            }
            val data = SPUtils.getInstance().getString("dynamic_release_data", "")
            // A non-empty stored release blocks a new one and only shows a toast.
            if (data.isEmpty()) {
                // The release resume offer is turned off before the type dialog opens.
                AppState.offerReleaseResume = false
                typeDialog.show(supportFragmentManager, "dynamic_type")
            } else {
                ToastUtils.showShort(R.string.dynamics_tip_has_not_upload)
            }
        } else {
            startActivity(Intent(this@MainActivityKt, LoginActivity::class.java))
        }
    }

    private fun markNeedsRefresh() {
        needsRefresh = true
    }

    /**
     * An alias rejected by AliasValidator is only logged and nothing is sent to JPush.
     */
    private fun bindJPushAlias(alias: String) {
        if (AliasValidator.isValid(alias)) {
            val message = JPushManager.JPushMessage()
            message.action = 2
            // The shared sequence is raised before sending, so this request carries a fresh
            // number.
            JPushManager.sequence++
            message.alias = alias
            message.isAliasAction = true
            JPushManager.getInstance().sendMessage(applicationContext, JPushManager.sequence, message)
        } else {
            LogUtils.e(getString(R.string.base_error_j_push_alias))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main_kt
    }

    /**
     * The presenter is created here, and later calls go through presenter?. so they are skipped
     * while it is null. The feed mute flag is read from "is_mute" and defaults to false.
     */
    override fun initView() {
        presenter = MainPresenter(this)
        AppState.isFeedMuted =
            SPUtils.getInstance().getBoolean("is_mute", false)
    }

    /**
     * EventBus registration comes first so the delayed posts below reach this activity.
     * bindTabClicks must run before selectTab(0) because it fills fragments.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        bindTabClicks()
        if (intent.extras != null) {
            // When launched with extras, LaunchExtrasEvent is posted at 300 ms and again at 600
            // ms. Each post only sets needsRefresh for the next onResume.
            Handler().postDelayed({ EventBus.getDefault().post(LaunchExtrasEvent()) }, 300)
            Handler().postDelayed({ EventBus.getDefault().post(LaunchExtrasEvent()) }, 600)
        }
        checkOverlayPermission()
        presenter?.apply {
            getSplashImage()
            checkAppVersion(this@MainActivityKt)
            getAnswerExistence()
            imConnect()
            getInitDialogData()
        }
        selectTab(0)
    }

    /**
     * Runs on the main thread because selectTab changes views. needsRefresh also makes the next
     * onResume select tab 0 again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LogoutEvent) {
        selectTab(0)
        needsRefresh = true
        bindJPushAlias("")
        AppState.imUnreadCount = 0
        AppState.msgUnreadCount = 0
        // This posts an UnreadTotal, which this class also receives and uses to set the message
        // badge and the launcher badge.
        EventBus.getDefault().post(UnreadTotal())
        AppSession.logout()
        AppState.isImConnected = false
    }

    /**
     * Without a threadMode, EventBus runs this on the posting thread. It reconnects IM, sends
     * device info and binds the JPush alias to the stored user_id, which is "" when missing.
     */
    @Subscribe
    fun onMessageEvent(event: UserSignedInEvent) {
        presenter?.apply {
            imConnect()
            putDeviceInfo()
        }
        val userId = SPUtils.getInstance().getString("user_id", "")
        bindJPushAlias(userId)
    }

    @Subscribe
    fun onMessageEvent(event: LoginEvent) {
        markNeedsRefresh()
    }

    @Subscribe
    fun onMessageEvent(event: LaunchExtrasEvent) {
        markNeedsRefresh()
    }

    @Subscribe
    fun onMessageEvent(event: MsgCountChangedEvent) {
        presenter?.getMsgCount()
    }

    /**
     * One count drives both the in-app message badge and the launcher icon badge.
     */
    @Subscribe
    fun onMessageEvent(event: UnreadTotal) {
        messageBadge.setBadgeNumber(event.count)
        LauncherBadge.setCount(this, event.count)
    }

    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        markNeedsRefresh()
    }

    @Subscribe
    fun onMessageEvent(event: ScoreEvent) {
        // Vibrates, then shows the event's message as a toast.
        PetUtils.getInstance().vibrate2()
        App.showToast(event.message)
    }

    /**
     * Unregisters before super.onDestroy so no event reaches a destroyed activity. It also
     * releases every GSY video player.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Message counts are refreshed on every resume.
        presenter?.getMsgCount()
        val json = SPUtils.getInstance().getString("user_info", "")
        // User info is fetched again only when a cached profile exists and its
        // user_authentication_type is not 2. With no cache nothing is fetched.
        if (json.isNotEmpty()) {
            val user = json.json<UserInfo>()
            if (user.user_authentication_type != 2) {
                presenter?.getUserInfo()
            }
        }
        if (needsRefresh) {
            // Cleared before selectTab, so one flagged event causes exactly one return to tab 0.
            needsRefresh = false
            selectTab(0)
        }
    }

    override fun showPetRank(data: PetRank) {
        // A rank_num of 0 means nothing to show. The same dialog instance is reused, and its
        // arguments are replaced on each call.
        if (data.rank_num == 0) return
        val bundle = Bundle()
        bundle.putString(petRankDialog.petNameKey, data.pet_name)
        bundle.putString(petRankDialog.petHeadKey, data.pet_img)
        bundle.putInt(petRankDialog.petRankKey, data.rank_num)
        bundle.putString(petRankDialog.prizeKey, data.prize_name)
        petRankDialog.arguments = bundle
        petRankDialog.show(supportFragmentManager, "pet_rank")
    }

    override fun showInvitationScore(data: InvitationUser) {
        // Nothing is shown when no invited users are reported, that is when num is 0.
        if (data.num == 0) return
        val bundle = Bundle()
        bundle.putInt(invitationScoreDialog.userNumKey, data.num)
        bundle.putInt(invitationScoreDialog.scoreNumKey, data.task_score)
        invitationScoreDialog.arguments = bundle
        invitationScoreDialog.show(supportFragmentManager, "invitation_score")
    }

    override fun showCoupon(data: Coupon) {
        // An empty show_txt means there is no coupon message to show.
        if (data.show_txt.isEmpty()) return
        val bundle = Bundle()
        bundle.putString(couponGiftDialog.getMessageKey(), data.show_txt)
        couponGiftDialog.arguments = bundle
        couponGiftDialog.show(supportFragmentManager, "coupon_gift")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 间隔内再次按返回键才退出应用
            val now = System.currentTimeMillis()
            // Example: presses at 10,000 ms and 10,500 ms differ by 500, which is below 800, so
            // the app exits. A second press at 10,900 ms differs by 900, so the toast shows again
            // and the timer restarts.
            if (now - lastBackPressTime >= EXIT_INTERVAL_MILLIS) {
                ToastUtils.showShort(R.string.base_tip_exit_app)
                lastBackPressTime = now
                return true
            } else {
                // Before finishing, the IM session is logged out and all videos are released. Any
                // SecurityException from killBackgroundProcesses is caught and printed.
                AppSession.logout()
                AppState.isImConnected = false
                VideoManager.releaseAll()
                finish()
                try {
                    val manager = getSystemService(Context.ACTIVITY_SERVICE)
                    if (manager is android.app.ActivityManager) {
                        manager.killBackgroundProcesses(packageName)
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
                // exitProcess does not return, so a back press that reaches this point never falls
                // through to super.onKeyDown.
                exitProcess(0)
            }
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
