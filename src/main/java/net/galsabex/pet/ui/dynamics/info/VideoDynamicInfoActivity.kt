/*
 * Drives the detail screen for a video dynamic. It passes the dynamic to VideoPlayFragment, fills
 * two parallel toolbars (a plain and a light copy) with the author's avatar, name and badges, and
 * runs the follow request. Every change is applied to both copies. Following goes tryFollow, then
 * requestFollow, then onFollowSuccess, guarded by followRequested. The activity is subscribed to
 * FollowShieldEvent from the end of onCreate until onDestroy.
 */
package net.galsabex.pet.ui.dynamics.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.image.ImageLoaderFactory

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.event.FollowShieldEvent
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.ui.my.UserInfoActivity
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.utils.DynamicUtils
import net.galsabex.pet.utils.LoadingUtils
import net.galsabex.pet.weight.CircleImageView

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Detail page for a video dynamic. The body is hosted in VideoPlayFragment, and this activity
 * owns the dual toolbar and the follow action.
 */
class VideoDynamicInfoActivity : BasicActivity() {
    /**
     * Set in onCreate before initViews reads it. Its user_info is later changed in place by a
     * successful follow and by shield events.
     */
    private lateinit var mDynamic: Dynamics

    /**
     * Set once a follow request is sent and never cleared here, so after the first request later
     * taps do nothing, even if that request failed.
     */
    private var followRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dynamics_activity_video_info)
        // A missing or wrongly typed "dynamic" extra falls back to an empty Dynamics, so the
        // screen still builds.
        mDynamic = intent.getSerializableExtra("dynamic") as? Dynamics ?: Dynamics()
        LoadingUtils.onPageCreate(VideoDynamicInfoActivity::class.java.name)
        val fragment = VideoPlayFragment()
        val bundle = Bundle()
        // The fragment receives the dynamic under the key "dynamics", not the "dynamic" key this
        // activity reads.
        bundle.putSerializable("dynamics", mDynamic)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment).commit()
        initViews()
        // Registered only after the views are set up. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun initViews() {
        findViewById<ImageButton>(ViewIds.ib_light_toolbar_back).setOnClickListener { finish() }
        findViewById<ImageButton>(ViewIds.ib_toolbar_back).setOnClickListener { finish() }

        //设置透明度为0
        setToolbarAlpha(0f)
        val context: Context = this
        ImageLoaderFactory.create(context).loadCircle(mDynamic.user_info.avatar, findViewById<ImageView>(ViewIds.iv_toolbar_head))
        ImageLoaderFactory.create(context).loadCircle(mDynamic.user_info.avatar, findViewById<ImageView>(ViewIds.iv_light_toolbar_head))
        findViewById<TextView>(ViewIds.tv_toolbar_name).text = mDynamic.user_info.nick_name
        findViewById<TextView>(ViewIds.tv_light_toolbar_name).text = mDynamic.user_info.nick_name
        // A value of 1 shows the founder icon with a yellow avatar border, and 3 hides it with a
        // white border. Any other value hides it with a red border.
        when (mDynamic.user_info.is_vip_user) {
            1 -> {
                findViewById<ImageView>(ViewIds.iv_light_toolbar_founder).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.iv_toolbar_founder).visibility = View.VISIBLE
                findViewById<CircleImageView>(ViewIds.iv_light_toolbar_head).setBorderColor(ContextCompat.getColor(this, R.color.base_yellow))
                findViewById<CircleImageView>(ViewIds.iv_toolbar_head).setBorderColor(ContextCompat.getColor(this, R.color.base_yellow))
            }
            3 -> {
                findViewById<ImageView>(ViewIds.iv_light_toolbar_founder).visibility = View.GONE
                findViewById<ImageView>(ViewIds.iv_toolbar_founder).visibility = View.GONE
                findViewById<CircleImageView>(ViewIds.iv_light_toolbar_head).setBorderColor(Color.WHITE)
                findViewById<CircleImageView>(ViewIds.iv_toolbar_head).setBorderColor(Color.WHITE)
            }
            else -> {
                findViewById<ImageView>(ViewIds.iv_light_toolbar_founder).visibility = View.GONE
                findViewById<ImageView>(ViewIds.iv_toolbar_founder).visibility = View.GONE
                findViewById<CircleImageView>(ViewIds.iv_light_toolbar_head).setBorderColor(ContextCompat.getColor(this, R.color.base_red))
                findViewById<CircleImageView>(ViewIds.iv_toolbar_head).setBorderColor(ContextCompat.getColor(this, R.color.base_red))

            }
        }
        // Gender is compared as a string: "1" shows the woman icon and "2" the man icon. Anything
        // else, including an empty value, hides the icon.
        when (mDynamic.user_info.gender) {
            "1" -> {
                findViewById<ImageView>(ViewIds.iv_toolbar_sex).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.iv_light_toolbar_sex).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.iv_toolbar_sex).setImageResource(R.mipmap.ic_sex_woman_sel_2x)
                findViewById<ImageView>(ViewIds.iv_light_toolbar_sex).setImageResource(R.mipmap.ic_sex_woman_sel_2x)
            }
            "2" -> {
                findViewById<ImageView>(ViewIds.iv_toolbar_sex).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.iv_light_toolbar_sex).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.iv_toolbar_sex).setImageResource(R.mipmap.ic_sex_man_sel_2x)
                findViewById<ImageView>(ViewIds.iv_light_toolbar_sex).setImageResource(R.mipmap.ic_sex_man_sel_2x)
            }
            else -> {
                findViewById<ImageView>(ViewIds.iv_toolbar_sex).visibility = View.GONE
                findViewById<ImageView>(ViewIds.iv_light_toolbar_sex).visibility = View.GONE
            }
        }
        //1 黄色的认证 2 蓝色 3 红色
        when (mDynamic.authentication_type) {
            1 -> {
                findViewById<ImageView>(ViewIds.iv_toolbar_vip).setImageResource(R.mipmap.ic_v_yellow_2x)
                findViewById<ImageView>(ViewIds.iv_light_toolbar_vip).setImageResource(R.mipmap.ic_v_yellow_2x)
                findViewById<ImageView>(ViewIds.iv_toolbar_vip).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.iv_light_toolbar_vip).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<ImageView>(ViewIds.iv_toolbar_vip).setImageResource(R.mipmap.ic_v_blue_2x)
                findViewById<ImageView>(ViewIds.iv_light_toolbar_vip).setImageResource(R.mipmap.ic_v_blue_2x)
                findViewById<ImageView>(ViewIds.iv_toolbar_vip).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.iv_light_toolbar_vip).visibility = View.VISIBLE
            }

            3 -> {
                findViewById<ImageView>(ViewIds.iv_toolbar_vip).setImageResource(R.mipmap.ic_v_red_2x)
                findViewById<ImageView>(ViewIds.iv_light_toolbar_vip).setImageResource(R.mipmap.ic_v_red_2x)
                findViewById<ImageView>(ViewIds.iv_toolbar_vip).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.iv_light_toolbar_vip).visibility = View.VISIBLE
            }
            else -> {
                findViewById<ImageView>(ViewIds.iv_toolbar_vip).visibility = View.GONE
                findViewById<ImageView>(ViewIds.iv_light_toolbar_vip).visibility = View.GONE
            }
        }

        // Follow buttons are wired only when the author is not the user_id stored in SPUtils and
        // is not already followed, shielded or official. Otherwise both buttons are hidden. This
        // check runs once, so a later shield event does not hide the buttons.
        if (mDynamic.user_info.user_id != SPUtils.getInstance().getString("user_id") && mDynamic.user_info.is_follow != 1 && mDynamic.user_info.is_shield != 1 && mDynamic.user_info.is_official != 1) {
            findViewById<Button>(R.id.bt_toolbar_attention).setOnClickListener { tryFollow() }
            findViewById<Button>(R.id.bt_light_toolbar_attention).setOnClickListener { tryFollow() }
        } else {
            findViewById<Button>(R.id.bt_toolbar_attention).visibility = View.GONE
            findViewById<Button>(R.id.bt_light_toolbar_attention).visibility = View.GONE
        }
        // Tapping the author area opens that user's profile.
        findViewById<View>(ViewIds.v_toolbar_user).setOnClickListener { openUserInfo() }
    }

    /**
     * Sets the same alpha on the toolbar include and the divider line, where 0 is invisible and 1
     * is opaque.
     */
    fun setToolbarAlpha(a: Float) {
        findViewById<View>(ViewIds.include_toolbar).alpha = a
        findViewById<View>(ViewIds.v_line).alpha = a
    }

    /**
     * The flag is set only when logged in, so a tap made while logged out sends the user to login
     * and can still follow later.
     */
    private fun tryFollow() {
        if (followRequested) {
            return
        }
        if (DynamicUtils.isLogin()) {
            followRequested = true
            requestFollow(mDynamic.user_info.user_id, true)
        } else {
            toLogin()
        }
    }

    /**
     * Reports the jump to LoadingUtils first, then passes user_info as a JSON string under
     * "user_info".
     */
    private fun openUserInfo() {
        LoadingUtils.onPageJump()
        val intent = Intent(this, UserInfoActivity::class.java)
        val gson = GsonHolder.getGson()
        intent.putExtra("user_info", gson.toJson(mDynamic.user_info))
        startActivity(intent)
    }

    /**
     * Posts auth_token and follow_user_id to follow/add_user, or to follow/remove_user when
     * isFollow is false. This screen only calls it with true.
     */
    @SuppressLint("CheckResult")
    private fun requestFollow(userId: String, isFollow: Boolean) {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val map = HashMap<String, Any>()
        map["auth_token"] = token
        map["follow_user_id"] = userId
        val path = if (isFollow) "follow/add_user" else "follow/remove_user"
        ApiClient.request(path, map, this)
                .subscribe({ o ->
                    val response = o as ResponseBody
                    // The body is read once and parsed as BaseBean. Code 0 counts as success, and
                    // the server message is toasted whatever the code. A request error shows the
                    // generic failure text instead.
                    val baseBean = GsonHolder.getGson().fromJson(response.string(), BaseBean::class.java)
                    if (baseBean.code == 0) {
                        onFollowSuccess()
                    }
                    ToastUtils.showLong(baseBean.message)
                }) { showToast(getString(R.string.base_error_do_something_fail)) }
    }

    /**
     * Hides both buttons, records is_follow = 1 on the shown dynamic, and passes the new state to
     * DynamicUtils.updateFollowState.
     */
    private fun onFollowSuccess() {
        findViewById<Button>(R.id.bt_toolbar_attention).visibility = View.GONE
        findViewById<Button>(R.id.bt_light_toolbar_attention).visibility = View.GONE
        mDynamic.user_info.is_follow = 1
        DynamicUtils.updateFollowState(mDynamic.user_info.user_id, mDynamic.user_info.is_follow)

    }

    /**
     * Copies the shield flag only for events about this author, and never when the author is the
     * current user. It changes only data, not the visible buttons.
     */
    @Subscribe
    fun onMessageEvent(event: FollowShieldEvent) {
        val isSelf = mDynamic.user_info.user_id == SPUtils.getInstance().getString("user_id")
        if (event.userId == mDynamic.user_info.user_id && !isSelf) {
            mDynamic.user_info.is_shield = event.shield
        }
    }


    override fun onResume() {
        super.onResume()
        // The resume and pause reports use the same class name as onPageCreate, so LoadingUtils
        // can pair them.
        LoadingUtils.onPageResume(VideoDynamicInfoActivity::class.java.name)
    }

    override fun onPause() {
        super.onPause()
        LoadingUtils.onPagePause(VideoDynamicInfoActivity::class.java.name)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }


}
