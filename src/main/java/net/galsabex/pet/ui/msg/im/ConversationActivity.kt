/*
 * Hosts a chat screen: it sets the toolbar title from the launching URI, wires the back button,
 * then checks the cached mobile number. If none is stored, a bind-phone dialog appears and both of
 * its buttons close this activity, so the conversation stays open only when a number is cached.
 */
package net.galsabex.pet.ui.msg.im

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dorvovex.common.util.Media
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseActivity
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.user.userinfo.BindPhoneActivity
import net.galsabex.pet.utils.AlertDialogHelper

class ConversationActivity : BaseActivity<Any>(), ConversationView {

    /**
     * Assigned in initData; reading it before that throws, since it is lateinit.
     */
    private lateinit var mTitle: String

    override fun initViews() {
        Media.setPadding(findViewById(android.R.id.content))
    }

    override fun getLayoutResId(): Int {
        return R.layout.msg_activity_conversation
    }

    override fun initData() {
        // Empty when the intent has no data URI or no title parameter; for example,
        // ...?title=Support gives Support.
        mTitle = intent.data?.getQueryParameter("title") ?: ""
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = mTitle
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }

        // Without a bound phone number the user is asked to bind one before chatting
        val phone = SPUtils.getInstance().getString("mobile", "")
        if (phone.isEmpty()) {
            val tip = resources.getString(R.string.msg_tip_bind_phone)
            val confirmText = resources.getString(R.string.msg_tip_to_bind)
            val cancelText = resources.getString(R.string.cancel)
            AlertDialogHelper.showDialogWithOkCancel("", tip, confirmText, cancelText,
                object : DialogActionListener {
                    override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                        finish()
                    }

                    override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                        // The bind screen is started before finish, so it ends up on top instead
                        // of the previous screen.
                        startActivity(Intent(this@ConversationActivity, BindPhoneActivity::class.java))
                        finish()
                    }
                }, supportFragmentManager, "BIND_PHONE")
        }
    }

}
