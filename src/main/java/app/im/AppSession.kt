/*
 * One Kotlin object that passes each call to IM, so the app and the IM screens share IM's single
 * state. Context, token and user id each come in two Java names, which Kotlin's getter naming
 * would otherwise make clash.
 */
package app.im

import android.content.Context
import com.evnomex.im.common.ChatActionCallback
import com.evnomex.im.common.ChatListCallback
import com.evnomex.im.common.ConnectionListener
import com.evnomex.im.common.ImageLoader
import com.evnomex.im.common.IndexCallback

/**
 * The name the app and the IM screens use for the IM session; everything is done by [IM].
 */
object AppSession {

    val context: Context
        @JvmName("context") get() = IM.mContext

    fun getContext(): Context = IM.mContext

    /**
     * The same pairing as context: Java gets both token() and getToken().
     */
    val token: String
        @JvmName("token") get() = IM.token

    fun getToken(): String = IM.token

    /**
     * The same pairing as context: Java gets both userId() and getUserId().
     */
    val userId: String
        @JvmName("userId") get() = IM.userId

    fun getUserId(): String = IM.userId

    fun getTargetUserId(): String = IM.targetUserId

    fun getChatListener(): ChatActionCallback? = IM.chatListener

    fun init(context: Context, imageLoader: ImageLoader, chatListener: ChatActionCallback) =
        IM.init(context, imageLoader, chatListener)

    /** The listener gets the IM unread count. */
    fun setUnreadListener(listener: IndexCallback) = IM.setUnreadListener(listener)

    fun connect(ip: String, port: Int) = IM.connect(ip, port)

    fun login(token: String, userId: String, callback: ConnectionListener?) =
        IM.login(token, userId, callback)

    /**
     * The call goes to IM's reConnect.
     */
    fun startReconnect() = IM.reConnect()

    fun logout() = IM.logout()

    fun openConversation(context: Context, targetUserId: String, title: String) =
        IM.openConversation(context, targetUserId, title)

    fun sendMessage(data: Any) = IM.sendMessage(data)

    fun setChatListListener(listener: ChatListCallback) = IM.setChatListListener(listener)

    fun clearChatListListener() = IM.clearChatListListener()

    fun decreaseUnreadCount(count: Int) = IM.decreaseUnreadCount(count)
}
