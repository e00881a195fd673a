package net.galsabex.pet.ui.msg

import android.content.Intent
import android.view.View

import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.msg_activity_list.*

import net.galsabex.pet.R
import net.galsabex.pet.base.BaseActivity
import net.galsabex.pet.constant.AppConstants
import net.galsabex.pet.event.MessageDotEvent
import net.galsabex.pet.ui.home.user.attention.AttentionActivity
import net.galsabex.pet.ui.msg.bean.MsgCount
import net.galsabex.pet.ui.msg.comment.CommentActivity
import net.galsabex.pet.ui.msg.system.SystemActivity
import com.blankj.utilcode.util.NetworkUtils

import org.greenrobot.eventbus.EventBus

class MsgActivity : BaseActivity<MsgDeletePresenter>(), MsgContract.TopicView {
    override fun createPresenter() {
        mPresenter = MsgDeletePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.msg_activity_list
    }

    override fun onResume() {
        MobclickAgent.onPageStart("xx_pv")
        super.onResume()
    }

    override fun onPause() {
        MobclickAgent.onPageEnd("xx_pv")
        super.onPause()
    }

    override fun initView() {
        tv_toolbar_title.text = getString(R.string.msg_title)
        iv_toolbar_right_b.setImageResource(R.drawable.ic_customer_service)
        ll_toolbar_right_b.setOnClickListener { if (NetworkUtils.isConnected()) startSystemActivity(true) }
        ll_toolbar_left.setOnClickListener { finish() }
        hideDots()

        tv_comment.setOnClickListener {
            MobclickAgent.onEvent(this, "xx_pl")
            startCommentActivity(false)
            hideDots(v_comment_msg_dot)
            mPresenter?.deleteMsg(3)
            msgCount.comment_count = 0
        }
        tv_like.setOnClickListener {
            MobclickAgent.onEvent(this, "xx_dz")
            startCommentActivity(true)
            hideDots(v_like_msg_dot)
            mPresenter?.deleteMsg(6)
            msgCount.love_count = 0
        }
        tv_attention.setOnClickListener {
            MobclickAgent.onEvent(this, "xx_fs")
            startActivity(Intent(this, AttentionActivity::class.java).putExtra("type", 5))
            hideDots(v_attention_msg_dot)
            mPresenter?.deleteMsg(1)
            msgCount.follow_count = 0
        }
        rl_system_msg.setOnClickListener {
            MobclickAgent.onEvent(this, "xx_xtxx")
            startSystemActivity(false)
            hideDots(v_system_msg_dot)
            mPresenter?.deleteMsg(9)
            msgCount.system_count = 0
        }

        mPresenter?.loadMsgCount()

    }

    private var msgCount: MsgCount = MsgCount()



    // Hides the given dot, or all dots when none is given
    private fun hideDots(view: View? = null) {
        if (view != null) {
            view.visibility = View.GONE
        } else {
            v_comment_msg_dot.visibility = View.GONE
            v_like_msg_dot.visibility = View.GONE
            v_attention_msg_dot.visibility = View.GONE
            v_system_msg_dot.visibility = View.GONE
        }
    }

    override fun finish() {
        AppConstants.unreadCount=msgCount.comment_count.plus(msgCount.follow_count).plus(msgCount.love_count).plus(msgCount.system_count)
        EventBus.getDefault().post(MessageDotEvent())
        super.finish()
    }

    private fun startCommentActivity(isLike: Boolean) {
        startActivity(Intent(this@MsgActivity, CommentActivity::class.java).putExtra("is_like", isLike))
    }

    private fun startSystemActivity(isCustomerService: Boolean) {
        startActivity(Intent(this@MsgActivity, SystemActivity::class.java).putExtra("isCustomerService", isCustomerService))
    }

    override fun updateMsgCount(data: MsgCount) {
        this.msgCount = data
        if (data.system_count > 0) v_system_msg_dot.visibility = View.VISIBLE
        if (data.comment_count > 0) {
            v_comment_msg_dot.text = data.comment_count.toString()
            v_comment_msg_dot.visibility = View.VISIBLE
        }
        if (data.love_count > 0) {
            v_like_msg_dot.text = data.love_count.toString()
            v_like_msg_dot.visibility = View.VISIBLE
        }
        if (data.follow_count > 0) {
            v_attention_msg_dot.text = data.follow_count.toString()
            v_attention_msg_dot.visibility = View.VISIBLE
        }
    }

}
