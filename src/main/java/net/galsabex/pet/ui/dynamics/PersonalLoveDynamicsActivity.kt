/*
 * Shows the dynamics a user loves. It reads the user id and name from the intent, puts the name
 * into the toolbar title, and hosts a PersonalLoveDynamicsFragment given the id under the
 * fragment's own userIdKey. Unlike the personal page, it sets no publish button and does no page
 * start or end tracking.
 */
package net.galsabex.pet.ui.dynamics

import android.os.Bundle
import kotlinx.android.synthetic.main.dynamics_activity_personal_love.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.utils.AnalyticsUtil

/**
 * 个人喜欢的动态页面
 * */
class PersonalLoveDynamicsActivity : BasicActivity() {

    private lateinit var mUserId: String
    private lateinit var mUserName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dynamics_activity_personal_love)
        ib_toolbar_left.setOnClickListener {
            finish()
        }
        mUserId = intent.getStringExtra(USER_ID) ?: ""
        mUserName = intent.getStringExtra(USER_NAME) ?: ""
        // A missing or empty id leaves only the back button working: no title, page name or
        // fragment.
        if (mUserId.isEmpty()) {
            return
        }
        tv_toolbar_title.text = getString(R.string.dynamics_format_title_love_dynamics, mUserName)
        // 统计
        AnalyticsUtil.setCurrentPageName(PersonalLoveDynamicsActivity::class.java.name)
        val fragment = PersonalLoveDynamicsFragment()
        val bundle = Bundle()
        // The key comes from the fragment instance, so it matches what
        // PersonalLoveDynamicsFragment.initData reads.
        bundle.putString(fragment.userIdKey, mUserId)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment)
            .commitAllowingStateLoss()
    }

    companion object {
        const val USER_ID = "user_id"
        const val USER_NAME = "user_name"
    }

}
