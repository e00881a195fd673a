/*
 * Shows a user profile page with cover images, name and badges, level badges, like/follow/fan
 * counts, pets and dynamics, plus follow, message and foster-family actions. initData may take a
 * cached UserInfo from the arguments. initView wires the views, binds that cache at once, observes
 * the view model's userInfoData and attentionState, then asks for fresh data; bindUserInfo
 * rebuilds the whole page from each UserInfoData it gets. The userInfo field is state shared by
 * bindUserInfo, toggleFollow and the EventBus handlers, and each of them changes it in place. A
 * follow tap goes requestFollow, then doAddOrRemoveAttention, then an attentionState emission,
 * then toggleFollow. EventBus is registered in onViewCreated and unregistered in onDestroyView.
 */
package net.galsabex.pet.ui.my

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

import com.dorvovex.common.media.PageIndicator

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseViewModelFragment
import net.galsabex.pet.bean.PetInfo
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.bean.UserInfoData
import net.galsabex.pet.bean.UserLevel
import net.galsabex.pet.event.ImReconnectEvent
import net.galsabex.pet.event.UserCount
import net.galsabex.pet.event.UserInfoProvider
import net.galsabex.pet.event.UserScore
import net.galsabex.pet.ui.dialog.PreviewImageDialogFragment
import net.galsabex.pet.ui.dynamics.PersonalDynamicsActivity
import net.galsabex.pet.ui.dynamics.PersonalLoveDynamicsActivity
import net.galsabex.pet.ui.foster.family.FosterFamilyActivity
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.ui.user.userinfo.PersonInfoActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.IMUtil
import net.galsabex.pet.utils.SpanUtils
import net.galsabex.pet.utils.navigateToLogin
import net.galsabex.pet.weight.SpaceItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserInfoFragment : BaseViewModelFragment<UserInfoFragmentVM>() {

    /**
     * Blocks overlapping follow requests. requestFollow sets it and only toggleFollow clears it,
     * so it stays true until attentionState emits.
     */
    private var followRequesting = false

    override fun getLayoutId(): Int {
        return R.layout.my_fragment_user_info
    }

    /**
     * Bundle key of the Serializable UserInfo that initData reads.
     */
    val userInfoArgKey = "user_info"

    private val dynamicsAdapter = UserInfoDynamicsAdapter()

    /**
     * Attached to rv_personal_level only when setLevelVisibility is called with VISIBLE.
     */
    private val levelAdapter by lazy {
        UserInfoLevelAdapter()
    }

    private val petTypeAdapter = PetTypeAdapter(this)

    /**
     * Set in bindUserInfo when family_status is -1. While true, openFosterFamily shows a toast
     * instead of opening the family page.
     */
    private var familyClosed = false

    /**
     * Cover photo URLs, cleared and refilled on every bind. The banner adapter, page counter and
     * preview dialog all share this list, and openPersonInfo passes it to PersonInfoActivity.
     */
    private val imageUrls = arrayListOf<String>()

    private val previewDialog by lazy {
        PreviewImageDialogFragment()
    }

    /**
     * Profile currently shown. initData may replace it, and every bindUserInfo replaces it with
     * the server copy.
     */
    private var userInfo = UserInfo()
    private val imgAdapter by lazy { ImgAdapter() }
    private val viewPagerHelper by lazy { PageIndicator() }

    private var familyId = ""

    /**
     * Runs on each attentionState emission. It flips is_follow between 1 and 0 and moves
     * befollow_count by one to match. For example, is_follow 1 with 10 fans becomes 0 with 9, and
     * the button reads my_attention again. tv_fans gets the plain number here, not
     * formatLikeCount.
     */
    private fun toggleFollow() {
        followRequesting = false
        if (userInfo.is_follow == 1) {
            userInfo.is_follow = 0
            userInfo.befollow_count--
            requireView().findViewById<AppCompatTextView>(R.id.bt_attention).text =
                getString(R.string.my_attention)
        } else {
            userInfo.is_follow = 1
            userInfo.befollow_count++
            requireView().findViewById<AppCompatTextView>(R.id.bt_attention).text =
                getString(R.string.my_cancel_attention)
        }
        requireView().findViewById<TextView>(R.id.tv_fans).text = userInfo.befollow_count.toString()
        // Tells other screens about the new follow state of this user.
        CommonUtils.postUserChange(userInfo.user_id, userInfo.is_follow)
    }

    /**
     * Picks the direction from the button's current label rather than from userInfo.is_follow. A
     * label of my_attention means follow, and any other label means unfollow. Logged-out users are
     * sent to login.
     */
    private fun requestFollow() {
        if (followRequesting) {
            return
        } else if (CommonUtils.isLoggedIn()) {
            // Set before the view model call, so repeated taps return early until toggleFollow
            // resets it.
            followRequesting = true
            val isAttention = requireView().findViewById<AppCompatTextView>(R.id.bt_attention).text ==
                    getString(R.string.my_attention)
            if (isAttention) {
                AnalyticsUtil.trackFollowClick()
            } else {
                AnalyticsUtil.trackUnfollowClick()
            }
            mViewModel.doAddOrRemoveAttention(requireContext(), userInfo.user_id, isAttention)
        } else {
            navigateToLogin(context)
        }
    }

    /**
     * A banner tap opens the full-screen preview at that page. Each page change writes a one-based
     * counter and moves the indicator dot. For example, the third of 5 images shows 3 and 5.
     */
    private fun setupBanner() {
        imgAdapter.setOnItemClickListener { _, _, position ->
            openPreview(position)
        }

        requireView().findViewById<ViewPager2>(R.id.convenientBanner).adapter = imgAdapter
        requireView().findViewById<ViewPager2>(R.id.convenientBanner)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<TextView>(R.id.tv_img_num).text =
                        getString(
                            R.string.my_format_image_num,
                            position + 1,
                            imageUrls.size
                        )
                    viewPagerHelper.updateSelected(position)
                }
            })
    }

    /**
     * The toolbar starts fully transparent with a white background and fades in as the page
     * scrolls. ib_b is hidden, and ib_a becomes the edit button.
     */
    private fun setupToolbar() {
        requireView().findViewById<ImageButton>(R.id.ib_toolbar_left).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<ImageButton>(R.id.ib_b).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.base_layout_toolbar_multi_btn).alpha = 0F
        requireView().findViewById<ImageButton>(R.id.ib_a).setImageResource(R.drawable.ic_edit_black)
        requireView().findViewById<ConstraintLayout>(R.id.base_layout_toolbar_multi_btn).background =
            ColorDrawable(Color.WHITE)
        // Fade starts after 180dp of scroll. At density 2, toolBarHeight is 360 px. A scrollY of
        // 540 gives percent 180 and alpha 0.5, scrollY 720 gives alpha 1, and any scrollY up to
        // 360 keeps alpha 0.
        val density = resources.displayMetrics.density
        val toolBarHeight = (180 * density).toInt()
        requireView().findViewById<NestedScrollView>(R.id.scrollView)
            .setOnScrollChangeListener { _, _, scrollY, _, _ ->
                val percent = scrollY - toolBarHeight.toFloat()
                requireView().findViewById<ConstraintLayout>(R.id.base_layout_toolbar_multi_btn).alpha =
                    if (percent > 0) percent / toolBarHeight else 0f
            }
        // ib_a is hidden again in initView and shown by bindUserInfo only on the user's own
        // profile.
        requireView().findViewById<ImageButton>(R.id.ib_a).setOnClickListener {
            openPersonInfo()
        }
    }

    /**
     * Own profile means logged in and user_id equal to the id stored under "user_id" in SPUtils.
     * It is false whenever the user is logged out.
     */
    private fun isSelf(): Boolean {
        return if (CommonUtils.isLoggedIn())
            userInfo.user_id == SPUtils.getInstance().getString("user_id")
        else false
    }

    /**
     * Request code 102 makes onActivityResult reload the profile after a successful edit.
     * Logged-out users go to LoginActivity instead.
     */
    private fun openPersonInfo() {
        if (CommonUtils.isLoggedIn()) {
            val intent = Intent(activity, PersonInfoActivity::class.java)
            intent.putExtra("user_cover_img", imageUrls)
            startActivityForResult(intent, 102)
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    /**
     * Shows a toast and stops when the family is closed. Otherwise it opens the family page with
     * the familyId from the last bind.
     */
    private fun openFosterFamily() {
        if (familyClosed) {
            ToastUtils.showShort(R.string.my_tip_foster_family_off)
            return
        }
        val intent = Intent(activity, FosterFamilyActivity::class.java)
        intent.putExtra("family_id", familyId)
        startActivity(intent)
    }

    /**
     * Opens the user's love dynamics with the current user id and nickname.
     */
    private fun openLoveDynamics() {
        val intent = Intent(activity, PersonalLoveDynamicsActivity::class.java)
        intent.putExtra("user_id", userInfo.user_id)
        intent.putExtra("user_name", userInfo.nick_name)
        startActivity(intent)
    }

    /**
     * Logs an analytics event, then opens the full personal dynamics list for this user.
     */
    private fun openDynamics() {
        AnalyticsUtil.trackPersonalDynamicsOpen()
        val intent = Intent(activity, PersonalDynamicsActivity::class.java)
        intent.putExtra("user_id", userInfo.user_id)
        intent.putExtra("user_name", userInfo.nick_name)
        startActivity(intent)
    }

    /**
     * Logs an analytics event, then requires login before opening a chat with this user.
     * activity?.let skips the chat when the fragment has no activity.
     */
    private fun onSendMsgClick() {
        AnalyticsUtil.trackPersonalSignature()
        if (!CommonUtils.isLoggedIn()) {
            navigateToLogin(context)
            return
        }

        activity?.let {
            IMUtil.openChat(
                it,
                userInfo.user_id,
                userInfo.nick_name
            )
        }
    }

    /**
     * Uses the argument only when the host is UserInfoActivity and the UserInfo has a non-empty
     * user_id. Otherwise userInfo keeps its default, and initView then requests data for that
     * default id.
     */
    override fun initData() {
        if (arguments != null && (activity is UserInfoActivity)) {
            val value: Serializable? = arguments?.getSerializable(userInfoArgKey)
            if (value is UserInfo && value.user_id.isNotEmpty()) {
                userInfo = value
            }
        }
        AnalyticsUtil.setCurrentPageName(UserInfoFragment::class.java.name)
    }

    override fun getViewModelClass(): Class<UserInfoFragmentVM> {
        return UserInfoFragmentVM::class.java
    }

    /**
     * Only RESULT_OK results count. Code 100 hands the returned PetInfo to
     * petTypeAdapter.updatePet, while codes 101 and 102 reload the whole profile through the view
     * model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    val value = data?.getSerializableExtra("pet")
                    if (value is PetInfo) {
                        petTypeAdapter.updatePet(value)
                    }
                }
                101, 102 -> {
                    mViewModel.getUserInfo(requireContext(), userInfo.user_id)
                }
            }
        }
    }

    /**
     * Unregisters before the view goes away, because the handlers call requireView.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onMessageEvent(event: UserInfoProvider) {
        if (userInfo.user_id == event.userInfo.user_id) {
        }
    }

    /**
     * Pairs with trackPageStart in onResume, so each visible stretch of this page is timed.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(UserInfoFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart(UserInfoFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered once the view exists, because the @Subscribe handlers touch views.
        EventBus.getDefault().register(this)
    }

    /**
     * The layout manager and adapter are attached only on VISIBLE, with a new horizontal
     * LinearLayoutManager each time. All three level views share one visibility.
     */
    private fun setLevelVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            requireView().findViewById<RecyclerView>(R.id.rv_personal_level).layoutManager =
                layoutManager
            requireView().findViewById<RecyclerView>(R.id.rv_personal_level).adapter = levelAdapter
        }
        requireView().findViewById<View>(R.id.v_line_level).visibility = visibility
        requireView().findViewById<TextView>(R.id.tv_personal_level).visibility = visibility
        requireView().findViewById<RecyclerView>(R.id.rv_personal_level).visibility = visibility
    }

    /**
     * Message and follow buttons and the four count rows always share one visibility. They are
     * hidden on the own profile and until the first bind.
     */
    private fun setActionButtonsVisibility(visibility: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.bt_send_msg).visibility = visibility
        requireView().findViewById<AppCompatTextView>(R.id.bt_attention).visibility = visibility
        requireView().findViewById<LinearLayout>(R.id.ll_get_like).visibility = visibility
        requireView().findViewById<LinearLayout>(R.id.ll_attention).visibility = visibility
        requireView().findViewById<LinearLayout>(R.id.ll_fans).visibility = visibility
        requireView().findViewById<LinearLayout>(R.id.ll_love).visibility = visibility
    }

    /**
     * Title, list, tap area, arrow and divider of the dynamics section are shown or hidden
     * together.
     */
    private fun setDynamicsVisibility(visibility: Int) {
        requireView().findViewById<TextView>(R.id.tv_personal_dynamics).visibility = visibility
        requireView().findViewById<RecyclerView>(R.id.rv_personal_dynamics).visibility = visibility
        requireView().findViewById<View>(R.id.v_personal_dynamics).visibility = visibility
        requireView().findViewById<ImageView>(R.id.iv_arrow).visibility = visibility
        requireView().findViewById<View>(R.id.v_line1).visibility = visibility
    }

    /**
     * The isAdded check stops a second show. executePendingTransactions commits the show at once,
     * so a quick second tap already sees isAdded true.
     */
    private fun openPreview(position: Int) {
        if (previewDialog.isAdded) return
        val args = Bundle()
        // Passes the whole current URL list and the tapped index through the dialog's own argument
        // keys.
        args.putStringArrayList(previewDialog.imageArgKey, imageUrls)
        args.putInt(previewDialog.positionArgKey, position)
        previewDialog.arguments = args
        fragmentManager?.let {
            previewDialog.show(it, "preview_image")
            it.executePendingTransactions()
        }
    }

    /**
     * The toolbar and banner are set up first, and the action views stay hidden until bindUserInfo
     * decides who is shown. Observers use viewLifecycleOwner, so they stop with the view.
     */
    override fun initView(view: View) {
        setupToolbar()
        setupBanner()
        setActionButtonsVisibility(View.GONE)
        requireView().findViewById<ImageButton>(R.id.ib_a).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.ib_edit).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.bt_foster).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.bt_foster).setOnClickListener {
            openFosterFamily()
        }
        requireView().findViewById<AppCompatTextView>(R.id.bt_send_msg).setOnClickListener {
            onSendMsgClick()
        }
        requireView().findViewById<AppCompatTextView>(R.id.bt_attention).setOnClickListener {
            requestFollow()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_attention).setOnClickListener {
            AnalyticsUtil.trackFollowersClick()
            openUserList(1)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener {
            AnalyticsUtil.trackFollowAction()
            openUserList(2)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_love).setOnClickListener {
            openLoveDynamics()
        }
        val dynamicsManager = LinearLayoutManager(activity)
        dynamicsManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rv_personal_dynamics).layoutManager =
            dynamicsManager
        requireView().findViewById<RecyclerView>(R.id.rv_personal_dynamics).adapter = dynamicsAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_personal_dynamics).addItemDecoration(
            SpaceItemDecoration(4)
        )
        requireView().findViewById<View>(R.id.v_personal_dynamics).setOnClickListener {
            openDynamics()
        }
        val petTypeLayoutManager = LinearLayoutManager(activity)
        petTypeLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rv_pets).layoutManager =
            petTypeLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_pets).adapter = petTypeAdapter

        // Binds the argument copy right away, so the page is filled before the network reply
        // arrives.
        if ((activity is UserInfoActivity) && userInfo.user_id.isNotEmpty()) {
            val data = UserInfoData()
            data.user_info = userInfo
            bindUserInfo(data)
        }
        mViewModel.userInfoData.observe(viewLifecycleOwner, Observer {
            bindUserInfo(it)
        })
        mViewModel.attentionState.observe(viewLifecycleOwner, Observer {
            toggleFollow()
        })
        // Connects IM before loading the profile, whose reply comes back through userInfoData.
        mViewModel.imConnect()
        mViewModel.getUserInfo(requireContext(), userInfo.user_id)
    }

    /**
     * Replaces userInfo and familyId wholesale, so any follow changes made locally since the last
     * load are overwritten by this data.
     */
    private fun bindUserInfo(info: UserInfoData) {
        userInfo = info.user_info
        familyId = info.family_id
        info.if_family_edit
        familyClosed = info.family_status == -1

        val levels = arrayListOf<UserLevel>()
        // The header background placeholder shows only when there are no cover images. The
        // indicator gets one dot per URL.
        imageUrls.clear()
        info.user_cover_img.forEach {
            imageUrls.add(it.user_cover_photo)
        }
        requireView().findViewById<View>(R.id.v_head_background).visibility =
            if (imageUrls.size > 0) View.GONE else View.VISIBLE
        imgAdapter.setNewData(imageUrls)
        context?.let { cc ->
            viewPagerHelper.setupIndicators(
                cc,
                requireView().findViewById(R.id.ll_page_point),
                arrayListOf(R.drawable.banner_circle_tran, R.drawable.banner_circle_white),
                imageUrls.size
            )
        }
        // The counter starts at 1 of total, or 0 of 0 when there are no images.
        requireView().findViewById<TextView>(R.id.tv_img_num).text = getString(
            R.string.my_format_image_num,
            if (imageUrls.size == 0) 0 else 1,
            imageUrls.size
        )
        requireView().findViewById<TextView>(R.id.tv_toolbar_title).text = userInfo.nick_name
        CommonUtils.bindUserInfo(
            userInfo,
            null,
            requireView().findViewById(R.id.tv_name),
            requireView().findViewById(R.id.iv_sex),
            requireView().findViewById(R.id.iv_vip),
            requireView().findViewById(R.id.iv_crown),
            requireView().findViewById(R.id.iv_foster)
        )
        // The level list is built in order: first a crown with grade_ranking for VIP users, then
        // at most one badge for authentication_type 1, 2 or 3. For example, a VIP with type 2 gets
        // the crown, then blue. A non-VIP with another type gets an empty list, and the section is
        // hidden.
        if (userInfo.is_vip_user != 1) {
            setRankingVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_grade_ranking).text =
                userInfo.grade_ranking.toString()
            setRankingVisibility(View.VISIBLE)

            val crownLevel = UserLevel()
            crownLevel.imgRes = R.mipmap.ic_level_crown
            crownLevel.num = userInfo.grade_ranking.toString()
            crownLevel.title = getString(R.string.my_format_level_crown, userInfo.grade_ranking)
            levels.add(crownLevel)
        }
        when (userInfo.authentication_type) {
            1 -> {
                val levelYellow = UserLevel()
                levelYellow.imgRes = R.mipmap.ic_level_yellow
                levelYellow.title = getString(R.string.my_level_yellow)
                levels.add(levelYellow)
            }
            2 -> {
                val levelBlue = UserLevel()
                levelBlue.imgRes = R.mipmap.ic_level_blue
                levelBlue.title = getString(R.string.my_level_blue)
                levels.add(levelBlue)
            }
            3 -> {
                val levelGold = UserLevel()
                levelGold.imgRes = R.mipmap.ic_level_gold
                levelGold.title = getString(R.string.my_level_gold)
                levels.add(levelGold)
            }
        }
        if (levels.size > 0) {
            levelAdapter.setLevels(levels)
            setLevelVisibility(View.VISIBLE)
        } else {
            setLevelVisibility(View.GONE)
        }
        // ib_a and ib_edit are reset to GONE on every bind and shown again only for self. The own
        // profile also hides the action buttons and counts.
        val self = isSelf()
        requireView().findViewById<ImageButton>(R.id.ib_a).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.ib_edit).visibility = View.GONE
        if (self) {
            setActionButtonsVisibility(View.GONE)
            requireView().findViewById<ImageButton>(R.id.ib_a).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.ib_edit).visibility = View.VISIBLE
        } else {
            // The button label follows is_follow, and requestFollow later reads this label to pick
            // the direction.
            if (userInfo.is_follow == 1) {
                requireView().findViewById<AppCompatTextView>(R.id.bt_attention).text =
                    getString(R.string.my_cancel_attention)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.bt_attention).text =
                    getString(R.string.my_attention)
            }
        }
        // The foster button shows only for a family_id that is neither empty nor "0". Its label
        // appends family_check_text in full-width parentheses, coloured base_g_80.
        requireView().findViewById<AppCompatTextView>(R.id.bt_foster).visibility =
            if (info.family_id.isNotEmpty() && info.family_id != "0") View.VISIBLE else View.GONE
        if (info.family_id.isNotEmpty() && info.family_id != "0") {
            requireView().findViewById<AppCompatTextView>(R.id.bt_foster).text = SpanUtils()
                .append(
                    App.getApplication()
                        .getString(R.string.my_foster)
                ).also {
                    if (info.family_check_text.isNotEmpty()) {
                        it.append("（${info.family_check_text}）").setForegroundColor(
                            ContextCompat.getColor(
                                App.getApplication(),
                                R.color.base_g_80
                            )
                        )
                    }
                }
                .create()
        }
        // Counts and action buttons appear only for other users. The follow button is then hidden
        // again for official or shielded accounts. tv_my_pets is hidden when the other user has no
        // pets, and for self its visibility is left unchanged.
        if (!self) {
            requireView().findViewById<TextView>(R.id.tv_get_like).text =
                CommonUtils.formatLikeCount(userInfo.zan_count)
            requireView().findViewById<TextView>(R.id.tv_attention).text =
                CommonUtils.formatLikeCount(userInfo.myfollow_count)
            requireView().findViewById<TextView>(R.id.tv_fans).text =
                CommonUtils.formatLikeCount(userInfo.befollow_count)
            requireView().findViewById<TextView>(R.id.tv_love).text =
                CommonUtils.formatLikeCount(userInfo.mylove_count)
            setActionButtonsVisibility(View.VISIBLE)
            if (userInfo.is_official == 1) {
                requireView().findViewById<AppCompatTextView>(R.id.bt_attention).visibility =
                    View.GONE
            }
            if (userInfo.is_shield == 1) {
                requireView().findViewById<AppCompatTextView>(R.id.bt_attention).visibility =
                    View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_my_pets).visibility =
                if (info.pet_info_list.size == 0) View.GONE else View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_cy_no).text =
            getString(R.string.my_format_cy_no, userInfo.chongyin_id)
        // A register_date of -1 shows a fixed text. Otherwise the value is read as seconds,
        // multiplied by 1000 into milliseconds, and formatted as yyyy-MM-dd.
        if (userInfo.register_date == -1L) {
            requireView().findViewById<TextView>(R.id.tv_register_date).text =
                getString(R.string.my_register_date)
        } else {
            val regDate = TimeUtils.millis2String(
                userInfo.register_date * 1000,
                SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.CHINA
                )
            )
            requireView().findViewById<TextView>(R.id.tv_register_date).text =
                getString(
                    R.string.my_format_register_date,
                    regDate
                )
        }
        // Province and city are joined with no separator.
        requireView().findViewById<TextView>(R.id.tv_address).text =
            getString(R.string.my_format_address, userInfo.province + userInfo.city)
        // An empty signature falls back to the default sign text inside the same format.
        requireView().findViewById<TextView>(R.id.tv_desc).text = if (userInfo.autograph.isNotEmpty()) getString(
            R.string.my_format_desc,
            userInfo.autograph
        ) else getString(
            R.string.my_format_desc,
            getString(R.string.base_tip_default_sign)
        )

        // The dynamics section is hidden when video_count is 0. Otherwise its title shows the
        // count.
        if (info.video_count == 0) {
            setDynamicsVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_personal_dynamics).text =
                getString(R.string.my_format_personal_dynamics, info.video_count)
            setDynamicsVisibility(View.VISIBLE)
        }
        requireView().findViewById<TextView>(R.id.tv_my_pets).text =
            getString(if (self) R.string.my_pets else R.string.my_he_pets)
        // The adapters are filled last. petTypeAdapter also gets the self flag.
        dynamicsAdapter.setData(info.list)
        petTypeAdapter.setData(info.pet_info_list, self)
    }

    @Subscribe
    fun onMessageEvent(event: ImReconnectEvent) {
        mViewModel.imConnect()
    }

    @Subscribe
    fun onMessageEvent(event: UserCount) {
        // For another user's page, the event's count is stored into is_shield. The follow button
        // is shown again only when the user is neither official nor shielded, which is the same
        // rule bindUserInfo uses.
        if (event.userId == userInfo.user_id && !isSelf()) {
            userInfo.is_shield = event.count
            if (userInfo.is_official == 1 || userInfo.is_shield == 1) {
                requireView().findViewById<AppCompatTextView>(R.id.bt_attention).visibility =
                    View.GONE
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.bt_attention).visibility =
                    View.VISIBLE
            }
        }
    }


    @Subscribe
    fun onMessageEvent(event: UserScore) {
        // Stores the event's count into is_follow and relabels the button to match. The fans count
        // is left as is.
        if (event.userId == userInfo.user_id) {
            userInfo.is_follow = event.count
            requireView().findViewById<AppCompatTextView>(R.id.bt_attention).text =
                if (userInfo.is_follow == 1)
                    getString(R.string.my_cancel_attention) else
                    getString(R.string.my_attention)
        }
    }

    private fun setRankingVisibility(visibility: Int) {
        requireView().findViewById<TextView>(R.id.tv_grade_ranking).visibility = visibility
    }

    /**
     * Type 1 comes from ll_attention and type 2 from ll_fans. The user's id and nickname go along,
     * and logged-out users are sent to login.
     */
    private fun openUserList(type: Int) {
        if (CommonUtils.isLoggedIn()) {
            val intent = Intent(activity, UserListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", userInfo.user_id)
            intent.putExtra("name", userInfo.nick_name)
            startActivity(intent)
        } else {
            navigateToLogin(context)
        }
    }
}
