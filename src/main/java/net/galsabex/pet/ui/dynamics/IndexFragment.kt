/*
 * Hosts the dynamics screen: a four-tab ViewPager (home, follow, like, my) plus search, video and
 * Q&A entry buttons, all wired in initView. initView registers with EventBus, builds the tabs,
 * shows the first-run tip, then attaches the click listeners; onDestroy cancels the tip timer and
 * unregisters. Several event handlers move the pager back to currentIndex, which nothing in this
 * class changes, so it stays 0, the first tab. Every tab past the first is guarded by a login
 * check in onPageSelected. onPause and onResume pause and resume the video whose key is
 * BaseDynamicsAdapter.currentKey.
 */
package net.galsabex.pet.ui.dynamics

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.shizhefei.view.indicator.FixedIndicatorView
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.adapter.TabFragmentAdapter
import net.galsabex.pet.base.BaseFragmentKt
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.base.BaseView
import net.galsabex.pet.event.DynamicsReattachEvent
import net.galsabex.pet.event.DynamicsUpdateEvent
import net.galsabex.pet.event.FlagHolder
import net.galsabex.pet.event.LoginEvent
import net.galsabex.pet.event.RefreshEvent
import net.galsabex.pet.event.ShowLikeTabEvent
import net.galsabex.pet.ui.answer.ASHomeActivity
import net.galsabex.pet.ui.search.SearchActivity
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.video.VideoManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class IndexFragment : BaseFragmentKt<BasePresenter2<BaseView>>() {

    /**
     * Order matters: the pager adapter gets this same list, so pager position N is fragments[N],
     * which refreshCurrentFragment relies on.
     */
    private val fragments = ArrayList<Fragment>()
    private var currentIndex: Int = 0   // 未登录时切回的tab下标
    /**
     * Counts 3000 ms in 1000 ms ticks, and the ticks do nothing. Being lazy, it is created on
     * first use, which is either showRefreshTip on a first run or the cancel in onDestroy.
     */
    private val tipTimer by lazy { TipTimer(3000, 1000) }

    override fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_index

    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        // 初始化viewpager
        setupViewPager()
        // 图片引导
        showRefreshTip()
        // 搜索
        requireView().findViewById<AppCompatImageButton>(ViewIds.iv_search)?.setOnClickListener {
            openSearch()
        }
        // 视频入口
        requireView().findViewById<AppCompatImageButton>(ViewIds.iv_video)?.setOnClickListener {
            openRecommend()
        }
        // 宠物问答入口
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_answer_entrance)?.setOnClickListener {
            openAnswer()
        }
    }

    private fun setupViewPager() {
        fragments.add(HomeDynamicsFragment())   // 首页
        fragments.add(FollowDynamicsFragment()) // 关注
        fragments.add(LikeDynamicsFragment())   // 喜欢
        // 我的--Fragment
        val myFragment = MyDynamicsFragment()
        val bundle = Bundle()
        // The user id is read once, here, and is empty when nothing is stored; the "my" tab keeps
        // whatever value it had at setup time.
        val userId = SPUtils.getInstance().getString("user_id","")
        bundle.putString(myFragment.userIdKey, userId)
        myFragment.arguments = bundle
        fragments.add(myFragment)
        // The titles must match fragments in count and order, since the adapter pairs them by
        // position: friend, attention, like, my.
        val titles = ArrayList<Int>()
        titles.add(R.string.dynamics_title_friend)
        titles.add(R.string.dynamics_title_attention)
        titles.add(R.string.dynamics_title_like)
        titles.add(R.string.dynamics_title_my)
        // 设置Tab，滑动时监听viewpager
        CommonUtils.setupTabIndicator(
            indicatorView = requireView().findViewById<FixedIndicatorView>(ViewIds.iv_tab),
            viewPager = requireView().findViewById<ViewPager>(ViewIds.view_pager),
            tabAdapter = TabFragmentAdapter(childFragmentManager, titles, fragments)
        )
        // 对viewpager添加监听器
        requireView().findViewById<ViewPager>(ViewIds.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Only tab 0 is open without login. For example, swiping to tab 1 while logged out
                // opens login and snaps the pager back to currentIndex (0).
                if (position > 0 && !CommonUtils.isLoggedIn()) {
                    goToLogin()
                    requireView().findViewById<ViewPager>(ViewIds.view_pager).setCurrentItem(currentIndex,true)
                }
            }
        })
        // Starts on currentIndex, which is 0, the home tab.
        requireView().findViewById<ViewPager>(ViewIds.view_pager).setCurrentItem(currentIndex,true)
    }

    /**
     * 打开问答
     */
    private fun openAnswer() {
        // Q&A requires login; the search and video entries do not check it.
        if (!CommonUtils.isLoggedIn()){
            goToLogin()
            return
        }
        val intent = Intent(activity, ASHomeActivity::class.java)
        startActivity(intent)
    }

    /**
     * 打开搜索页面
     */
    private fun openSearch() {
        val intent = Intent(activity, SearchActivity::class.java)
        startActivity(intent)
    }

    /**
     * 打开推荐页面
     */
    private fun openRecommend() {
        val intent = Intent(activity, RecommendActivity::class.java)
        startActivity(intent)
    }

    /**
     * 显示引导页,3s后自动消失(仅需提示一次)
     */
    private fun showRefreshTip() {
        // The default of true makes a fresh install show the tip. The flag turns false only in
        // TipTimer.onFinish, so if the timer is cancelled before 3 s, the tip shows again next
        // time.
        val isFirstRun = SPUtils.getInstance().getBoolean("is_first_run", true)
        if (isFirstRun) {
            val tip = requireView().findViewById<ImageView>(ViewIds.iv_tip_refresh)
            tip.visibility = View.VISIBLE
            tipTimer.start()
        } else {
            val tip = requireView().findViewById<ImageView>(ViewIds.iv_tip_refresh)
            tip.visibility = View.GONE
        }
    }

    private inner class TipTimer(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // 显示后自动消失
            val tip = requireView().findViewById<ImageView>(ViewIds.iv_tip_refresh)
            tip.visibility = View.GONE
            // Persisting the flag here, after the tip has been hidden, is what makes the tip
            // appear only once.
            SPUtils.getInstance().put("is_first_run", false)
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        // RefreshEvent, LoginEvent, DynamicsUpdateEvent and DynamicsReattachEvent all return the
        // pager to currentIndex, the home tab.
        requireView().findViewById<ViewPager>(ViewIds.view_pager).setCurrentItem(currentIndex,true)
    }

    @Subscribe
    fun onMessageEvent(event: LoginEvent) {
        requireView().findViewById<ViewPager>(ViewIds.view_pager).setCurrentItem(currentIndex,true)
    }

    @Subscribe
    fun onMessageEvent(event: DynamicsUpdateEvent) {
        requireView().findViewById<ViewPager>(ViewIds.view_pager).setCurrentItem(currentIndex,true)
    }

    @Subscribe
    fun onMessageEvent(event: DynamicsReattachEvent) {
        requireView().findViewById<ViewPager>(ViewIds.view_pager).setCurrentItem(currentIndex,true)
    }

    // 切换到“喜欢”tab
    @Subscribe
    fun onMessageEvent(event: ShowLikeTabEvent) {
        // Index 2 is LikeDynamicsFragment in setupViewPager's order. The jump fires
        // onPageSelected, so a logged-out user gets the login screen and is sent back to tab 0.
        requireView().findViewById<ViewPager>(ViewIds.view_pager).setCurrentItem(2,true)
    }

    /**
     * 提供刷新方法
     */
    fun refreshCurrentFragment() {
        // currentItem indexes fragments directly, because the adapter was built from that list;
        // only BaseDynamicsFragment pages have a refresh to call.
        val fragment = fragments[requireView().findViewById<ViewPager>(ViewIds.view_pager).currentItem]
        if (fragment is BaseDynamicsFragment) {
            fragment.refresh()
        }
    }

    override fun onDestroy() {
        // Cancelling first keeps a pending onFinish from touching the view or writing the
        // first-run flag after destroy.
        tipTimer.cancel()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // 是否显示问答入口
    @Subscribe
    fun onMessageEvent(event: FlagHolder) {
        val answer = requireView().findViewById<AppCompatImageView>(ViewIds.iv_answer_entrance)
        // The Q&A entrance follows FlagHolder.isEnabled: it is shown when true and removed from
        // layout when false.
        answer.visibility = if (event.isEnabled) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        super.onPause()
        val currentKey = BaseDynamicsAdapter.currentKey
        // The manager map is keyed by the adapter's current video key; if no manager is stored
        // under it, the safe call skips the pause.
        val videoManager = VideoManager.getAllManagers()[currentKey]
        videoManager?.pauseVideo(currentKey)
    }

    override fun onResume() {
        super.onResume()
        val currentKey = BaseDynamicsAdapter.currentKey
        val videoManager = VideoManager.getAllManagers()[currentKey]
        // Mirrors onPause: the same key resumes the video that was paused when the fragment left
        // the foreground.
        videoManager?.resumeVideo(currentKey)
    }
}
