/*
 * Shows one user's profile page: a header with the user's details, follow and unfollow buttons, a
 * private-chat button, and a two-tab pager of WorkFragment lists. initArgs reads the UserInfo from
 * the arguments when HeActivity hosts the page. initViews then builds the pager, asks the
 * presenter to load the user, and binds whatever is already known; the presenter answers through
 * bindUserInfo, onFollowChanged and showMessage. Between onViewCreated and onDestroyView the
 * fragment listens on the default EventBus, and most events are matched by pageTag, a tag shared
 * with its child lists. followPending blocks a second follow request until the presenter calls
 * back.
 */
package net.galsabex.pet.ui.he

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.SPUtils
import com.dorvovex.common.image.ImageLoaderFactory
import com.umeng.analytics.MobclickAgent

import io.rong.imkit.RongIM

import kotlinx.android.synthetic.main.he_fragment.*

import net.galsabex.pet.R
import net.galsabex.pet.adapter.TabPagerAdapter
import net.galsabex.pet.base.BaseFragment
import net.galsabex.pet.event.HeUserEvent
import net.galsabex.pet.event.PageSelectEvent
import net.galsabex.pet.event.PrivateChatEvent
import net.galsabex.pet.event.RefreshEvent
import net.galsabex.pet.event.TabScrollEvent
import net.galsabex.pet.event.UserInfoEvent
import net.galsabex.pet.event.UserInfoEvent2
import net.galsabex.pet.ui.he.presenter.HePresenter
import net.galsabex.pet.ui.home.user.WorkFragment
import net.galsabex.pet.ui.home.user.attention.AttentionActivity
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.ui.my.PetTypeAdapter
import net.galsabex.pet.utils.AppUtils
import com.blankj.utilcode.util.NetworkUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HeFragment : BaseFragment<HePresenterImpl>() , HePresenter {
    private lateinit var mTabAdapter: TabPagerAdapter


    override fun initArgs() {

        // The presenter is set on every call, but userInfo, userId and pageTag change only when
        // HeActivity hosts the page and arguments exist. Otherwise userId stays "" and pageTag
        // keeps its class-name default.
        presenter = HePresenterImpl()
        if (arguments != null && activity is HeActivity) {
            //一定要记得传入的key名称
            userInfo = arguments?.getSerializable("user_info") as UserInfo?
            userId = userInfo?.user_id ?: ""
            // Adding hashCode() makes the tag differ per fragment instance, so two open profile
            // pages do not react to each other's tagged events.
            pageTag=HeActivity::class.java.name+hashCode()
        }
    }


    override fun onResume() {
        // The same page name is used here and in onPause, so the analytics start and end calls
        // stay paired.
        MobclickAgent.onPageStart("grzy_pv")
        super.onResume()
    }

    override fun onPause() {
        MobclickAgent.onPageEnd("grzy_pv")
        super.onPause()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is tied to the view's lifetime because the @Subscribe handlers touch
        // synthetic view properties, which exist only while the view does.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Must run before the first bindUserInfo call, because bindUserInfo writes title indexes 0 and
     * 1 of the lateinit mTabAdapter. The two pages differ only in keyType and keyPosition, and
     * each position equals its tab index, so PageSelectEvent positions line up with the tabs.
     */
    private fun setupViewPager() {
        val fragmentList = ArrayList<Fragment>()
        val foodFragment = WorkFragment()

        val foodData = Bundle()
        foodData.putString(foodFragment.keyId, userId)
        foodData.putInt(foodFragment.keyType, foodFragment.typeDefault)
        foodData.putString(foodFragment.keyTag, pageTag)
        foodData.putInt(foodFragment.keyPosition,0)
        foodFragment.arguments = foodData

        val otherFragment = WorkFragment()

        val otherData = Bundle()
        otherData.putString(otherFragment.keyId, userId)
        otherData.putInt(otherFragment.keyType, otherFragment.typeOwn)
        otherData.putString(otherFragment.keyTag, pageTag)
        otherData.putInt(otherFragment.keyPosition,1)
        otherFragment.arguments = otherData

        fragmentList.add(foodFragment)
        fragmentList.add(otherFragment)
        mTabAdapter = TabPagerAdapter(childFragmentManager, fragmentList)
        mTabAdapter.titleList.add(getString(R.string.user_format_work_num))
        mTabAdapter.titleList.add(getString(R.string.user_format_like_num))

        view_pager.adapter = mTabAdapter
        tab_layout.setupWithViewPager(view_pager)
        //页卡选中事件监听
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {            //页卡状态改变

                // Every swipe or tab tap tells the child lists that share pageTag which page is
                // now selected. Only the PrivateChatEvent handler posts this event with true.
                EventBus.getDefault().post(PageSelectEvent(pageTag,position,false))
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }
        })
    }


    @Subscribe
    fun onMessageEvent(event: UserInfoEvent2) {
        // Only events carrying this page's own tag rebind the header; a null userInfo in the event
        // would throw at the !!.
        if (event.id == pageTag) {
            userInfo = event.userInfo
            bindUserInfo(userInfo!!)
        }
    }

    @Subscribe
    fun onMessageEvent(event: UserInfoEvent) {

        // This event carries no tag, so any page showing a different user switches to the event's
        // user. An event for the same user is ignored.
        if (userId == event.userInfo!!.user_id) {
            return
        }
        // Keeps the event's UserInfo in eventUserInfo; bindUserInfo below also stores it in
        // userInfo, so follow and chat act on the new user.
        eventUserInfo = event.userInfo!!
        userId = eventUserInfo!!.user_id
        // The next onLazyLoad then re-posts the selected tab, so the child lists reload for the
        // new userId.
        needsLazyLoad=true
        bindUserInfo(eventUserInfo!!)

        EventBus.getDefault().post(HeUserEvent(pageTag, userId))

    }

    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        // Reloads the current user from the presenter for any RefreshEvent; there is no tag check.
        presenter?.loadUserInfo(userId)

    }

    @Subscribe
    fun onMessageEvent(event: TabScrollEvent) {
        if (event.tag != pageTag) {
            return
        }
        // The scroll adjustment applies only when the event comes from the tab that is currently
        // visible. event.type is compared against the selected tab index.
        val selectPosition = tab_layout.selectedTabPosition
        if (event.type == selectPosition) {

            AppUtils.ajustScrollPosition(app_bar_layout, event.haveData)
        }

    }


    @Subscribe
    fun onMessageEvent(event: PrivateChatEvent) {
        // This handler compares the event's pageTag with userId, not with this page's pageTag. On
        // a match it posts a selection of tab 0 with the flag set to true.
        if (userId == event.pageTag) {
            EventBus.getDefault().post(PageSelectEvent(pageTag, 0, true))
        }
    }


    override fun onLazyLoad() {
        super.onLazyLoad()
        // needsLazyLoad starts as true, so the first lazy load announces the selected tab. It is
        // then cleared until a UserInfoEvent sets it again.
        if (needsLazyLoad){
            needsLazyLoad=false
            val pos=tab_layout.selectedTabPosition
            EventBus.getDefault().post(PageSelectEvent(pageTag, pos, false))
        }

    }

    override fun initViews(view: View) {
        AppUtils.ajustScrollPosition(app_bar_layout, false)

        ll_toolbar_right_a.visibility = View.GONE
        ll_toolbar_right_b.visibility = View.GONE
        ll_toolbar_left.setOnClickListener {
            if (activity is HeActivity) {
                activity?.finish()
            } else {
                // Only HeActivity hosts this page in this program; any other host just goes back.
                activity?.onBackPressed()
            }
        }

        //透明化处理
        v_toolbar_bg.alpha = 0f
        v_toolbar_bg.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.base_page_bg))

        app_bar_layout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val factor = if (appBarLayout.totalScrollRange == 0) 0f else Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
            v_toolbar_bg.alpha = if (factor != 0f) 1f else 0f
            tv_toolbar_title.alpha = factor
        }
        ll_attention.setOnClickListener {
            MobclickAgent.onEvent(context, "grzy_gzs")
            // Both counters open AttentionActivity for this userId; they differ only in the type
            // extra.
            openAttentionList(3)
        }
        ll_fans.setOnClickListener {
            MobclickAgent.onEvent(context, "grzy_fs")
            openAttentionList(4)
        }


        //宠物人物
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv_pet_type.layoutManager = manager

        rv_pet_type.adapter = petAdapter

        // The pet row starts hidden and is shown by bindUserInfo only when the user has pets.
        tv_pet_type_title.visibility = View.GONE
        rv_pet_type.visibility = View.GONE

        setupViewPager()
        // Even when the arguments already supplied a UserInfo, this fresh load rebinds the header
        // once the presenter returns.
        presenter?.loadUserInfo(userId)


        tv_attention_btn.setOnClickListener {
            toggleFollow(true)
        }

        tv_cancel_attention_btn.setOnClickListener {
            toggleFollow(false)
        }

        tv_msg.setOnClickListener {
            MobclickAgent.onEvent(context, "grzy_sx")
            if (!AppUtils.isUserLoggedIn()) {
                goToLogin()
                return@setOnClickListener
            }
            // Chat requires login, a network connection and a loaded userInfo. The RongIM user
            // cache for this id is refreshed with the nickname and avatar shown here before the
            // chat opens.
            if (NetworkUtils.isConnected() && userInfo != null) {
                RongIM.getInstance().refreshUserInfoCache(io.rong.imlib.model.UserInfo(userInfo?.user_id, userInfo?.nick_name, Uri.parse(userInfo?.avatar)))
                RongIM.getInstance().startPrivateChat(activity, userInfo?.user_id, getString(R.string.base_format_chat_with_somebody, userInfo?.nick_name))
            }
        }


        if (activity is HeActivity) {
            // When hosted by HeActivity, the header is filled at once from the arguments; a
            // missing "user_info" argument throws here.
            bindUserInfo(userInfo!!)
        }

    }

    override fun getLayoutId(): Int = R.layout.he_fragment

    /**
     * Stores the user so that follow and chat act on it, then fills every header view. Calls from
     * both the presenter and events land here.
     */
    override fun bindUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
        tv_toolbar_title.text = AppUtils.formatUserName(userInfo.nick_name)
        tv_name.text = (userInfo.nick_name)
        ImageLoaderFactory.create(this).loadCircle(userInfo.avatar, iv_head)

        if (userInfo.gender == "1") {
            iv_sex.visibility = View.VISIBLE
            iv_sex.setImageResource(R.drawable.ic_sex_woman)
        } else if (userInfo.gender == "2") {
            iv_sex.visibility = View.VISIBLE
            iv_sex.setImageResource(R.drawable.ic_sex_man)
        } else {
            iv_sex.visibility = View.GONE
        }

        when (userInfo.is_vip_user) {
            3 -> {
                ll_founder.visibility = View.GONE
                // As an ARGB int, -1 is 0xFFFFFFFF, an opaque white border.
                iv_head.borderColor = -1
                iv_head.borderWidth = 3
            }

            1 -> {
                //代表创始人
                tv_grade_ranking.text = (userInfo.grade_ranking.toString())
                ll_founder.visibility = View.VISIBLE
                iv_head.borderColor = ContextCompat.getColor(activity!!, R.color.base_yellow)
                iv_head.borderWidth = 4
            }
            else -> {
                ll_founder.visibility = View.GONE
                iv_head.borderColor = ContextCompat.getColor(activity!!, R.color.base_red)
                iv_head.borderWidth = 3
            }
        }



        // When the page shows the logged-in user, the follow, unfollow and chat buttons are made
        // INVISIBLE, which keeps their layout space. Only the follow buttons are switched in the
        // other branches.
        if (userId == SPUtils.getInstance().getString("user_id")) {

            tv_attention_btn.visibility = View.INVISIBLE
            tv_cancel_attention_btn.visibility = View.INVISIBLE
            tv_msg.visibility = View.INVISIBLE
        } else if (userInfo.is_follow == 1) {

            tv_attention_btn.visibility = View.GONE
            tv_cancel_attention_btn.visibility = View.VISIBLE
        } else {

            tv_attention_btn.visibility = View.VISIBLE
            tv_cancel_attention_btn.visibility = View.GONE
        }
        if (userInfo.autograph.isEmpty()) {
            tv_desc.text = (getString(R.string.base_tip_default_sign))
        } else {
            tv_desc.text = (userInfo.autograph)
        }
        tv_integral.text = (userInfo.task_count.toString())
        tv_get_like.text = (userInfo.zan_count.toString())
        tv_attention.text = (userInfo.myfollow_count.toString())
        tv_fans.text = (userInfo.befollow_count.toString())
        // This replaces the placeholder titles added in setupViewPager with formatted counts.
        // notifyDataSetChanged makes the tab layout read the titles again.
        mTabAdapter.titleList.apply {
            set(0, getString(R.string.user_format_work_num, userInfo.video_count))
            set(1, getString(R.string.user_format_like_num, userInfo.love_video_count))
        }

        mTabAdapter.notifyDataSetChanged()

        if (userInfo.user_pet.size > 0) {
            petAdapter.setData(userInfo.user_pet)
            tv_pet_type_title.visibility = View.VISIBLE
            rv_pet_type.visibility = View.VISIBLE
        } else {
            tv_pet_type_title.visibility = View.GONE
            rv_pet_type.visibility = View.GONE
        }
    }

    override fun showMessage(message: String) {
        // a failed follow request allows a new toggle
        followPending = false
        super<BaseFragment>.showMessage(message)
    }

    override fun onFollowChanged() {
        // The local state is flipped instead of reloaded. For example, is_follow 1 with 10 fans
        // becomes is_follow 0 with 9, and the buttons swap. The new state is based on the current
        // is_follow, not on the requested direction.
        followPending = false
        if (userInfo == null) {
            return
        }
        val userInfo = this.userInfo!!
        if (userInfo.is_follow == 1) {

            userInfo.is_follow = 0
            userInfo.befollow_count = userInfo.befollow_count - 1
            tv_attention_btn.visibility = View.VISIBLE
            tv_cancel_attention_btn.visibility = View.GONE
        } else {

            userInfo.is_follow = 1
            userInfo.befollow_count = userInfo.befollow_count + 1
            tv_attention_btn.visibility = View.GONE
            tv_cancel_attention_btn.visibility = View.VISIBLE
        }

        tv_fans.text = (userInfo.befollow_count.toString())

        // Saves the new follow state for this user id through AppUtils.
        AppUtils.saveFollowState(userInfo.user_id, userInfo.is_follow)

    }

    private fun openAttentionList(type: Int) {
        startActivity(
                Intent(activity, AttentionActivity::class.java)
                        .putExtra("type", type)
                        .putExtra("id", userId)
        )
    }

    companion object {}
    /**
     * Set only in toggleFollow; cleared by onFollowChanged or showMessage.
     */
    private var followPending: Boolean = false

    private var userInfo: UserInfo? = null
    /**
     * Holds the user from the latest UserInfoEvent that switched this page.
     */
    private var eventUserInfo: UserInfo? = null

    /**
     * This default applies until initArgs replaces it for pages hosted by HeActivity.
     */
    private var pageTag: String = HeFragment::class.java!!.getName()
    /**
     * Created with the fragment, attached in initViews and fed in bindUserInfo.
     */
    private val petAdapter = PetTypeAdapter(this)


    private var userId: String = ""

    /**
     * Starts true so the first lazy load posts the selected tab.
     */
    private var needsLazyLoad: Boolean = true


    private fun toggleFollow(follow: Boolean) {
        // The analytics event is logged on every tap, even when the request is then skipped.
        MobclickAgent.onEvent(context, "grzy_gz")

        if (followPending) {
            return
        }

        if (AppUtils.isUserLoggedIn()) {

            followPending = true
            // Throws if no UserInfo has been bound yet. The flag stays set until the presenter
            // calls back.
            presenter?.follow( userInfo!!.user_id, follow)
        } else {
            goToLogin()
        }
    }

}
