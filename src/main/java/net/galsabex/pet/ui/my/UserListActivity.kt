/*
 * Hosts three user-list tabs in a ViewPager for the user whose id comes in the intent, and opens
 * on the tab given by the "type" extra. Each tab is a UserListFragment built with its own tab
 * index and the same user id. The toolbar title joins the user's display name with the selected
 * tab's title, and it is refreshed on every page change. Page start and end are reported to the
 * analytics agent on resume and pause.
 */
package net.galsabex.pet.ui.my

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.shizhefei.view.indicator.FixedIndicatorView
import com.umeng.analytics.MobclickAgent
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.adapter.TabFragmentAdapter
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.utils.CommonUtils

/**
 * 用户列表
 */
class UserListActivity : BasicActivity() {

    private var type = 0
    private var userId = ""
    private var userName = ""

    private val titles = arrayListOf(R.string.my_friends, R.string.base_attention, R.string.base_fans)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_activity_user_list)
        // Defaults to 0 when the extra is missing; it only picks the starting page.
        type = intent.getIntExtra("type", 0)
        userId = intent.getStringExtra("id") ?: ""
        // Shows the "me" string when a logged-in user opens their own list, meaning the intent id
        // equals the stored user_id. Otherwise it shows the abbreviated name from the intent.
        userName =
            if (CommonUtils.isLoggedIn() && userId == SPUtils.getInstance()
                    .getString("user_id", "")
            ) {
                getString(R.string.my_me)
            } else {
                CommonUtils.abbreviateNickname(intent.getStringExtra("name"))
            }
        initViews()
    }

    private fun initViews() {
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
        // The title is set for page 0 first. If type is not 0, setting currentItem at the end
        // fires onPageSelected and updates the title again.
        updateTitle(0)

        // Fragment order must match titles: indexes 0, 1 and 2 are both the tab position and the
        // type each fragment requests.
        val fragments = ArrayList<Fragment>()
        fragments.add(createFragment(0))
        fragments.add(createFragment(1))
        fragments.add(createFragment(2))

        CommonUtils.setupTabIndicator(findViewById<FixedIndicatorView>(ViewIds.iv_tab), findViewById<ViewPager>(ViewIds.view_pager), TabFragmentAdapter(supportFragmentManager,titles,fragments))

        findViewById<ViewPager>(ViewIds.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                this@UserListActivity.updateTitle(position)
            }
        })

        // This runs after the listener is added so that the title follows the starting tab.
        findViewById<ViewPager>(ViewIds.view_pager).currentItem = type
    }

    /**
     * The parameter shadows the type field, so each fragment gets its tab index, not the intent's
     * type.
     */
    private fun createFragment(type: Int): UserListFragment {
        val fragment =
            UserListFragment()
        val bundle = Bundle()
        bundle.putInt("type", type)
        bundle.putString("id", userId)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Fills the shared title template with userName and titles[position], so position must be 0, 1
     * or 2.
     */
    private fun updateTitle(position: Int) {
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(
            R.string.my_format_title_user_list,
            userName,
            getString(titles[position])
        )
    }

    override fun onPause() {
        MobclickAgent.onPageEnd("UserListActivity")
        super.onPause()
    }

    override fun onResume() {
        MobclickAgent.onPageStart("UserListActivity")
        super.onResume()
    }

}
