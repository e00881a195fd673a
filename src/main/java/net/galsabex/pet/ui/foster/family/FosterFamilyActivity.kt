/*
 * Shows one foster family's detail page, loading it with the device's location when possible.
 * initData reads the family id, hides role-specific views, sets up the image banner and a one-shot
 * location client, then calls getLocation. A location fix, a permission denial or a cancelled GPS
 * prompt each lead to presenter.loadFamilyDetail, with the fix's coordinates or with 0.0, 0.0.
 * showDetail then stores the detail, builds the tabs once and switches the header and bottom bar
 * between the owner's view and a visitor's view. Returning from the settings, edit or
 * authentication screens calls getLocation again, which reloads the detail.
 */
package net.galsabex.pet.ui.foster.family

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.appbar.AppBarLayout

import com.dorvovex.common.media.isGpsEnabled
import com.dorvovex.common.media.PageIndicator

import java.util.ArrayList

import kotlin.math.abs

import kotlinx.android.synthetic.main.foster_activity_family.*

import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.adapter.TabFragmentAdapter
import net.galsabex.pet.base.BaseActivityKt
import net.galsabex.pet.bean.FosterFamilyDetail
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.AlertDialogFragmentJ
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.DialogButtonListener
import net.galsabex.pet.ui.dialog.PreviewImageDialogFragment
import net.galsabex.pet.ui.foster.apply.ApplyFosterFamilyActivity
import net.galsabex.pet.ui.foster.apply.FosterEditActivity
import net.galsabex.pet.ui.foster.order.ConfirmOrderActivity
import net.galsabex.pet.ui.my.ImgAdapter
import net.galsabex.pet.ui.my.UserInfoActivity
import net.galsabex.pet.ui.wallet.AuthenticationIDCardActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.IMUtil
import net.galsabex.pet.utils.SpanUtils
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.utils.navigateToLogin

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class FosterFamilyActivity : BaseActivityKt<FosterFamilyPresenter>(), FosterFamilyView,
    EasyPermissions.PermissionCallbacks {
    /**
     * Read from the "family_id" extra, or empty when it is missing. It is passed as a String to
     * the presenter, fragments, order and report screens, but converted with toInt() for the edit
     * and apply screens.
     */
    private lateinit var familyId: String
    /**
     * Stays null until showDetail runs, so every click handler reads it null-safely or returns
     * early.
     */
    private var familyDetail: FosterFamilyDetail? = null
    /**
     * EasyPermissions.hasPermissions needs both entries granted before getLocation starts the
     * location client.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Each of the three request codes makes onActivityResult call getLocation again, which reloads
     * the detail.
     */
    private val settingsRequestCode = 100
    private val editRequestCode = 101
    private val authRequestCode = 102

    /**
     * Created eagerly, unlike the other tabs, because showDetail passes each detail to it and the
     * items property reads its adapter data.
     */
    private val serviceInfoFragment = FamilyServiceInfoFragment()
    /**
     * The lazy comment and invitation fragments are only created when setupTabs adds their tab.
     */
    private val commentFragment: FosterCommentFragment by lazy { FosterCommentFragment() }
    private val invitationFragment: FosterInvitationFragment by lazy { FosterInvitationFragment() }
    private val imgRvAdapter: ImgAdapter by lazy { ImgAdapter() }
    private val previewImageDialog: PreviewImageDialogFragment by lazy { PreviewImageDialogFragment() }
    private val invitationDialog: FosterInvitationDialog by lazy { FosterInvitationDialog(this) }
    private val shareFamilyDialog: ShareFamilyDialog by lazy { ShareFamilyDialog(this) }
    /**
     * This one list is shared by the banner adapter, the page counter and the preview dialog.
     * showDetail clears and refills it in place, so all three see the same contents.
     */
    private val imageUrls = ArrayList<String>()
    private val pagerHelper: PageIndicator by lazy { PageIndicator() }
    /**
     * The Lazy is kept as its own field so onDestroy can ask isInitialized() and avoid creating a
     * client just to destroy it.
     */
    private val locationClientDelegate = lazy {
        AMapLocationClient(
            App.getApplication()
        )
    }
    /**
     * It uses the application context rather than the activity.
     */
    private val locationClient: AMapLocationClient by locationClientDelegate
    private val locationOption = AMapLocationClientOption()
    // Tabs are only built on the first detail load
    private var firstLoad = true

    override fun getLayoutId(): Int = R.layout.foster_activity_family

    /**
     * Stops and releases the location client only when it was actually created.
     */
    override fun onDestroy() {
        if (locationClientDelegate.isInitialized()) {
            locationClient.stopLocation()
            locationClient.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * The presenter must exist before getLocation runs, because the location listener and the
     * fallback paths call it.
     */
    override fun initView() {
        presenter = FosterFamilyPresenter(this)
    }

    /**
     * The order matters: views are hidden before any detail exists, and setupLocation must set the
     * option and listener before getLocation can start the client.
     */
    override fun initData() {
        familyId = intent.getStringExtra("family_id") ?: ""

        // Scrolling stays off until showDetail turns it back on.
        CommonUtils.instance.setAppBarScrollEnabled(app_bar_layout, false)

        setupClickListeners()
        setupBanner()
        setupLocation()
        getLocation()
    }

    /**
     * Tapping a banner image opens the preview at that index, and swiping updates the counter and
     * the page indicator.
     */
    private fun setupBanner() {
        imgRvAdapter.setOnItemClickListener { _, _, position -> showPreview(position) }
        convenientBanner.adapter = imgRvAdapter
        convenientBanner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The position is zero-based, so the second of three images passes 2 and 3 to the
                // format string.
                tv_img_num.text =
                    getString(R.string.my_format_image_num, position + 1, imageUrls.size)
                pagerHelper.updateSelected(position)
            }
        })
    }

    private fun setupLocation() {
        // One-shot, battery-saving mode makes each startLocation call produce a single callback,
        // so each getLocation call leads to at most one detail load.
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        locationOption.isOnceLocation = true
        locationClient.setLocationOption(locationOption)
        // The detail is requested even when errorCode is non-zero, using whatever coordinates the
        // location carries. The error is only logged afterwards.
        locationClient.setLocationListener { location ->
            presenter?.loadFamilyDetail(location.longitude, location.latitude, familyId)

            location.errorCode.takeIf { it != 0 }?.let { errorCode ->
                LogUtils.e(
                    "location Error, ErrCode:" +
                            errorCode + ", errInfo:" + location.errorInfo
                )
            }
        }
    }

    /**
     * Besides wiring clicks, this hides every owner-only and visitor-only view and makes the
     * toolbar background transparent. showDetail reveals the views that fit the loaded detail.
     */
    private fun setupClickListeners() {
        ib_toolbar_back.setOnClickListener {
            finish()
        }

        iv_toolbar_sex.visibility = View.GONE
        iv_toolbar_vip.visibility = View.GONE
        iv_toolbar_founder.visibility = View.GONE
        iv_head.visibility = View.GONE
        clBottomBar.visibility = View.GONE
        tv_place_order.visibility = View.GONE
        iv_chat.visibility = View.GONE
        iv_phone.visibility = View.GONE
        v_toolbar.alpha = 0f
        iv_sex.visibility = View.GONE
        iv_vip.visibility = View.GONE
        iv_founder.visibility = View.GONE
        iv_foster.visibility = View.GONE
        tv_tag_1.visibility = View.GONE
        tv_tag_2.visibility = View.GONE
        ib_toolbar_b.visibility = View.GONE
        ib_light_a.visibility = View.GONE
        ib_toolbar_b.visibility = View.GONE
        ib_light_b.visibility = View.GONE

        iv_chat.setOnClickListener {
            openChat()
        }
        iv_phone.setOnClickListener {
            // PhoneUtils.dial is called with the contact number, which is empty until a detail has
            // loaded.
            PhoneUtils.dial(familyDetail?.foster_family_user_info?.contact_mobile.orEmpty())
        }
        tv_authentication.setOnClickListener {
            openAuthentication()
        }
        iv_head.setOnClickListener {
            openUserInfo()
        }

        // The toolbar background fades in as the app bar collapses. For example, an offset of -150
        // with a scroll range of 300 gives an alpha of 0.5. A zero range gives 0 instead of
        // dividing by zero.
        app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            v_toolbar.alpha = if (appBarLayout.totalScrollRange == 0) 0f
            else abs(verticalOffset) / appBarLayout.totalScrollRange.toFloat()
        })
    }

    private fun openUserInfo() {
        // Does nothing until a detail has loaded.
        val detail = familyDetail ?: return
        val intent = Intent(this, UserInfoActivity::class.java)
        // The user's info is sent as JSON under "user_info" for UserInfoActivity to read.
        intent.putExtra("user_info", GsonHolder.getGson().toJson(detail.foster_family_user_info.user_info))
        startActivity(intent)
    }

    private fun openAuthentication() {
        val intent = Intent(this, AuthenticationIDCardActivity::class.java)
        // The authentication state defaults to 0 when no detail is loaded. Returning through
        // authRequestCode reloads the page so the new state shows.
        intent.putExtra("state", familyDetail?.foster_family_user_info?.user_info?.user_authentication_type ?: 0)
        startActivityForResult(intent, authRequestCode)
    }

    /**
     * Logged-out users go to login first. The chat only opens when the loaded detail has user info
     * to supply the id and nickname.
     */
    private fun openChat() {
        if (!CommonUtils.instance.isLoggedIn()) {
            navigateToLogin(this)
            return
        }

        familyDetail?.foster_family_user_info?.user_info?.let {
            IMUtil.openChat(this, it.user_id, it.nick_name)
        }
    }

    /**
     * A checked family (is_checked == 1) opens the edit screen with its if_open flag, and any
     * other value opens the apply screen. Both return through editRequestCode, which triggers a
     * reload.
     */
    private fun openEditOrApply() {
        familyDetail?.let { detail ->
            val intent = if (detail.foster_family_user_info.is_checked == 1) {
                Intent(this, FosterEditActivity::class.java)
                    .putExtra("if_open", detail.foster_family_user_info.if_open)
            } else {
                Intent(this, ApplyFosterFamilyActivity::class.java)
            }
            intent.putExtra("family_id", familyId.toInt())
            startActivityForResult(intent, editRequestCode)
        }
    }

    private fun showInvitationDialog() {
        if (CommonUtils.instance.isLoggedIn()) {
            invitationDialog.show(supportFragmentManager, "user_invitation")
        } else {
            navigateToLogin(this)
        }
    }

    /**
     * Needs a login, a loaded detail and if_open == 1. Otherwise it returns without showing
     * anything.
     */
    private fun showPlaceOrderDialog() {
        if (!CommonUtils.instance.isLoggedIn()) {
            navigateToLogin(this)
            return
        }

        familyDetail?.let { detail ->
            if (detail.foster_family_user_info.if_open != 1) {
                return
            }
            AlertDialogHelper.instance.showJavaDialogWithOk(
                getString(R.string.foster_pet_know),
                detail.need_to_know,
                getString(R.string.foster_i_know_place_order),
                object : DialogButtonListener {
                    // The positive button only closes the notice.
                    override fun onPositiveClick(dialog: AlertDialogFragmentJ, v: View) {
                    }

                    // The order screen is opened from the negative handler, which is where this
                    // dialog's order button reports. It receives the family id and the detail's
                    // bind_days list under "ban_date".
                    override fun onNegativeClick(dialog: AlertDialogFragmentJ, v: View) {
                        val intent = Intent(this@FosterFamilyActivity, ConfirmOrderActivity::class.java)
                        intent.putExtra("family_id", familyId)
                        intent.putStringArrayListExtra("ban_date", detail.bind_days)
                        startActivity(intent)
                    }
                },
                supportFragmentManager,
                "know_dialog"
            )
        }
    }

    private fun openReport() {
        val intent = Intent(this, FosterReportActivity::class.java)
        intent.putExtra("family_id", familyId)
        startActivity(intent)
    }

    /**
     * Reuses the same lazily created dialog, replacing its arguments on each call. Before a detail
     * loads, the name falls back to an empty string.
     */
    private fun showShareDialog() {
        val bundle = Bundle()
        // The keys come from the dialog's own key properties, so the dialog reads back exactly what
        // is put here. The image entry is added only when at least one image exists.
        bundle.putString(shareFamilyDialog.keyId, familyId)
        bundle.putString(
            shareFamilyDialog.keyName,
            familyDetail?.foster_family_user_info?.user_info?.nick_name ?: ""
        )
        familyDetail?.images?.takeIf { it.isNotEmpty() }
            ?.let { bundle.putString(shareFamilyDialog.keyPic, it[0].images_url_show) }
        shareFamilyDialog.arguments = bundle
        shareFamilyDialog.show(supportFragmentManager, "share_family")
    }

    /**
     * Serves the view's items by reading the service-info fragment's adapter data, so it reflects
     * whatever that fragment currently holds.
     */
    override val items: MutableList<MultiItemEntity> get() = serviceInfoFragment.getAdapterData()

    /**
     * Index 1 is the comment tab only when setupTabs added it. Without it, index 1 is the
     * invitation tab or does not exist.
     */
    fun showCommentTab() {
        view_pager.setCurrentItem(1, true)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * On denial, the detail still loads, using 0.0, 0.0 as coordinates.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        ToastUtils.showShort(R.string.base_tip_permission_denied)
        presenter?.loadFamilyDetail(0.0, 0.0, familyId)
    }

    /**
     * The 300 here must match the request code passed to requestPermissions below.
     */
    @AfterPermissionGranted(300)
    fun getLocation() {
        // There are three outcomes: with permission and GPS on, locating starts; with GPS off, a
        // dialog is shown; without permission, permission is requested.
        if (EasyPermissions.hasPermissions(this, *locationPermissions)) {
            if (isGpsEnabled()) {
                locationClient.startLocation()
            } else {
                AlertDialogHelper.instance.showDialogWithOkCancel(
                    getString(R.string.base_notice),
                    getString(R.string.base_tip_gps_disable),
                    getString(R.string.base_to_set),
                    getString(R.string.base_cancel),
                    object : DialogActionListener {
                        override fun onPositiveClick(dialog: AlertDialogFragment, v: View) {
                            // After returning from the location settings, onActivityResult calls
                            // getLocation again to re-check GPS.
                            startActivityForResult(
                                Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                                settingsRequestCode
                            )
                        }

                        override fun onNegativeClick(dialog: AlertDialogFragment, v: View) {
                            // Declining to open settings loads the detail with 0.0, 0.0
                            // coordinates.
                            presenter?.loadFamilyDetail(0.0, 0.0, familyId)
                        }
                    },
                    supportFragmentManager,
                    "open_gps"
                )
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.foster_tip_family_need_gps_permission),
                300,
                *locationPermissions
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload happens for these codes whatever the resultCode, so even a cancelled edit or
        // authentication refreshes the page.
        if (requestCode == settingsRequestCode || requestCode == editRequestCode || requestCode == authRequestCode) {
            getLocation()
        }
    }

    /**
     * The dialog gets the shared image list and the tapped index, so it opens on the image that
     * was tapped.
     */
    private fun showPreview(position: Int) {
        val bundle = Bundle()
        bundle.putStringArrayList(previewImageDialog.imageArgKey, imageUrls)
        bundle.putInt(previewImageDialog.positionArgKey, position)
        previewImageDialog.arguments = bundle
        previewImageDialog.show(supportFragmentManager, "preview_image")
    }

    /**
     * A logged-out user never owns the family. Otherwise ownership means the id matches the
     * "user_id" saved in SPUtils.
     */
    private fun isOwnFamily(userId: String): Boolean {
        return if (CommonUtils.instance.isLoggedIn()) {
            userId == SPUtils.getInstance().getString("user_id")
        } else {
            false
        }
    }

    /**
     * The tabs are built only once, so later reloads do not add or remove tabs. The order is
     * service info, then comments when hasComment, then invitations when viewing one's own family.
     * For example, an owner of a checked family gets three tabs.
     */
    private fun setupTabs(isOwnFamily: Boolean, hasComment: Boolean) {
        if (!firstLoad) return
        firstLoad = false
        val titles = arrayListOf(R.string.foster_service_info)
        val fragments = ArrayList<Fragment>()

        val args = Bundle()
        args.putString("family_id", familyId)
        serviceInfoFragment.arguments = args
        fragments.add(serviceInfoFragment)

        if (hasComment) {
            val commentArgs = Bundle()
            commentArgs.putString("family_id", familyId)
            commentFragment.arguments = commentArgs
            fragments.add(commentFragment)
            titles.add(R.string.foster_comment)
        }

        if (isOwnFamily) {
            fragments.add(invitationFragment)
            titles.add(R.string.foster_invitation)
        }

        CommonUtils.instance.setupTabIndicator(
            iv_tab,
            view_pager,
            TabFragmentAdapter(supportFragmentManager, titles, fragments)
        )
    }

    /**
     * Each load rebinds the whole header and bottom bar, because the auth state or the if_open
     * flag can change between loads.
     */
    override fun showDetail(familyDetail: FosterFamilyDetail) {
        CommonUtils.instance.setAppBarScrollEnabled(app_bar_layout, true)
        this.familyDetail = familyDetail
        val familyInfo = familyDetail.foster_family_user_info
        val userInfo = familyInfo.user_info
        val isForOwn = isOwnFamily(userInfo.user_id)
        // is_checked == 1 decides whether the comment tab exists.
        setupTabs(isForOwn, familyInfo.is_checked == 1)
        serviceInfoFragment.setDetail(familyDetail, isForOwn)
        CommonUtils.instance.bindUserInfo(
            userInfo, null, tv_toolbar_name, iv_toolbar_sex, iv_toolbar_vip, iv_toolbar_founder,
            iv_toolbar_foster
        )
        CommonUtils.instance.bindUserInfo(
            userInfo, iv_head, tv_name, iv_sex, iv_vip, iv_founder, iv_foster
        )

        // Only the first two labels are shown. With one label, tag 1 is visible and tag 2 is
        // hidden.
        if (familyInfo.lable.size >= 1) {
            tv_tag_1.text = familyInfo.lable[0].name
            tv_tag_1.visibility = View.VISIBLE
        } else {
            tv_tag_1.visibility = View.GONE
        }
        if (familyInfo.lable.size >= 2) {
            tv_tag_2.text = familyInfo.lable[1].name
            tv_tag_2.visibility = View.VISIBLE
        } else {
            tv_tag_2.visibility = View.GONE
        }

        // For the owner, the visitor actions are hidden, and the address line shows the signature
        // or a default tip when it is empty.
        if (isForOwn) {
            iv_head.visibility = View.GONE
            iv_chat.visibility = View.GONE
            iv_phone.visibility = View.GONE
            tv_place_order.visibility = View.GONE
            clBottomBar.visibility = View.VISIBLE
            tv_address.text = if (familyInfo.user_info.autograph.isEmpty()) {
                getString(R.string.base_tip_default_sign)
            } else {
                familyInfo.user_info.autograph
            }
            tvEdit.setOnClickListener { openEditOrApply() }
            tvEditAuthentication.setOnClickListener { openEditOrApply() }

            // States 0 and 3 show a clickable yellow authentication button, with "not
            // authenticated" or "failed" text. State 1 shows a grey, unclickable button while
            // review is in progress. Any other value replaces that bar with the invitation and
            // share bar.
            when(val state = familyInfo.user_info.user_authentication_type){
                0->{
                    tv_authentication.text= SpanUtils().run { append(getString(R.string.wallet_real_name_authentication))
                        setBold()
                        append("\n" + getString(R.string.foster_tip_authentication_status_not))
                        setFontSize(11, true)
                        setForegroundColor(ContextCompat.getColor(this@FosterFamilyActivity, R.color.base_g_6))
                        create()}
                    tv_authentication.setBackgroundResource(R.drawable.bg_rectangle_btn_yellow)
                    tv_authentication.setTextColor(ContextCompat.getColor(this, R.color.base_g_0))
                    tv_authentication.isClickable=true
                    gBottomBar.visibility=View.GONE
                    gBottomBarAuthentication.visibility=View.VISIBLE
                }
                1->{
                    tv_authentication.text= SpanUtils().run { append(getString(R.string.wallet_real_name_authentication))
                        setBold()
                        append("\n" + getString(R.string.foster_tip_authentication_status_ing))
                        setFontSize(11, true)
                        setForegroundColor(ContextCompat.getColor(this@FosterFamilyActivity, R.color.base_g_6))
                        create()}
                    tv_authentication.setBackgroundResource(R.drawable.bg_rectangle_btn_gf2)
                    tv_authentication.setTextColor(ContextCompat.getColor(this, R.color.base_g_80))
                    tv_authentication.isClickable=false
                    gBottomBar.visibility=View.GONE
                    gBottomBarAuthentication.visibility=View.VISIBLE
                }
                3->{
                    tv_authentication.text= SpanUtils().run { append(getString(R.string.wallet_real_name_authentication))
                        setBold()
                        append("\n" + getString(R.string.foster_tip_authentication_status_fail))
                        setFontSize(11, true)
                        setForegroundColor(ContextCompat.getColor(this@FosterFamilyActivity, R.color.base_g_6))
                        create()}
                    tv_authentication.setBackgroundResource(R.drawable.bg_rectangle_btn_yellow)
                    tv_authentication.setTextColor(ContextCompat.getColor(this, R.color.base_g_0))
                    tv_authentication.isClickable=true
                    gBottomBar.visibility=View.GONE
                    gBottomBarAuthentication.visibility=View.VISIBLE
                }
                else->{
                    tvInvitation.setOnClickListener { showInvitationDialog() }
                    tvShare.setOnClickListener { showShareDialog() }
                    gBottomBar.visibility=View.VISIBLE
                    gBottomBarAuthentication.visibility=View.GONE
                }
            }

        } else {
            // Visitors see the abbreviated street together with the distance, plus chat, phone,
            // order, share and report controls.
            tv_address.text = getString(
                R.string.foster_format_family_address,
                CommonUtils.instance.abbreviateNickname(familyInfo.contact_street),
                familyInfo.distance
            )
            iv_head.visibility = View.VISIBLE
            tv_place_order.visibility = View.VISIBLE
            iv_chat.visibility = View.VISIBLE
            iv_phone.visibility = View.VISIBLE
            ib_toolbar_b.visibility = View.VISIBLE
            ib_light_a.visibility = View.VISIBLE
            ib_toolbar_b.visibility = View.VISIBLE
            ib_light_b.visibility = View.VISIBLE
            ib_light_a.setImageResource(R.drawable.ic_forward_white_22_dp)
            ib_toolbar_a.setImageResource(R.drawable.ic_forward_black_22_dp)
            ib_toolbar_a.setOnClickListener { showShareDialog() }
            ib_toolbar_b.setImageResource(R.drawable.ic_report_black_22_dp)
            ib_light_b.setImageResource(R.drawable.ic_report_white_22_dp)
            ib_toolbar_b.setOnClickListener { openReport() }
            // Only if_open == 1 turns the order button yellow and attaches the order handler. Any
            // other value shows the grey pause text.
            if (familyInfo.if_open == 1) {
                tv_place_order.setBackgroundResource(R.drawable.bg_rectangle_btn_yellow)
                tv_place_order.text = getString(R.string.foster_place_order)
                tv_place_order.setOnClickListener { showPlaceOrderDialog() }
            } else {
                tv_place_order.setBackgroundResource(R.drawable.bg_rectangle_btn_gray_gf2)
                tv_place_order.text = getString(R.string.foster_pause_order)
            }
        }

        imageUrls.clear()
        familyDetail.images.forEach {
            imageUrls.add(it.images_url_show)
        }
        // The placeholder background is shown only when there are no images.
        v_head_background.visibility = if (imageUrls.size > 0) View.GONE else View.VISIBLE
        imgRvAdapter.setNewData(imageUrls)
        // The counter starts at the first image, so 4 images give 1 and 4, while no images give 0
        // and 0.
        val position = if (imageUrls.size == 0) 0 else 1
        tv_img_num.text = getString(R.string.my_format_image_num, position, imageUrls.size)
    }

    companion object

}
