/*
 * Shows one dynamics post full screen. The post arrives as a serialized intent extra, and the
 * activity picks a video or an image fragment to show its body. It also fills two parallel
 * toolbars, a regular one and a light one, with the author's details. Both toolbars start fully
 * transparent; setToolbarAlpha and getLineY are public so other code can fade them in against the
 * divider line. Following the author goes through followUser, and an EventBus subscription,
 * registered in onCreate and released in onDestroy, keeps the author's is_shield in step with
 * UserCount events.
 */
package net.galsabex.pet.ui.dynamics.info

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.event.UserCount
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.my.UserInfoActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DynamicInfoActivity : BasicActivity() {
    /**
     * Assigned in onCreate before anything reads it. The toolbar binding, the click handlers and
     * the event handler all share this one instance, so a change made to it is seen by each of
     * them.
     */
    private lateinit var mDynamic: Dynamics
    private val tag: String = DynamicInfoActivity::class.java.name
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dynamics_activity_info)
        AnalyticsUtil.setCurrentPageName(tag)
        // A missing extra, or one that is not a Dynamics, does not crash the screen; an empty
        // Dynamics is used instead.
        mDynamic = intent.getSerializableExtra("dynamic") as? Dynamics ?: Dynamics()
        // Only pub_type 1 gets the video player. Every other value, including any unknown type,
        // falls back to the image fragment.
        val fragment = if (mDynamic.pub_type != 1) {
            ImageFragment()
        } else {
            VideoPlayFragment()
        }
        val b = Bundle()
        b.putSerializable("dynamics", mDynamic)
        // The fragment reads the post under "dynamics", not the intent's "dynamic" key.
        // show_comment defaults to false when the caller omits it.
        b.putBoolean("show_comment", intent.getBooleanExtra("show_comment", false))
        fragment.arguments = b
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, fragment)
        // Unlike commit(), this does not throw if the activity state has already been saved, but
        // the replacement may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss()
        setupToolbar()
        // Registered only after mDynamic is set, because onMessageEvent reads it and would fail on
        // an uninitialized lateinit.
        EventBus.getDefault().register(this)
    }

    private fun setupToolbar() {
        findViewById<ImageButton>(ViewIds.ib_light_toolbar_back)
            .setOnClickListener { finish() }
        findViewById<ImageButton>(ViewIds.ib_toolbar_back)
            .setOnClickListener { finish() }
        setToolbarAlpha(0f)

        CommonUtils.bindUserInfo(
            mDynamic.user_info,
            findViewById(ViewIds.iv_toolbar_head),
            findViewById(ViewIds.tv_toolbar_name),
            findViewById(ViewIds.iv_toolbar_sex),
            findViewById(ViewIds.iv_toolbar_vip),
            findViewById(ViewIds.iv_toolbar_founder),
            findViewById(ViewIds.iv_toolbar_foster)
        )
        CommonUtils.bindUserInfo(
            mDynamic.user_info,
            findViewById(ViewIds.iv_light_toolbar_head),
            findViewById(ViewIds.tv_light_toolbar_name),
            findViewById(ViewIds.iv_light_toolbar_sex),
            findViewById(ViewIds.iv_light_toolbar_vip),
            findViewById(ViewIds.iv_light_toolbar_founder),
            findViewById(ViewIds.iv_light_toolbar_foster)
        )
        // Both attention buttons are handled together so the regular and light toolbars never
        // disagree. When hidden, they get no click listener at all.
        if (CommonUtils.shouldHideUser(mDynamic.user_info)) {
            findViewById<TextView>(ViewIds.tv_toolbar_attention).visibility = View.GONE
            findViewById<TextView>(ViewIds.tv_light_toolbar_attention).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.tv_toolbar_attention)
                .setOnClickListener { onClickFavourite() }
            findViewById<TextView>(ViewIds.tv_light_toolbar_attention)
                .setOnClickListener { onClickFavourite() }
        }
        findViewById<View>(ViewIds.v_toolbar_user)
            .setOnClickListener { onClickUser() }
    }

    private fun onClickFavourite() {
        // Logged-out users are sent to login and no follow request is made.
        if (CommonUtils.isLoggedIn()) {
            followUser(mDynamic.user_info.user_id)
        } else {
            goToLogin()
        }
    }

    private fun onClickUser() {
        AnalyticsUtil.trackDynamicsPraise()
        val intent = Intent(this, UserInfoActivity::class.java)
        intent.putExtra("user_info", GsonHolder.gson().toJson(mDynamic.user_info))
        startActivity(intent)
    }

    @SuppressLint("CheckResult")
    private fun followUser(userId: String) {
        val p = HashMap<String, Any>()
        p["follow_user_id"] = userId
        // The response is ignored and only errors are logged. The UI below is updated straight
        // away, without waiting for the server.
        ApiClient.request("follow/add_user", p, this)
            .subscribe({ }, ErrorLogger())

        //更新 关注 的状态
        findViewById<TextView>(ViewIds.tv_toolbar_attention).visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_light_toolbar_attention).visibility = View.GONE
        // Marks the in-memory author as followed, so later reads of user_info see 1 even while the
        // request is still pending.
        mDynamic.user_info.is_follow = 1
        CommonUtils.postUserChange(mDynamic.user_info.user_id, mDynamic.user_info.is_follow)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onMessageEvent(u: UserCount) {
        // Compares the author against the user_id stored in shared preferences. For example, an
        // event about the viewer's own account leaves is_shield unchanged.
        val isMy = mDynamic.user_info.user_id == SPUtils.getInstance().getString("user_id")
        if (u.userId == mDynamic.user_info.user_id && !isMy) {
            mDynamic.user_info.is_shield = u.count
        }
    }

    fun getLineY() = findViewById<View>(ViewIds.v_line).y

    /**
     * Applies the same alpha to the toolbar container and the divider so they fade together: 0
     * hides both and 1 shows them fully.
     */
    fun setToolbarAlpha(alpha: Float) {
        findViewById<View>(ViewIds.include_toolbar).alpha = alpha
        findViewById<View>(ViewIds.v_line).alpha = alpha
    }

    override fun onPause() {
        super.onPause()
        // Paired with trackPageStart in onResume under the same tag, so each visible period is
        // reported as one page view.
        AnalyticsUtil.trackPageEnd(tag)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart(tag)
    }
}
