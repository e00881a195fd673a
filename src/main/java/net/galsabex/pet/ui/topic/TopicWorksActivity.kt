/*
 * Shows the works posted under one topic. It reads the topic id and title from the launching
 * intent, then builds a toolbar with a share action and a two-tab pager of TopicWorksNewFragment
 * and TopicWorksHotFragment. A join button checks login and runtime permissions, then opens
 * ShotPetActivity tagged with the topic. Header text and app bar scrolling follow EventBus events:
 * the activity registers for them at the end of initPage and unregisters in onDestroy.
 */
package net.galsabex.pet.ui.topic

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.shizhefei.view.indicator.FixedIndicatorView
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.AndPermission
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.adapter.TabFragmentAdapter
import net.galsabex.pet.base.BasicActivityKt
import net.galsabex.pet.event.DescriptionPair
import net.galsabex.pet.event.TagFlag
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.ShareTopicDialogFragment
import net.galsabex.pet.ui.release.ShotPetActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.navigateToLogin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TopicWorksActivity: BasicActivityKt() {


    /**
     * Assigned in initPage before the toolbar and pager read it, since any lateinit access before
     * that throws; it is also compared against incoming TagFlag events.
     */
    private lateinit var mTopicId: String
    private lateinit var mTitle: String


    /**
     * Tab order must match tabTitles, so the first title labels TopicWorksNewFragment. Each
     * fragment gets the topic id in its arguments under the key its own getPreviewDialog returns.
     */
    private fun initViewPager() {
        val fragmentList = ArrayList<Fragment>()
        val fragment1 = TopicWorksNewFragment()

        val bundle1 = Bundle()
        bundle1.putString(fragment1.getPreviewDialog(), mTopicId)
        fragment1.arguments = bundle1

        val fragment2 = TopicWorksHotFragment()

        val bundle2 = Bundle()
        bundle2.putString(fragment2.getPreviewDialog(), mTopicId)
        fragment2.arguments = bundle2

        fragmentList.add(fragment1)
        fragmentList.add(fragment2)
        val tabTitles = arrayListOf(R.string.topic_new, R.string.topic_hot)
        val indicator = findViewById<FixedIndicatorView>(ViewIds.iv_tab)
        val viewPager = findViewById<ViewPager>(ViewIds.view_pager)
        CommonUtils.instance.setupTabIndicator(indicator, viewPager, TabFragmentAdapter(supportFragmentManager, tabTitles, fragmentList))
    }



    /**
     * Created on the first share tap and then reused; each tap replaces its arguments with the
     * current id and title before showing it under the "topic_share" tag.
     */
    private val mShareTopicDialog by lazy { ShareTopicDialogFragment(this) }

    /**
     * Back finishes the activity; ib_b is hidden and ib_a becomes the share action.
     */
    private fun initToolbar() {
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
        findViewById<ImageButton>(ViewIds.ib_b).visibility = View.GONE
        findViewById<ImageButton>(ViewIds.ib_a).setImageResource(R.drawable.ic_share_black)
        findViewById<ImageButton>(ViewIds.ib_a).setOnClickListener {

            val args = Bundle()
            args.putString(mShareTopicDialog.keyTopicId, mTopicId)
            args.putString(mShareTopicDialog.keyTopicName, mTitle)
            mShareTopicDialog.arguments = args
            mShareTopicDialog.show(supportFragmentManager, "topic_share")
        }
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.topic_format_title, mTitle)
        findViewById<ConstraintLayout>(ViewIds.base_layout_toolbar_multi_btn).background = ContextCompat.getDrawable(this, R.color.base_page_bg)
    }

    /**
     * Order matters: app bar scrolling starts disabled, the extras are read, and only then are the
     * toolbar and pager that depend on them built. Missing extras fall back to empty strings
     * instead of failing.
     */
    private fun initPage() {
        CommonUtils.instance.setAppBarScrollEnabled(findViewById<AppBarLayout>(ViewIds.app_bar_layout), false)
        mTopicId = intent.getStringExtra("topic_id") ?: ""
        mTitle = intent.getStringExtra("title") ?: ""
        AnalyticsUtil.setCurrentPageName(javaClass.name)
        initToolbar()
        initViewPager()
        findViewById<AppCompatImageView>(ViewIds.iv_partake).setOnClickListener {

            // The event is sent before the login check, so taps from logged-out users are counted
            // too.
            MobclickAgent.onEvent(this@TopicWorksActivity, "htdt_cy")
            if (!CommonUtils.instance.isLoggedIn()) {
                navigateToLogin(this)
                return@setOnClickListener
            }
            // The tap goes ahead only when isIntervalElapsed(2000) returns true; otherwise it is
            // ignored.
            if (PetUtils.getInstance().isIntervalElapsed(2000)) {
                // All three permissions are requested together, and both callbacks are attached
                // before start() launches the request.
                val request = AndPermission.with(this).runtime().permission(
                    com.yanzhenjie.permission.runtime.Permission.CAMERA,
                    com.yanzhenjie.permission.runtime.Permission.RECORD_AUDIO,
                    com.yanzhenjie.permission.runtime.Permission.WRITE_EXTERNAL_STORAGE
                )
                request.onGranted(com.yanzhenjie.permission.Action<List<String>> {
                    // Even with permissions granted, the camera must also be usable; only then is
                    // ShotPetActivity started with pub_type 1, otherwise a toast is shown.
                    if (PetUtils.isCameraAvailable()) {
                        val intent = Intent(this, ShotPetActivity::class.java)
                        intent.putExtra("topic_id", mTopicId)
                        intent.putExtra("topic_name", mTitle)
                        intent.putExtra("pub_type", 1)
                        startActivity(intent)
                        overridePendingTransition(R.anim.anim_in,0)
                    } else {
                        ToastUtils.showLong(getString(R.string.camera_no_use), *emptyArray<Any>())
                    }
                })
                request.onDenied(com.yanzhenjie.permission.Action<List<String>> {
                    val title = getString(R.string.permissions_disable_title)
                    val message = getString(R.string.permissions_disable_msg_1)
                    val okText = getString(R.string.to_setting)
                    val cancelText = getString(R.string.base_cancel)
                    val actionListener = object : DialogActionListener {
                        override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {

                            PetUtils.getInstance().openAppSettings(this@TopicWorksActivity)
                        }

                        override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                        }
                    }
                    AlertDialogHelper.instance.showDialogWithOkCancel(
                        title, message,
                        okText, cancelText, actionListener, supportFragmentManager, "HomeFragment"
                    )
                })
                request.start()
            }
        }
        EventBus.getDefault().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topic_activity_works)
        initPage()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(javaClass.name)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart(javaClass.name)
    }

    /**
     * Any returned result whose code is 0x23 closes this screen as well, whatever the request
     * code.
     */
    override fun onActivityResult(requestCode:Int, resultCode:Int, intent:Intent?) {

        super.onActivityResult(requestCode, resultCode, intent)

        if (resultCode == 0x23) {
            finish()
        }
    }

    /**
     * Each TextView is hidden when its text is empty, so no blank row is left in the header.
     */
    @Subscribe

    fun onMessageEvent(event: DescriptionPair) {
        if (event.desc.isNotEmpty()) {
            findViewById<TextView>(ViewIds.tv_desc).text = event.desc
            findViewById<TextView>(ViewIds.tv_desc).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.tv_desc).visibility = View.GONE
        }
        if (event.integralExplain.isNotEmpty()) {
            findViewById<TextView>(ViewIds.tv_info).text = event.integralExplain
            findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.tv_info).visibility = View.GONE
        }
    }

    /**
     * Only events whose tag equals this topic's id apply. For example, a TagFlag with that id and
     * isChecked true re-enables the scrolling that initPage disabled, and false turns it off
     * again.
     */
    @Subscribe

    fun onMessageEvent(event: TagFlag) {
        if (event.tag == mTopicId) {
            CommonUtils.instance.setAppBarScrollEnabled(findViewById<AppBarLayout>(ViewIds.app_bar_layout), event.isChecked)
        }
    }
    /**
     * This pairs with the register call in initPage, so events stop reaching the activity once it
     * is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object
}
