/*
 * Shows one chat as a list: onViewCreated registers the history listener, wires the list, refresh
 * layout and input bar, then asks for page 1. Each history response is put above what is shown and
 * each live message appended below, while page counts the pages loaded, so every pull-to-refresh
 * asks for the next older one. onDestroyView clears the listener registered in onViewCreated.
 */
package com.evnomex.im.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.im.IM
import app.im.IdResources
import app.im.ImManager
import app.im.LayoutRes
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evnomex.im.common.ChatHistoryCallback
import com.evnomex.im.common.EmojiHelper
import com.evnomex.im.extension.ImExtension
import com.evnomex.im.model.BaseMsgMultipleItem
import com.evnomex.im.model.ChatHistoryListData
import com.evnomex.im.model.Message
import com.evnomex.im.model.SendChatHistory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The chat with one user (targetId of the screen's uri): history paged in by pulling down, new
 * messages appended at the bottom, and the input bar whose actions ConversationInputListener sends.
 */
class ConversationFragment : BaseUriFragment() {
    /**
     * Empty until onUri runs; it keys the message listener, every history request and the filter
     * on incoming messages.
     */
    private var targetUserId = ""
    /**
     * The next page to ask for; it starts at 1 and only grows after a successful, non-empty page.
     */
    private var page = 1
    private val mAdapter by lazy { MessageAdapter() }
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mExtension: ImExtension

    fun getTargetUserId(): String = targetUserId

    override fun onUri(uri: Uri) {
        // A missing targetId leaves the id empty, in which case onViewCreated tries the activity's
        // intent instead.
        targetUserId = uri.getQueryParameter("targetId") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.im_fr_conversation, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Declared in the activity's layout, this fragment gets no uri of its own; the screen's is used.
        if (targetUserId.isEmpty()) activity?.intent?.data?.let { onUri(it) }
        // The listener is registered before requestHistory below, so it is in place when the first
        // page's response comes back.
        IM.setMessageListener(HistoryListener(), targetUserId)
        mRecyclerView = view.findViewById(IdResources.rvList)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        // The lambda reads mExtension, assigned a few lines down, which is set by the time touches
        // arrive; returning false leaves the touch to the list so scrolling still works.
        mRecyclerView.setOnTouchListener { _, _ ->
            mExtension.hideAll()
            false
        }
        // Child clicks come from the views convert registers with addOnClickListener: the avatar
        // and the image.
        mAdapter.setOnItemChildClickListener { _, v, position -> onItemChildClick(v, position) }
        mRefreshLayout = view.findViewById(IdResources.srlList)
        mRefreshLayout.setOnRefreshListener { requestHistory() }
        mExtension = view.findViewById(IdResources.imExtension)
        mExtension.mFragment = this
        mExtension.setExtensionClickListener(ConversationInputListener(this))
        requestHistory()
    }

    override fun onDestroyView() {
        // Removes the listener registered in onViewCreated before the views go.
        IM.clearMessageListener()
        super.onDestroyView()
    }

    /**
     * The page comes back through HistoryListener.onHistoryLoaded, which also advances page.
     */
    private fun requestHistory() {
        val model = SendChatHistory()
        model.targetUserId = targetUserId
        model.current_page = page
        ImManager.session.sendMessage(model)
    }

    /**
     * The input bar changed height (keyboard, emoji or plugin panel), so the last message is
     * scrolled back into view.
     */
    fun onLayoutChanged() {
        scrollToBottom()
    }

    private fun scrollToBottom() {
        // An empty list has no last position, so nothing is scrolled.
        if (mAdapter.itemCount > 0) mRecyclerView.scrollToPosition(mAdapter.itemCount - 1)
    }

    private fun onItemChildClick(v: View, position: Int) {
        // A position with no item, or no chat listener set, ends the click with nothing done.
        val message = mAdapter.getItem(position) ?: return
        val chatListener = ImManager.session.getChatListener() ?: return
        // Either image view opens the selector on a one-item list holding that message's image;
        // the other child, the avatar, passes the sender's user id to onContextAction.
        if (v.id == IdResources.ivMeImage || v.id == IdResources.ivOtherImage) {
            chatListener.showImageSelector(childFragmentManager, arrayListOf(message.img_url), 0)
        } else {
            chatListener.onContextAction(v.context, message.user_info.user_id)
        }
    }

    private inner class HistoryListener : ChatHistoryCallback {
        override fun onHistoryLoaded(imChatHistoryList: ChatHistoryListData) {
            // The spinner stops first, so a failed or empty response still ends the refresh.
            mRefreshLayout.isRefreshing = false
            if (imChatHistoryList.code != 0 || imChatHistoryList.list.isEmpty()) return
            // Each page holds older messages than the one before; it goes above what is shown.
            mAdapter.addData(0, imChatHistoryList.list.sortedBy { it.chat_time })
            // Only the first page scrolls to the newest message; later pages make no scroll call.
            if (page == 1) scrollToBottom()
            page += 1
        }

        override fun onMessageReceived(message: Message) {
            // Only this chat's messages: the other user's, and mine sent back by the server.
            if (message.getItemType() == BaseMsgMultipleItem.TYPE_ME || message.user_info.user_id == targetUserId) {
                mAdapter.addData(message)
                scrollToBottom()
            }
        }
    }

    private class MessageAdapter : BaseMultiItemQuickAdapter<Message, BaseViewHolder>(ArrayList()) {
        /**
         * Month-day and hours:minutes in the default locale; chat_time is read by Date as epoch
         * milliseconds.
         */
        private val timeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

        init {
            addItemType(BaseMsgMultipleItem.TYPE_ME, LayoutRes.im_item_msg_me)
            addItemType(BaseMsgMultipleItem.TYPE_OTHER, LayoutRes.im_item_msg_other)
        }

        override fun convert(helper: BaseViewHolder, item: Message?) {
            item ?: return
            // The item type picks which set of view ids is bound, the own-message layout's or the
            // other user's.
            val me = item.getItemType() == BaseMsgMultipleItem.TYPE_ME
            val head = if (me) IdResources.ivMeHead else IdResources.ivOtherHead
            val time = if (me) IdResources.tvMeTime else IdResources.tvOtherTime
            val content = if (me) IdResources.tvMeContent else IdResources.tvOtherContent
            val image = if (me) IdResources.ivMeImage else IdResources.ivOtherImage
            val isImage = item.ctype == item.typeImage
            IM.mImageLoader.loadAvatar(item.user_info.avatar, helper.getView<ImageView>(head))
            // setGone's flag is true to show, so the text shows only for text messages and the
            // image only for images.
            helper.setText(time, timeFormat.format(Date(item.chat_time)))
                .setGone(content, !isImage)
                .setGone(image, isImage)
                .addOnClickListener(head, image)
            if (isImage) {
                IM.mImageLoader.loadImage(item.img_url, helper.getView<ImageView>(image))
            } else {
                helper.setText(content, EmojiHelper.parseEmotions(item.context))
            }
        }
    }
}
