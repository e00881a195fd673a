package net.galsabex.pet.ui.msg

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPUtils
import kotlinx.android.synthetic.main.msg_activity_list.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseFragmentKt
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.event.MsgCountChangedEvent
import net.galsabex.pet.event.MsgCountClearEvent
import net.galsabex.pet.event.MsgCountUpdateEvent
import net.galsabex.pet.event.UnreadTotal
import net.galsabex.pet.ui.msg.bean.MsgCount
import net.galsabex.pet.ui.msg.comment.CommentActivity
import net.galsabex.pet.ui.msg.system.SystemActivity
import net.galsabex.pet.ui.my.UserListActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.IMUtil
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.json.GsonHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class MsgFragment : BaseFragmentKt<MsgDeletePresenter>(), MsgView2 {

    private var msgCount = MsgCount()
    private val userId: String by lazy {
        SPUtils.getInstance().getString("user_id", "")
    }

    private var commentBadgeCache: Badge? = null
    private val commentBadge: Badge
        get() = commentBadgeCache ?: createCommentBadge().also { commentBadgeCache = it }
    private var likeBadgeCache: Badge? = null
    private val likeBadge: Badge
        get() = likeBadgeCache ?: createLikeBadge().also { likeBadgeCache = it }
    private var fansBadgeCache: Badge? = null
    private val fansBadge: Badge
        get() = fansBadgeCache ?: createFansBadge().also { fansBadgeCache = it }
    private var systemBadgeCache: Badge? = null
    private val systemBadge: Badge
        get() = systemBadgeCache ?: createSystemBadge().also { systemBadgeCache = it }

    /**
     * 添加消息 list
     */
    private fun addConversationFragment() {
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.add(
            R.id.fl_conversation,
            IMUtil.createConversationListFragment()
        )?.commit()

    }

    /**
     * 更新 push notice 的显示状态.
     */
    private fun updatePushNotice() {
        if (PetUtils.getInstance().isAndroidOreoOrLater) {
            if (PetUtils.getInstance().areNotificationsEnabled(context)) {
                bg_view.visibility = View.GONE
                open_push_notice_title.visibility = View.GONE
                open_push_notice_desc.visibility = View.GONE
                open.visibility = View.GONE
            }
        } else {
            if (PetUtils.getInstance().isPostNotificationAllowed(context)) {
                bg_view.visibility = View.GONE
                open_push_notice_title.visibility = View.GONE
                open_push_notice_desc.visibility = View.GONE
                open.visibility = View.GONE
            }
        }
    }

    private fun createCommentBadge(): Badge {
        return createQBadge(tv_comment)
            .setOnDragStateChangedListener(object : Badge.OnDragStateChangedListener {
                override fun onDragStateChanged(
                    dragState: Int,
                    badge: Badge,
                    targetView: View
                ) {
                    if (dragState == Badge.OnDragStateChangedListener.STATE_SUCCEED) {
                        presenter?.deleteMsg(3)
                        msgCount.comment_count = 0
                        syncMsgCount();
                    }
                }
            })
    }

    private fun createFansBadge(): Badge {
        return createQBadge(tv_fans)
            .setOnDragStateChangedListener(object : Badge.OnDragStateChangedListener {
                override fun onDragStateChanged(
                    dragState: Int,
                    badge: Badge,
                    targetView: View
                ) {
                    if (dragState == Badge.OnDragStateChangedListener.STATE_SUCCEED) {
                        presenter?.deleteMsg(1)
                        msgCount.follow_count = 0
                        syncMsgCount()
                    }
                }
            })
    }

    private fun createLikeBadge(): Badge {
        return createQBadge(tv_like).setOnDragStateChangedListener(object : Badge.OnDragStateChangedListener {
            override fun onDragStateChanged(
                dragState: Int,
                badge: Badge,
                targetView: View
            ) {
                if (dragState == Badge.OnDragStateChangedListener.STATE_SUCCEED) {
                    presenter?.deleteMsg(6)
                    msgCount.love_count = 0
                    syncMsgCount()
                }
            }
        })
    }

    private fun createSystemBadge(): Badge {
        return createSystemQBadge(v_system_msg_dot)
            .setOnDragStateChangedListener(object : Badge.OnDragStateChangedListener {
                override fun onDragStateChanged(
                    dragState: Int,
                    badge: Badge,
                    targetView: View
                ) {
                    if (dragState == Badge.OnDragStateChangedListener.STATE_SUCCEED) {
                        presenter?.deleteMsg(9)
                        msgCount.system_count = 0
                        syncMsgCount()
                    }
                }
            })
    }

    private fun syncMsgCount() {
        AppState.msgUnreadCount = msgCount.comment_count + msgCount.follow_count + msgCount.love_count +
                msgCount.system_count
        AppState.msgCountJson = GsonHolder.gson().toJson(msgCount)
        EventBus.getDefault().post(UnreadTotal())
    }

    private fun restoreMsgCount() {
        val json = AppState.msgCountJson
        if (json != null) {
            msgCount = GsonHolder.gson().fromJson(json, MsgCount::class.java) ?: MsgCount()

            commentBadge.setBadgeNumber(msgCount.comment_count)
            likeBadge.setBadgeNumber(msgCount.love_count)
            fansBadge.setBadgeNumber(msgCount.follow_count)
            systemBadge.setBadgeNumber(msgCount.system_count)
        }
    }

    private fun openUserList() {
        if (CommonUtils.isLoggedIn()) {
            val intent = Intent(activity, UserListActivity::class.java)
            intent.putExtra("type", 0)
            intent.putExtra("id", userId)
            val user = SPUtils.getInstance().getString("user_info", "")
            if (user.length > 0) {
                val userInfo =
                    GsonHolder.gson().fromJson(user, UserInfo::class.java)
                if (userInfo != null) {
                    intent.putExtra("name", userInfo.nick_name)
                }
            }
            startActivity(intent)
        } else {
            startLoginActivity()
        }
    }

    private fun openAppSettings() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", activity!!.packageName, null)
        startActivity(intent)
    }

    override fun initView(rootView: View) {
        ib_toolbar_left.visibility = View.GONE
        tv_toolbar_left.text = getString(R.string.msg_title)
        ib_b.setImageResource(R.drawable.ic_customer_service)
        ib_a.setImageResource(R.drawable.ic_friends)
        ib_a.setOnClickListener { openUserList() }
        ib_b.setOnClickListener {
            startActivity(Intent(activity, CustomerActivity::class.java))
        }
        open.setOnClickListener {
            openAppSettings()
        }
        tv_comment.setOnClickListener {
            AnalyticsUtil.trackDynamicsComment()
            openCommentActivity(false)
            commentBadge.hide(true)
            presenter?.deleteMsg(3)
            msgCount.comment_count = 0
            syncMsgCount()
        }
        tv_like.setOnClickListener {
            AnalyticsUtil.trackDynamicsLike()
            openCommentActivity(true)
            likeBadge.hide(true)
            presenter?.deleteMsg(6)
            msgCount.love_count = 0
            syncMsgCount()
        }
        tv_fans.setOnClickListener {
            AnalyticsUtil.trackFollowAction()
            startActivity(Intent(activity, FansMsgActivity::class.java))
            fansBadge.hide(true)
            presenter?.deleteMsg(1)
            msgCount.follow_count = 0
            syncMsgCount()
        }
        v_system_msg.setOnClickListener {
            AnalyticsUtil.trackMessageSystem()
            startActivity(Intent(activity, SystemActivity::class.java))
            systemBadge.hide(true)
            presenter?.deleteMsg(9)
            msgCount.system_count = 0
            syncMsgCount()

        }
        addConversationFragment()
        restoreMsgCount()
    }

    private fun openCommentActivity(isLike: Boolean) {
        val intent = Intent(activity, CommentActivity::class.java)
        intent.putExtra("is_like", isLike)
        startActivity(intent)
    }

    override fun initData() {
        presenter = MsgDeletePresenter()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(MsgFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.setCurrentPageName(MsgFragment::class.java.name)
        EventBus.getDefault().post(MsgCountChangedEvent());
        updatePushNotice()
        AnalyticsUtil.trackPageStart(MsgFragment::class.java.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // the badges bind to this view, so a recreated view gets new ones
        commentBadgeCache = null
        likeBadgeCache = null
        fansBadgeCache = null
        systemBadgeCache = null
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.msg_activity_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }


    @Subscribe
    fun onMessageEvent(messageEvent: MsgCountClearEvent) {
        commentBadge.hide(true)
        likeBadge.hide(true)
        fansBadge.hide(true)
        systemBadge.hide(true)
        msgCount.comment_count = 0
        msgCount.follow_count = 0
        msgCount.love_count = 0
        msgCount.system_count = 0
    }

    @Subscribe
    fun onMessageEvent(messageEvent: MsgCountUpdateEvent) {
        restoreMsgCount()
    }


    private fun createQBadge(targetView: View): Badge {
        val badge = QBadgeView(activity).bindTarget(targetView)
            .setBadgeTextSize(12f, true)
            .setBadgePadding(3f, true)
            .setBadgeGravity(Gravity.END or Gravity.TOP)
            .setGravityOffset(0f, true)
            .setShowShadow(false)
        context?.let { badge.setBadgeBackgroundColor(ContextCompat.getColor(it, R.color.base_m_14)) }
        return badge
    }

    private fun createSystemQBadge(targetView: View): Badge {
        val badge = QBadgeView(activity).bindTarget(targetView)
            .setBadgeTextSize(12f, true)
            .setBadgePadding(3f, true)
            .setBadgeGravity(Gravity.END or Gravity.CENTER_VERTICAL)
            .setGravityOffset(0f, true)
            .setShowShadow(false)
        context?.let { badge.setBadgeBackgroundColor(ContextCompat.getColor(it, R.color.base_m_14)) }
        return badge

    }
}
