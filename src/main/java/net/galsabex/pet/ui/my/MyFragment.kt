/*
 * Shows the user's profile page. User info is requested when the view is set up, on every resume
 * and whenever a RefreshUserInfoEvent arrives. Each request goes through the view model, and an
 * observer tied to the view lifecycle passes each result to bindUserInfo, which fills the header,
 * the counters, the foster-family row and two order badges. The last bound UserInfo is kept in
 * userInfo so the profile and user-list pages can be opened with it. Clicks wired in initView each
 * open one page, and several of them send the user to login first when not logged in. EventBus
 * registration in onViewCreated is undone in onDestroyView, and the cached badges are dropped at
 * the same time, so each view instance registers once and gets its own badges.
 */
package net.galsabex.pet.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseViewModelFragment
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.event.ClearUserInfoEvent
import net.galsabex.pet.event.RefreshUserInfoEvent
import net.galsabex.pet.ui.dialog.InvitationDialogFragment
import net.galsabex.pet.ui.foster.family.FosterFamilyActivity
import net.galsabex.pet.ui.foster.order.FamilyOrderActivity
import net.galsabex.pet.ui.foster.order.FosterOrderActivity
import net.galsabex.pet.ui.home.user.setting.SettingActivity
import net.galsabex.pet.ui.wallet.WalletInfoActivity
import net.galsabex.pet.ui.web.sign.SignActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.utils.navigateToLogin
import net.galsabex.pet.weight.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class MyFragment : BaseViewModelFragment<MyFragmentVM>() {
    /**
     * Replaced on each bindUserInfo call. Until the first result arrives, openUserInfoPage and
     * openUserList send the fields of a default-constructed UserInfo.
     */
    private var userInfo = UserInfo()

    /**
     * Lazy, so one dialog is built on the first tap and reused for later shows by this fragment
     * instance.
     */
    private val invitationDialog: InvitationDialogFragment by lazy {
        InvitationDialogFragment(this)
    }

    /**
     * The badge is created on first use, and it binds to the view that exists at that
     * moment. It is dropped when the view is destroyed, so a recreated view gets a new badge.
     */
    private var homeOrderBadgeCache: Badge? = null
    /**
     * requireView throws when no view exists, so this getter must only be read from view-bound
     * code such as bindUserInfo.
     */
    private val homeOrderBadge: Badge
        get() = homeOrderBadgeCache
            ?: createBadge(requireView().findViewById(ViewIds.v_home_order_dot)).also { homeOrderBadgeCache = it }

    /**
     * Follows the same cache-and-reset scheme for the foster order dot, and is also cleared in
     * onDestroyView.
     */
    private var fosterOrderBadgeCache: Badge? = null
    private val fosterOrderBadge: Badge
        get() = fosterOrderBadgeCache
            ?: createBadge(requireView().findViewById(ViewIds.v_foster_order_dot)).also { fosterOrderBadgeCache = it }

    /**
     * Nothing is returned here. Results arrive through the LiveData observed in initView.
     */
    private fun requestMyInfo() {
        mViewModel.loadUserInfo(requireContext())
    }

    private fun openFosterFamily() {
        // Reads the view model's current value, not the userInfo field. If nothing has loaded yet,
        // the tap is ignored.
        val value = mViewModel.getUserInfo().value ?: return
        // A family_status of -1 shows a toast and stops. Any other value opens the family page
        // with family_id as an extra.
        if (value.family_status == -1) {
            ToastUtils.showShort(R.string.my_tip_foster_family_off)
            return
        }
        startActivity(Intent(activity, FosterFamilyActivity::class.java).apply {
            putExtra("family_id", value.family_id)
        })
    }

    private fun openFosterOrderPage() {
        startActivity(Intent(activity, FosterOrderActivity::class.java))
    }

    private fun openFamilyOrderPage() {
        startActivity(Intent(activity, FamilyOrderActivity::class.java))
    }

    private fun showInvitationDialog() {
        if (CommonUtils.isLoggedIn()) {
            // fragmentManager is null when the fragment is not attached, and then the dialog is
            // not shown.
            fragmentManager?.let { invitationDialog.show(it, "user_invitation") }
        } else {
            navigateToLogin(context)
        }
    }

    private fun openCouponPage() {
        startActivity(Intent(activity, MyCouponActivity::class.java))
    }

    private fun openMyPetsPage() {
        AnalyticsUtil.trackDynamicsProfileEdit()
        startActivity(Intent(activity, MyPetListActivity::class.java))
    }

    private fun openWalletPage() {
        if (CommonUtils.isLoggedIn()) {
            startActivity(Intent(activity, WalletInfoActivity::class.java))
        } else {
            navigateToLogin(context)
        }
    }

    private fun openSettingPage() {
        AnalyticsUtil.trackMySettings()
        startActivity(Intent(activity, SettingActivity::class.java))
    }

    private fun openSignPage() {
        if (CommonUtils.isLoggedIn()) {
            startActivity(Intent(activity, SignActivity::class.java))
        } else {
            navigateToLogin(context)
        }
    }

    private fun openUserInfoPage() {
        if (CommonUtils.isLoggedIn()) {
            AnalyticsUtil.trackDynamicsPraise()
            startActivity(
                Intent(
                    activity, UserInfoActivity::class.java
                ).apply {
                    // The last bound userInfo is serialized with the shared Gson instance and
                    // passed as a string extra.
                    putExtra("user_info", GsonHolder.getGson().toJson(userInfo))
                })
        } else {
            navigateToLogin(context)
        }
    }

    private fun openWelfarePage() {
        // Login is judged here by the stored auth_token, not by CommonUtils.isLoggedIn. A missing
        // or empty token sends the user to login.
        val token = SPUtils.getInstance().getString("auth_token", "")
        if (token.isNotEmpty()) {
            startActivity(Intent(activity, WelfareWebActivity::class.java).apply {
                // The token is passed to the web page as a query parameter of its address.
                putExtra("key_url", "https://pm.petapp.example/welfare/welfare_list.html?auth_token=$token")
            })
        } else {
            navigateToLogin(context)
        }
    }

    override fun getViewModelClass(): Class<MyFragmentVM> {
        return MyFragmentVM::class.java
    }

    /**
     * Clearing both caches makes the next view build new badges rather than reuse ones bound to
     * destroyed views. Unregistering pairs with the register call in onViewCreated, since EventBus
     * throws when the same subscriber registers twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        homeOrderBadgeCache = null
        fosterOrderBadgeCache = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * No thread mode is given, so this runs on the posting thread. It only asks the view model to
     * reload.
     */
    @Subscribe
    fun onMessageEvent(event: RefreshUserInfoEvent) {
        requestMyInfo()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with trackPageStart in onResume, and both use the class name as the page name.
        AnalyticsUtil.trackPageEnd(MyFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.setCurrentPageName(MyFragment::class.java.name)
        AnalyticsUtil.trackPageStart(MyFragment::class.java.name)
        // Reloading on each resume means counts changed on child pages show up when the user
        // returns.
        requestMyInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * 用户列表
     * @param type 0 好友 1 关注 2 粉丝
     */
    private fun openUserList(type: Int) {
        if (CommonUtils.isLoggedIn()) {
            // Passes the list type along with user_id and nick_name from the last bound userInfo.
            startActivity(Intent(activity, UserListActivity::class.java).apply {
                putExtra("type", type)
                putExtra("id", userInfo.user_id)
                putExtra("name", userInfo.nick_name)
            })
        } else {
            navigateToLogin(context)
        }
    }

    /**
     * Delivered on the main thread. The view model handles the reset, and the observer reacts to
     * whatever it then publishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ClearUserInfoEvent) {
        mViewModel.clearUserInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.my_fragment
    }

    override fun initView(view: View) {
        // Gives the name view a shared-element transition name, so it can animate to or from a
        // view with the same name on another screen.
        ViewCompat.setTransitionName(requireView().findViewById(ViewIds.tv_name), "user_name")

        // 默认隐藏
        requireView().findViewById<ImageView>(ViewIds.iv_sex).visibility = View.GONE
        requireView().findViewById<ImageView>(ViewIds.iv_vip).visibility = View.GONE
        requireView().findViewById<ImageView>(ViewIds.iv_founder).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_foster).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.tv_grade_ranking).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(ViewIds.tvFosterFamily).visibility = View.GONE

        requireView().findViewById<View>(ViewIds.v_my_info).setOnClickListener { openUserInfoPage() }
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_sign).setOnClickListener {
            AnalyticsUtil.trackMyCheckIn()
            openSignPage()
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_invitation).setOnClickListener {
            AnalyticsUtil.trackMyInvite()
            showInvitationDialog()
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.tvFosterFamily)
            .setOnClickListener { openFosterFamily() }
        requireView().findViewById<LinearLayout>(ViewIds.ll_friends).setOnClickListener {
            AnalyticsUtil.trackMyMembership()
            openUserList(0)
        }
        requireView().findViewById<LinearLayout>(ViewIds.ll_attention).setOnClickListener {
            AnalyticsUtil.trackFollowClick()
            openUserList(1)
        }
        requireView().findViewById<LinearLayout>(ViewIds.ll_fans).setOnClickListener {
            AnalyticsUtil.trackFollowAction()
            openUserList(2)
        }
        // The home order group stays hidden until a bind sees is_family == 1.
        requireView().findViewById<Group>(ViewIds.g_home_order).visibility = View.GONE
        requireView().findViewById<Button>(ViewIds.bt_home_order).setOnClickListener { openFamilyOrderPage() }
        requireView().findViewById<Button>(ViewIds.bt_foster_order).setOnClickListener { openFosterOrderPage() }
        requireView().findViewById<Button>(ViewIds.bt_my_pets).setOnClickListener { openMyPetsPage() }
        requireView().findViewById<Button>(ViewIds.bt_coupon).setOnClickListener { openCouponPage() }
        requireView().findViewById<Button>(ViewIds.bt_my_welfare).setOnClickListener { openWelfarePage() }
        requireView().findViewById<Button>(ViewIds.bt_my_wallet).setOnClickListener { openWalletPage() }
        requireView().findViewById<Button>(ViewIds.bt_my_setting).setOnClickListener { openSettingPage() }

        // The observer is tied to the view lifecycle, since it reads views through requireView().
        mViewModel.getUserInfo().observe(viewLifecycleOwner) {
            // Only user_info and family_check_text from the published value reach the views.
            bindUserInfo(it.user_info, it.family_check_text)
        }

        // Starts the first load once the observer is in place.
        requestMyInfo()
    }

    private fun createBadge(view: View): Badge {
        // The true flags tell the badge library to treat 12 and 3 as scaled units rather than
        // pixels. The badge sits at the end of its target, centred vertically.
        return QBadgeView(activity).bindTarget(view).setBadgeTextSize(12.0f, true).setBadgePadding(3.0f, true).setBadgeGravity(Gravity.END or Gravity.CENTER_VERTICAL)
            .setGravityOffset(0.0f, true).setShowShadow(false).also {
                // The background colour is applied only while a context is available.
                context?.let { ctx -> it.setBadgeBackgroundColor(ContextCompat.getColor(ctx, R.color.base_m_14)) }
            }
    }

    private fun bindUserInfo(bean: UserInfo, familyCheckText: String) {
        // Stored first, so click handlers launched after this point use the newest data.
        userInfo = bean
        CommonUtils.bindUserInfo(
            bean,
            requireView().findViewById(ViewIds.iv_head),
            requireView().findViewById(ViewIds.tv_name),
            requireView().findViewById(ViewIds.iv_sex),
            requireView().findViewById(ViewIds.iv_vip),
            requireView().findViewById(ViewIds.iv_founder),
            requireView().findViewById(ViewIds.iv_foster)
        )

        // For example, is_vip_user = 1 with grade_ranking = 12 shows "12" and a border width of 4.
        // Every other value, including 3, hides the ranking and uses width 3.
        when (bean.is_vip_user) {
            1 -> {
                requireView().findViewById<TextView>(ViewIds.tv_grade_ranking).text =
                    bean.grade_ranking.toString()
                requireView().findViewById<TextView>(ViewIds.tv_grade_ranking).visibility = View.VISIBLE
                requireView().findViewById<CircleImageView>(ViewIds.iv_head).setBorderWidth(4)
            }

            3 -> {
                requireView().findViewById<TextView>(ViewIds.tv_grade_ranking).visibility = View.GONE
                requireView().findViewById<CircleImageView>(ViewIds.iv_head).setBorderWidth(3)
            }

            else -> {
                requireView().findViewById<TextView>(ViewIds.tv_grade_ranking).visibility = View.GONE
                requireView().findViewById<CircleImageView>(ViewIds.iv_head).setBorderWidth(3)
            }
        }

        // Each counter goes through formatLikeCount. tv_friends shows follow_count, tv_get_like
        // shows zan_count, tv_attention shows myfollow_count and tv_fans shows befollow_count.
        requireView().findViewById<TextView>(ViewIds.tv_friends).text =
            CommonUtils.formatLikeCount(bean.follow_count)
        requireView().findViewById<TextView>(ViewIds.tv_get_like).text =
            CommonUtils.formatLikeCount(bean.zan_count)
        requireView().findViewById<TextView>(ViewIds.tv_attention).text =
            CommonUtils.formatLikeCount(bean.myfollow_count)
        requireView().findViewById<TextView>(ViewIds.tv_fans).text =
            CommonUtils.formatLikeCount(bean.befollow_count)

        // is_family == 1 sets the home order badge count and shows the foster-family entry, its
        // state label and the home order group. Any other value hides the entry and the group.
        if (bean.is_family == 1) {
            homeOrderBadge.setBadgeNumber(bean.foster_order_family_count)
            requireView().findViewById<AppCompatTextView>(ViewIds.tvFosterFamily).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(ViewIds.tvFosterFamilyState).apply {
                // A non-empty check text is wrapped in the my_format_family_status string. An
                // empty one is passed through unchanged, which leaves the label blank.
                text = if (familyCheckText.isNotEmpty()) getString(
                    R.string.my_format_family_status, familyCheckText
                ) else familyCheckText
            }
            requireView().findViewById<Group>(ViewIds.g_home_order).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatTextView>(ViewIds.tvFosterFamily).visibility = View.GONE
            requireView().findViewById<Group>(ViewIds.g_home_order).visibility = View.GONE
        }

        // Runs on every bind, whatever the value of is_family.
        fosterOrderBadge.setBadgeNumber(bean.foster_order_pet_count)
    }
}
