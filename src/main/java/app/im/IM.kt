package app.im

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.evnomex.im.common.ChatActionCallback
import com.evnomex.im.common.ChatHistoryCallback
import com.evnomex.im.common.ChatListCallback
import com.evnomex.im.common.ConnectionListener
import com.evnomex.im.common.ImageLoader
import com.evnomex.im.common.IndexCallback
import com.evnomex.im.common.requestKey
import com.evnomex.im.common.ScreenStateReceiver
import com.evnomex.im.common.TcpClient
import net.galsabex.pet.utils.json.GsonHolder
import com.evnomex.im.model.ChatHistoryListData
import com.evnomex.im.model.ChatListData
import com.evnomex.im.model.ChatListIncrementalData
import com.evnomex.im.model.Message
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job

object IM {
    lateinit var mImageLoader: ImageLoader
    lateinit var mContext: Context
    var token = ""
        private set
    var userId = ""
        private set
    var targetUserId = ""
        private set
    private var connectionListener: ConnectionListener? = null
    private var messageListener: ChatHistoryCallback? = null
    private var chatListListener: ChatListCallback? = null
    private var unreadListener: IndexCallback? = null
    var chatListener: ChatActionCallback? = null
        private set
    private var unreadCount = 0
    private var reconnectJob: Job? = null
    private val mGson: Gson by lazy { GsonHolder.gson }

    class ImMessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.also {
                when (it.action) {
                    "IM_TcpClient_Receiver" -> {
                        val recData = it.getStringExtra("IM_TcpClient_MsgData")
                        val receiverType = it.getStringExtra("IM_TcpClient_Type")
                        val data = recData ?: ""
                        when (receiverType) {
                            "IM_TcpClient_Disconnect" -> {
                                connectionListener?.onDisconnect()
                                if (token.isNotEmpty()) {
                                    TcpClient.retryOpenClient()
                                }
                            }

                            requestKey("tcp_link") -> {
                                connectionListener?.onConnect()
                            }

                            requestKey("single_chat") -> handleSingleChat(data)
                            requestKey("chat_history_list") -> handleChatHistoryList(data)
                            requestKey("chat_list") -> handleChatList(data)

                            // 增量聊天列表
                            "12" -> handleChatListIncremental(data)
                        }
                    }
                }
            }
        }

        private fun handleSingleChat(data: String) {
            val message: Message? = data.parseJson()
            if (message != null) {
                notifyNewMessage(message.user_info.user_id)
                messageListener?.onMessageReceived(message)
            }
        }

        private fun handleChatHistoryList(data: String) {
            val listData: ChatHistoryListData? = data.parseJson()
            if (listData != null) {
                messageListener?.onHistoryLoaded(listData)
            }
        }

        private fun handleChatList(data: String) {
            val chatListData: ChatListData? = data.parseJson()
            if (chatListData != null) {
                unreadCount = chatListData.im_unread_count
                unreadListener?.onResult(unreadCount)
                chatListListener?.onListLoaded(chatListData)
            }
        }

        private fun handleChatListIncremental(data: String) {
            val chatListData: ChatListIncrementalData? = data.parseJson()
            if (chatListData != null) {
                chatListListener?.onListUpdated(chatListData)
                unreadCount = chatListData.im_unread_count
                unreadListener?.onResult(unreadCount)
            }
        }

        private fun notifyNewMessage(senderId: String) {
            if (senderId != userId) {
                // 播放系统默认通知音
                val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r = RingtoneManager.getRingtone(mContext, notification)
                // null when the device has no playable notification sound
                r?.play()
            }
        }

        private inline fun <reified T> String.parseJson(): T? = try {
            if (this.isNotEmpty()) mGson.fromJson(this, T::class.java) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun stopReconnect() {
        TcpClient.closeClient()
        reconnectJob?.cancel()
    }

    fun clearMessageListener() {
        messageListener = null
        targetUserId = ""
    }

    fun clearChatListListener() {
        chatListListener = null
    }

    fun init(context: Context, imageLoader: ImageLoader, chatListener: ChatActionCallback) {
        mContext = context
        mImageLoader = imageLoader
        this.chatListener = chatListener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(
                ImMessageReceiver(),
                IntentFilter("IM_TcpClient_Receiver"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            ContextCompat.registerReceiver(
                mContext,
                ImMessageReceiver(),
                IntentFilter("IM_TcpClient_Receiver"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_USER_PRESENT)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
        }
        context.registerReceiver(ScreenStateReceiver(), intentFilter)
    }

    fun connect(ip: String, port: Int) {
        TcpClient.host = ip
        TcpClient.port = port
        reConnect()
    }

    fun login(token: String, userId: String, callback: ConnectionListener?) {
        this.token = token
        this.userId = userId
        connectionListener = callback
        reConnect()
    }

    fun reConnect() {
        if (userId.isNotEmpty() && token.isNotEmpty()) {
            // The client keeps this scope for its retries, sends and heartbeat: a finished or
            // cancelled job's scope would drop them. A live connection is left as it is (TcpClient
            // runs one at a time); cancelling its job would stop it reporting its end.
            reconnectJob = TcpClient.openClient(GlobalScope)
        }
    }

    fun logout() {
        stopReconnect()
        token = ""
        userId = ""
        targetUserId = ""
        connectionListener = null
        messageListener = null
        chatListListener?.onClear()
        chatListListener = null
    }

    /** 携带 targetUserId or title */
    fun openConversation(context: Context, targetUserId: String, title: String) {
        if (!this::mContext.isInitialized) throw ExceptionInInitializerError(
            "IM SDK not init"
        )
        if (targetUserId.isNotEmpty()) {
            val uriBuilder = Uri.parse("imapp://${context.applicationInfo.packageName}")
                .buildUpon()
                .appendPath("conversation")
                .appendQueryParameter("targetId", targetUserId)
            val name = mContext.getString(R.string.im_format_chat_with_somebody, title)
            val uri = uriBuilder
                .appendQueryParameter("title", name)
                .build()
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    fun setUnreadListener(listener: IndexCallback) {
        unreadListener = listener
    }

    fun setMessageListener(listener: ChatHistoryCallback, targetUserId: String) {
        messageListener = listener
        this.targetUserId = targetUserId
    }

    fun setChatListListener(listener: ChatListCallback) {
        chatListListener = listener
    }

    fun sendMessage(data: Any) {
        val json = mGson.toJson(data)
        TcpClient.send(json)
    }

    fun decreaseUnreadCount(count: Int) {
        unreadCount -= count
        if (unreadCount < 0) {
            unreadCount = 0
        }
        unreadListener?.onResult(unreadCount)
    }
}
