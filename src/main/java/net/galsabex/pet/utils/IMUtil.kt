/*
 * Manages the IM session: it logs in with the token and user id saved in SPUtils, keeps
 * AppState.isImConnected updated through one connection listener, and opens chats only while that
 * flag is set. openChat goes through checkIMConnected, which on a dropped connection shows a toast
 * and starts a reconnect.
 */
package net.galsabex.pet.utils

import android.content.Context
import android.net.Uri

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.evnomex.im.common.ConnectionListener
import com.evnomex.im.fragment.ConversationListFragment

import app.im.ImManager
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.constant.AppState

object IMUtil {

    /**
     * Created lazily once, so every login call registers the same listener instance.
     */
    private val mIMConnectCallback by lazy {
        buildIMConnectCallback()
    }

    // Keeps the shared connection flag in sync with the IM connection state.
    private fun buildIMConnectCallback() = object : ConnectionListener {
        override fun onConnect() {
            AppState.isImConnected = true
        }

        override fun onDisconnect() {
            AppState.isImConnected = false
        }
    }

    private fun checkIMConnected(): Boolean {
        if (!AppState.isImConnected) {
            ToastUtils.showShort(R.string.base_error_im_connection_fail)
            connectIM()
        }

        // Returns the flag as it stands after connectIM returns, so a reconnect that has not
        // completed by then means the chat is not opened on this call.
        return AppState.isImConnected
    }

    fun connectIM() {
        // Nothing happens when either stored value is empty, and the flag then stays false.
        if (AppState.isImConnected) return
        val token = SPUtils.getInstance().getString("auth_token", "")
        val userId = SPUtils.getInstance().getString("user_id", "")
        if (token.isNotEmpty() && userId.isNotEmpty()) {
            ImManager.AppSession.login(
                token,
                userId,
                mIMConnectCallback
            )
        }
    }

    fun openChat(context: Context, userId: String, name: String) {
        if (checkIMConnected()) {
            ImManager.AppSession.openConversation(context, userId, name)
        }
    }

    fun createConversationListFragment(): ConversationListFragment {
        val fragment = ConversationListFragment()
        val account =
            Uri.parse("evnomex://" + App.getAppContext().getPackageName())
                .buildUpon()
        val uri = account.appendPath("conversationlist").build()
        fragment.setUri(uri)
        return fragment
    }
}
