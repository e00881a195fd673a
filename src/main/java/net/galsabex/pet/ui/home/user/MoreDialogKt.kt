/*
 * Builds the More dialog from its layout and wires its four text items. The personal info and
 * points items each log an analytics event. They open their screen only when the user is logged in
 * and otherwise send the user to login. Settings logs an event and opens directly, while cancel
 * only closes.
 */
package net.galsabex.pet.ui.home.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.user_dialog_more.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseDialogFragmentKt
import net.galsabex.pet.ui.home.user.setting.SettingActivity
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.ui.user.userinfo.PersonInfoActivity
import net.galsabex.pet.ui.web.sign.SignActivity
import net.galsabex.pet.utils.AppUtils

/**
 * 更多 弹框
 */
class MoreDialogKt : BaseDialogFragmentKt() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.user_dialog_more, container, false)
    }

    /**
     * Synthetic view properties resolve only against the inflated view, so the listeners are
     * attached here after onCreateView has returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //个人信息
        tv_person_info.setOnClickListener {
            MobclickAgent.onEvent(activity, "my_gd_grxx")
            // A logged-out user gets LoginActivity in place of the requested screen.
            if (AppUtils.isLogin()) {
                startActivity(Intent(activity, PersonInfoActivity::class.java))
            } else {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
            // dismiss comes after startActivity on both branches, so the dialog closes whichever
            // screen opened.
            dismiss()
        }
        //我得积分
        tv_my_integral.setOnClickListener {
            MobclickAgent.onEvent(activity, "my_gd_wdjf")
            if (AppUtils.isLogin()) {
                startActivity(Intent(activity, SignActivity::class.java))
            } else {
                startActivity(Intent(activity, LoginActivity::class.java))
            }

            dismiss()
        }
        //更多->设置
        tv_setting.setOnClickListener {
            MobclickAgent.onEvent(activity, "my_gd_sz")
            // Unlike the two items above, settings opens with no login check.
            startActivity(Intent(activity, SettingActivity::class.java))
            dismiss()
        }

        // Cancel only closes the dialog and logs no analytics event.
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }
}
