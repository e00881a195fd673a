/*
 * Shows the current user's profile page: a collapsing header with avatar, counters and pet tags,
 * above a ViewPager with two WorkFragment tabs. Within this class, profile data changes only in
 * EventBus handlers: a UserInfoEvent2 tagged with this class's name is bound into the header, tab
 * titles and pet tag list by bindUserInfo. Swipes, every resume after the first, RefreshEvent2 and
 * a matching PrivateChatEvent each post a PageSelectEvent with the same tag and the selected tab
 * index, and a TabScrollEvent carrying that tag adjusts the app bar. The EventBus subscription
 * lasts from onViewCreated to onDestroyView.
 */
package net.galsabex.pet.ui.home.user

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import android.view.View

import com.blankj.utilcode.util.SPUtils
import com.dorvovex.common.image.ImageLoaderFactory
import com.umeng.analytics.MobclickAgent

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.user_fragment.*

import net.galsabex.pet.R
import net.galsabex.pet.adapter.TabPagerAdapter
import net.galsabex.pet.base.BaseFragment
import net.galsabex.pet.event.PageSelectEvent
import net.galsabex.pet.event.PrivateChatEvent
import net.galsabex.pet.event.RefreshEvent2
import net.galsabex.pet.event.RefreshFollowEvent
import net.galsabex.pet.event.TabScrollEvent
import net.galsabex.pet.event.MessageDotEvent
import net.galsabex.pet.event.UserInfoEvent2
import net.galsabex.pet.ui.dialog.ShareDialogFragmentKt
import net.galsabex.pet.ui.home.user.attention.AttentionActivity
import net.galsabex.pet.ui.my.PetTypeAdapter
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.ui.user.userinfo.PersonInfoActivity
import net.galsabex.pet.ui.web.sign.SignActivity
import net.galsabex.pet.utils.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import net.galsabex.pet.constant.AppConstants

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserFragment : BaseFragment<UserPresenter>(), UserView {

    /**
     * Set only in initViewPager with two titles; bindUserInfo overwrites titles[0] and titles[1],
     * so it relies on initViewPager having run first.
     */
    private lateinit var mTabAdapter: TabPagerAdapter
    private val petTypeAdapter = PetTypeAdapter(this)
    /**
     * Starts as an empty UserInfo and is reset to one on RefreshFollowEvent; its user_id is what
     * PrivateChatEvent is matched against.
     */
    private var userInfo = UserInfo()
    /**
     * Lazy, so the dialog is built on the first tap of the toolbar's more button and the same
     * instance is shown on later taps.
     */
    private val mMoreDialog by lazy { MoreDialogKt() }

    override fun initPresenter() {
        presenter = UserPresenter()
    }

    //首次进入界面 可见时不执行此方法
    private var firstResume = true
    override fun onResume() {
        MobclickAgent.onPageStart("my_pv")
        super.onResume()
        // The first resume only clears the flag; later resumes, such as returning from
        // PersonInfoActivity, re-post the selected tab.
        if (firstResume) {
            firstResume = false
        } else {
            postTabSelection()
        }
    }

    override fun onPause() {
        MobclickAgent.onPageEnd("my_pv")
        super.onPause()
    }

    override fun postTabSelection() {
        super.postTabSelection()
        // isVisible is false while the fragment is hidden or detached, so no event is posted then;
        // these posts pass true, while a swipe in PageChangeListener passes false.
        if (isVisible) {
            val position = tab_layout.selectedTabPosition
            EventBus.getDefault().post(PageSelectEvent("net.galsabex.pet.ui.home.user.UserFragment", position, true))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here and unregistering in onDestroyView means the handlers, which all touch
        // synthetic view references, run only while the view hierarchy exists.
        EventBus.getDefault().register(this@UserFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this@UserFragment)
    }

    //收到 fragment发出的事件，更新自身数据
    @Subscribe
    fun onMessageEvent(event: UserInfoEvent2) {
        // The tag filter drops events meant for other receivers of the same event type; a null
        // userInfo on a matching event throws at the non-null assertion.
        if (event.tag == "net.galsabex.pet.ui.home.user.UserFragment") {
            userInfo = event.userInfo!!
            bindUserInfo(userInfo)
        }
    }

    @Subscribe
    fun onMessageEvent(event: RefreshFollowEvent) {
        // Binding a fresh UserInfo replaces the header and tab counts with the empty object's
        // default values.
        userInfo = UserInfo()
        bindUserInfo(userInfo)
    }

    //收到 更新tab的事件 使用自身的 appbar偏移量
    @Subscribe
    fun onMessageEvent(event: TabScrollEvent) {
        if (event.tag == "net.galsabex.pet.ui.home.user.UserFragment") {
            val position = event.type
            // Only the selected tab may move the app bar: with tab 1 selected, an event whose type
            // is 0 is ignored.
            if (position == tab_layout.selectedTabPosition) {
                AppUtils.setAppBarOffset(app_bar_layout, event.haveData)
            }
        }
    }

    //收到 刷新的事件
    @Subscribe
    fun onMessageEvent(event: PrivateChatEvent) {
        // Re-posts the selection only when the chat event concerns the user currently shown.
        if (userInfo.user_id == event.userId) {
            val position = tab_layout.selectedTabPosition
            EventBus.getDefault().post(PageSelectEvent("net.galsabex.pet.ui.home.user.UserFragment", position, true))
        }
    }

    @Subscribe
    fun onMessageEvent(event: RefreshEvent2) {
        val position = tab_layout.selectedTabPosition
        EventBus.getDefault().post(PageSelectEvent("net.galsabex.pet.ui.home.user.UserFragment", position, true))
    }

    @Subscribe
    fun onMessageEvent(event: MessageDotEvent) {
        // Later changes come from this event; the starting state is set from AppConstants in
        // initToolbar.
        v_msg_dot.visibility = if (event.visible) View.VISIBLE else View.GONE
    }

    override fun initViews(view: View) {
        initToolbar()
        // Starts with false before any data arrives; TabScrollEvent later sets the offset from the
        // selected tab's haveData.
        AppUtils.setAppBarOffset(app_bar_layout, false)
        //绑定点击事件
        iv_head.setOnClickListener {
            MobclickAgent.onEvent(context, "my_hp")
            if (AppUtils.isLogin()) {
                startActivity(Intent(activity, PersonInfoActivity::class.java))
            } else {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }
        val fragmentManager: FragmentManager? = fragmentManager
        tv_invitation.setOnClickListener {
            MobclickAgent.onEvent(context, "my_yq")
            if (AppUtils.isLogin()) {
                val shareDialog = ShareDialogFragmentKt()
                val bundle = Bundle()
                // The type argument must be in the arguments bundle before show, so the dialog
                // opens in invite mode on the activity's fragment manager.
                bundle.putInt(shareDialog.keyShareType, shareDialog.typeInvite)
                shareDialog.arguments = bundle
                shareDialog.show(activity!!.supportFragmentManager, "user_invitation")
            } else {
                navigateToLogin()
            }
        }
        ll_integral.setOnClickListener {
            MobclickAgent.onEvent(context, "my_jf")
            if (AppUtils.isLogin()) {
                startActivity(Intent(activity, SignActivity::class.java))
            } else {
                navigateToLogin()
            }
        }

        ll_attention.setOnClickListener {
            MobclickAgent.onEvent(context, "my_gz")
            if (AppUtils.isLogin()) {
                // Passes 1 for the follow list; the fans click below passes 2.
                startAttentionActivity(1)
            } else {
                navigateToLogin()
            }
        }

        ll_fans.setOnClickListener {
            MobclickAgent.onEvent(context, "my_fs")
            if (AppUtils.isLogin()) {
                startAttentionActivity(2)
            } else {
                navigateToLogin()
            }
        }

        //宠物标签
        rv_pet_type.layoutManager = LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.HORIZONTAL }
        rv_pet_type.adapter = petTypeAdapter

        //显示 作品 喜欢
        initViewPager()

    }

    /**
     * description:设置 toolbar
     */
    private fun initToolbar() {
        // The title starts with base_null and is hidden until the header scrolls, because the
        // offset listener drives its alpha.
        tv_toolbar_title.text = getString(R.string.base_null)
        iv_toolbar_left.setImageResource(R.mipmap.xiaoxi)
        iv_toolbar_right_b.setImageResource(R.drawable.ic_more_white)
        ll_toolbar_left.setOnClickListener { openConversationList() }
        ll_toolbar_right_b.setOnClickListener {
            MobclickAgent.onEvent(context, "my_gd")
            mMoreDialog.show(activity!!.supportFragmentManager, "userMoreDialog")
        }
        v_toolbar_bg.alpha = 0f
        v_toolbar_bg.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.base_page_bg))
        app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val fraction = if (appBarLayout.totalScrollRange == 0)
                0f
            else
                Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
            // Example: totalScrollRange 300 and verticalOffset -150 give fraction 0.5, so the
            // background is fully opaque while the title is at half alpha; only at offset 0 are
            // both transparent.
            v_toolbar_bg.alpha = if (fraction == 0f) 0f else 1f
            tv_toolbar_title.alpha = fraction
        })
        //显示消息红点
        if (AppConstants.messageCount + AppConstants.noticeCount > 0) {
            v_msg_dot.visibility = View.VISIBLE
        } else {
            v_msg_dot.visibility = View.GONE
        }
    }

    /**
     * 打开会话列表
     *
     *
     * 会话列表界面：是聊天类型对话的列表，不包含客服。
     */
    private fun openConversationList() {
        MobclickAgent.onEvent(context, "my_xx")
        if (!AppUtils.isLogin()) {
            startActivity(Intent(activity, LoginActivity::class.java))
            return
        }
        // When offline the tap does nothing; the map lists only the private conversation type,
        // with the value false.
        if (NetworkUtils.isConnected()) {
            val map = HashMap<String, Boolean>()
            map.put(Conversation.ConversationType.PRIVATE.getName(), false)
            RongIM.getInstance().startConversationList(activity, map)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_fragment
    }

    /**
     * description:设置 viewPager
     */
    private fun initViewPager() {
        //用户id
        val mUserId = SPUtils.getInstance().getString("user_id", "")
        //初始化
        val fragmentList = ArrayList<BaseFragment<*>>()
        val workFragment = WorkFragment()
        val workBundle = Bundle()
        // Position 0 and the tag let the child's events reach this fragment and match the tab
        // index checked in the TabScrollEvent handler.
        workBundle.putInt(workFragment.keyType, workFragment.typeDefault)
        workBundle.putString(workFragment.keyTag, "net.galsabex.pet.ui.home.user.UserFragment")
        workBundle.putString(workFragment.keyId, mUserId)
        workBundle.putInt(workFragment.keyPosition, 0)
        workFragment.arguments = workBundle

        val likeBundle = Bundle()
        val likeFragment = WorkFragment()
        // Uses typeOwn instead of typeDefault, and position 1, matching its place in fragmentList.
        likeBundle.putInt(likeFragment.keyType, likeFragment.typeOwn)
        likeBundle.putString(likeFragment.keyTag, "net.galsabex.pet.ui.home.user.UserFragment")
        likeBundle.putString(likeFragment.keyId, mUserId)
        likeBundle.putInt(likeFragment.keyPosition, 1)
        likeFragment.arguments = likeBundle


        fragmentList.add(workFragment)
        fragmentList.add(likeFragment)
        mTabAdapter = TabPagerAdapter(childFragmentManager, fragmentList)
        //加入tab的title
        mTabAdapter.titles.add(getString(R.string.user_format_work_num, 0))
        mTabAdapter.titles.add(getString(R.string.user_format_like_num, 0))
        view_pager.adapter = mTabAdapter
        tab_layout.setupWithViewPager(view_pager)
        // Added after setupWithViewPager, so each page change reaches both the tab layout and this
        // listener.
        view_pager.addOnPageChangeListener(PageChangeListener())
    }

    /**
     * A nested, not inner, class, so it holds no reference to the fragment and only posts the new
     * position with false.
     */
    class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            EventBus.getDefault().post(PageSelectEvent("net.galsabex.pet.ui.home.user.UserFragment", position, false))
        }
    }

    /**
     * description:填充用户信息
     */
    private fun bindUserInfo(info: UserInfo) {
        tv_toolbar_title.text = AppUtils.formatNickName(info.nick_name)
        tv_name.text = info.nick_name
        ImageLoaderFactory.create(this).load(info.avatar, iv_head)
        // Gender "1" shows the woman icon, "2" the man icon, and any other value hides the icon.
        if (info.gender == "1") {
            iv_sex.visibility = View.VISIBLE
            iv_sex.setImageResource(R.drawable.ic_sex_woman)
        } else if (info.gender == "2") {
            iv_sex.visibility = View.VISIBLE
            iv_sex.setImageResource(R.drawable.ic_sex_man)
        } else {
            iv_sex.visibility = View.GONE
        }
        // Value 1 shows the founder row with its ranking and a yellow 4-pixel avatar border; 3
        // gives a white 3-pixel border; any other value gives a red 3-pixel border with the
        // founder row hidden.
        when (info.is_vip_user) {
            1 -> {//创始人
                tv_grade_ranking.text = info.grade_ranking.toString()
                ll_founder.visibility = View.VISIBLE
                iv_head.borderColor = ContextCompat.getColor(activity!!, R.color.base_yellow)
                iv_head.borderWidth = 4
            }
            3 -> {
                ll_founder.visibility = View.GONE
                iv_head.borderColor = Color.WHITE
                iv_head.borderWidth = 3
            }
            else -> {
                ll_founder.visibility = View.GONE
                iv_head.borderColor = ContextCompat.getColor(activity!!, R.color.base_red)
                iv_head.borderWidth = 3
            }
        }
        // An empty signature falls back to the default tip text.
        if (info.autograph.isEmpty())
            tv_desc.text = getString(R.string.base_tip_default_sign)
        else
            tv_desc.text = info.autograph
        tv_integral.text = info.task_count.toString()
        tv_get_like.text = info.zan_count.toString()
        tv_attention.text = info.myfollow_count.toString()
        tv_fans.text = info.befollow_count.toString()
        mTabAdapter.titles[0] = getString(R.string.user_format_work_num, info.video_count)
        mTabAdapter.titles[1] = getString(R.string.user_format_like_num, info.love_video_count)
        // Tells the pager adapter that the data changed, so the tab layout linked by
        // setupWithViewPager rereads the updated titles.
        mTabAdapter.notifyDataSetChanged()
        petTypeAdapter.setData(info.user_pet)
    }

    /**
     * 打开关注/粉丝页面
     * type = 1：关注/2：粉丝
     */
    private fun startAttentionActivity(type: Int) {
        // The type extra selects which list AttentionActivity opens.
        val intent = Intent(activity, AttentionActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * Declared with no members.
     */
    companion object
}
