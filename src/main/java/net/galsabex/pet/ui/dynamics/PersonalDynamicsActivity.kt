/*
 * Shows one user's list of dynamics. It reads the user id and name from the intent, titles the
 * toolbar, and hosts a PersonalDynamicsFragment that is given the id. When the id matches the
 * stored current user id, ib_a becomes a publish button. That button checks login, animates, and
 * opens the type popup. A type selection opens an image picker, and the picked images are
 * forwarded to ReleaseActivityKt. Analytics page start and end are tracked in onResume and
 * onPause.
 */
package net.galsabex.pet.ui.dynamics

import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.blankj.utilcode.util.SPUtils
import com.dorvovex.common.plugin.imagePicker.Image
import com.dorvovex.common.plugin.imagePicker.ImagePickerFactory
import com.dorvovex.common.plugin.imagePicker.ImageResultListener
import kotlinx.android.synthetic.main.dynamics_activity_personal.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivityKt
import net.galsabex.pet.ui.dialog.DynamicTypePopupWindow
import net.galsabex.pet.ui.release.ReleaseActivityKt
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.navigateToLogin

/**
 * 个人动态页面
 * */
class PersonalDynamicsActivity : BasicActivityKt() {

    /**
     * Both are set from the intent extras at the start of onCreate, falling back to "" when an
     * extra is absent.
     */
    private lateinit var mUserId: String
    private lateinit var mUserName: String

    /**
     * Built lazily on first access, and only the own-dynamics branch and its click handler touch
     * it, so on other users' pages it is never created. It anchors to ib_a and reports selections
     * through createPopupListener.
     */
    private val mDynamicTypePopupWindow: DynamicTypePopupWindow by lazy {
        DynamicTypePopupWindow(
            this,
            supportFragmentManager,
            ib_a,
            createPopupListener()
        )
    }

    private val mShowAnim: Animation by lazy {
        AnimationUtils.loadAnimation(
            this,
            R.anim.btn_add_dynamic_show
        )
    }

    /**
     * Played from the popup's dismiss listener, so ib_a animates back however the popup closes,
     * pairing with mShowAnim played on open.
     */
    private val mDismissAnim: Animation by lazy {
        AnimationUtils.loadAnimation(
            this,
            R.anim.btn_add_dynamic_dismiss
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dynamics_activity_personal)
        ib_toolbar_left.setOnClickListener {
            finish()
        }
        mUserId = intent.getStringExtra(USER_ID) ?: ""
        mUserName = intent.getStringExtra(USER_NAME) ?: ""
        // With no user id, only the back button works: no title, analytics page name or fragment
        // is set up.
        if (mUserId.isEmpty()) {
            return
        }

        // 判断是否为当前登录用户本人的动态
        val currentUserId = SPUtils.getInstance().getString(USER_ID)
        // The page counts as the user's own only when a stored id exists and equals the requested
        // one. For example, a stored "42" and an extra "42" give the "me" title and the publish
        // button. An extra of "7" shows mUserName and leaves ib_a untouched.
        val title = if (currentUserId.isNotEmpty() && currentUserId == mUserId) {
            // 我的动态，初始化发布动态的监听器
            ib_a.setImageResource(R.mipmap.fabu)
            ib_a.setOnClickListener { handleAddClick() }
            // 设置popup dismiss 监听
            mDynamicTypePopupWindow.setOnDismissListener {
                ib_a.startAnimation(mDismissAnim)
            }
            getString(R.string.dynamics_me)
        } else {
            mUserName
        }
        tv_toolbar_title.text = getString(R.string.dynamics_format_title_dynamics, title)

        // 统计
        AnalyticsUtil.setCurrentPageName(PersonalDynamicsActivity::class.java.name)
        val fragment = PersonalDynamicsFragment()
        val bundle = Bundle()
        // The key is read from the fragment instance, so the write here and the read in
        // PersonalDynamicsFragment.initData use the same string.
        bundle.putString(fragment.userIdKey, mUserId)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment)
            .commitAllowingStateLoss()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(PersonalDynamicsActivity::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart(PersonalDynamicsActivity::class.java.name)
    }


    /**
     * 处理点击事件
     * */
    private fun handleAddClick() {
        // A user who is not logged in is sent to login, with no animation and no popup.
        if (CommonUtils.isLoggedIn()) {
            // 检测登录状态
            ib_a.startAnimation(mShowAnim)
            mDynamicTypePopupWindow.show()
        } else {
            navigateToLogin(this)
        }
    }

    /**
     * 创建popup中的监听器
     * */
    private fun createPopupListener(): DynamicTypePopupWindow.OnTypeSelectedListener {
        return object : DynamicTypePopupWindow.OnTypeSelectedListener {
            override fun onSelected() {
                // The picker allows up to 9 images and starts with an empty preselected list.
                ImagePickerFactory.createPicker(
                    this@PersonalDynamicsActivity
                )
                    .pickImages(
                        9,
                        ArrayList<Image>(),
                        object : ImageResultListener {
                            override fun onImagesSelected(data: ArrayList<Image>) {
                                startReleaseActivity(data)
                            }
                        }
                    )
            }
        }
    }

    private fun startReleaseActivity(data: ArrayList<Image>) {
        // If the picker returns no images, no release screen is started.
        if (data.isEmpty()) {
            return
        }
        val intent = Intent(this@PersonalDynamicsActivity, ReleaseActivityKt::class.java)
        // The release screen is started with pub_type 2 and the picked images under "images".
        intent.putExtra("pub_type", 2)
        // 传递图片数据
        intent.putParcelableArrayListExtra("images", data)
        startActivity(intent)
    }

    companion object {
        /**
         * Also used in onCreate as the SPUtils key for the current user's id, not just as an
         * intent extra key.
         */
        const val USER_ID = "user_id"
        const val USER_NAME = "user_name"
    }

}
