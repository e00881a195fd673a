/*
 * Connects the app to the chat library's callbacks. Image taps open a preview dialog and profile
 * taps open UserInfoActivity. Each outgoing message is checked against the user's cached
 * authentication type. preprocessMessage either returns the message unchanged or returns null
 * after a prompt or toast. The prompt path hands the type to AuthPromptListener, which forwards it
 * to the ID card screen.
 */
package net.galsabex.pet.ui.msg.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.evnomex.im.common.ChatActionCallback
import com.evnomex.im.model.SendMessage
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.ui.dialog.PreviewImageDialogFragment
import net.galsabex.pet.ui.my.UserInfoActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.json.GsonHolder

class ChatActions : ChatActionCallback {
    override fun showImageSelector(manager: FragmentManager, data: ArrayList<String>, position: Int) {
        val previewImageDialogFragment = PreviewImageDialogFragment()
        val arg = Bundle()
        arg.putStringArrayList(previewImageDialogFragment.imageArgKey, data)
        arg.putInt(previewImageDialogFragment.positionArgKey, position)
        previewImageDialogFragment.arguments = arg
        previewImageDialogFragment.show(manager, "preview_image")
    }

    override fun onContextAction(context: Context, userId: String) {
        // The profile screen receives a UserInfo JSON in which only user_id is set.
        context.startActivity(Intent(context, UserInfoActivity::class.java)
            .putExtra("user_info", GsonHolder.getGson().toJson(UserInfo().apply { user_id = userId })))
    }

    override fun preprocessMessage(msg: SendMessage): SendMessage? {
        val spUtils: SPUtils = SPUtils.getInstance()
        // The cached user_info is read again on every call, so a changed authentication type
        // applies to the next send without reopening the chat.
        val json = spUtils.getString("user_info", "")
        val userInfo = GsonHolder.getGson().fromJson<UserInfo>(json, UserInfo::class.java)
        // Only type 2 returns the message; 0, 1 and any other value return null. For example, type
        // 3 falls to else and shows the dialog with state 3.
        return when(userInfo.user_authentication_type) {
            0-> {
                showAuthenticationDialog(userInfo.user_authentication_type)
                null
            }
            // 认证中
            1-> {
                ToastUtils.showShort(App.getAppContext().getString(R.string.msg_tip_authentication_ing))
                null
            }
            // 已认证
            2-> msg
            else-> {
                showAuthenticationDialog(userInfo.user_authentication_type)
                null
            }
        }
    }
    private fun showAuthenticationDialog(state: Int) {
        val topActivity = App.getTopActivity()
        // The dialog needs a FragmentManager, so when the top activity is not a FragmentActivity
        // the user gets a toast instead.
        if (topActivity is FragmentActivity) {
            val title = App.getAppContext().getString(R.string.msg_tip_authentication_can_send)
            val confirmText = App.getAppContext().getString(R.string.msg_tip_to_authentication)
            val cancelText = App.getAppContext().getString(R.string.base_cancel)
            AlertDialogHelper.showDialogWithOkCancel("", title, confirmText, cancelText,
                AuthPromptListener(topActivity, state),
                topActivity.supportFragmentManager, "to_authentication")
        } else {
            ToastUtils.showShort(App.getAppContext().getString(R.string.msg_tip_please_authentication_can_send))
        }
    }
}
