package com.evnomex.im.fragment

import android.net.Uri
import android.os.Bundle
import app.im.IdResources
import app.im.ImManager
import app.im.LayoutRes
import com.evnomex.im.common.ChatListCallback
import com.evnomex.im.common.ChatLog
import com.evnomex.im.common.requestKey
import com.evnomex.im.model.BaseSendModel
import com.evnomex.im.model.UIConversation

/**
 * Shows the conversation list, loaded page by page over the session; the page counter advances
 * only after a non-empty page arrives.
 */
class ConversationListFragment : BaseUriFragment() {
    private val logTag: String = "ConversationListFragment"
    private val mConversationListListener : ConversationListListener by lazy {
        ConversationListListener()
    }
    private val mAdapter: com.evnomex.im.fragment.ConversationListAdapter by lazy { com.evnomex.im.fragment.ConversationListAdapter() }
    private var page = 1

    /**
     * Requests the page held in page; the reply comes back through ConversationListListener, not
     * as a return value.
     */
    private fun requestChatList() {
        val obj1 = BaseSendModel()
        obj1.req = "chat_list"
        obj1.ptype = requestKey("chat_list")
        obj1.current_page = page
        ImManager.session.sendMessage(obj1)
    }

    /**
     * While the TCP client is not connected this starts a reconnect and retries every 500 ms, with
     * no limit, until a connection exists; only then does it reset to page 1.
     */
    private fun loadInitial() {
        if (!com.evnomex.im.common.TcpClient.isConnected()) {
            ImManager.session.startReconnect()
            //稍后重试获取数据
            android.os.Handler().postDelayed({
                loadInitial()
            },500)
        } else {
            page = 1
            requestChatList()
        }
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(app.im.LayoutRes.im_fr_conversation_list, container, false)
    }

    /**
     * The session listener is cleared here, in onDestroy, so list replies stop reaching this
     * fragment and its adapter.
     */
    override fun onDestroy() {
        ImManager.session.clearChatListListener()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the list is empty, so showing the fragment again keeps already loaded
        // pages.
        if (!hidden && mAdapter.itemCount == 0) {
            loadInitial()
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // The listener is registered before loadInitial so the first reply is not missed.
        ImManager.session.setChatListListener(mConversationListListener)
        this.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(IdResources.rvList).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        this.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(IdResources.rvList).adapter = mAdapter
        this.mAdapter.setEmptyView(LayoutRes.im_layout_empty_conversation_list, this.requireView().findViewById<android.widget.FrameLayout>(IdResources.flEmpty))
        // Load more asks for the current page, which onListLoaded has already advanced past the
        // last page received.
        this.mAdapter.setOnLoadMoreListener({ requestChatList() },this.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(IdResources.rvList))
        mAdapter.setOnItemClickListener(com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            openConversation(position)
        })
        mAdapter.setOnItemChildClickListener(com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            onHeadClick(view,position)
        })
        loadInitial()
    }

    private fun openConversation(position: Int) {
        val activity = activity
        if (activity != null) {
            // Unread count is subtracted from the session total and zeroed here before opening, so
            // the badge and the row agree.
            val model = mAdapter.data[position] as UIConversation
            if (model.count > 0) {
                ImManager.session.decreaseUnreadCount(model.count)
                model.count = 0
                mAdapter.notifyItemChanged(position)
            }
            ImManager.session.openConversation(activity, model.user_id, model.nick_name)
        }
    }

    override fun onUri(uri: Uri) {
        ChatLog.logVerbose(logTag, "Uri:" + uri)
    }

    inner class ConversationListListener : ChatListCallback {
        override fun onListLoaded(content: com.evnomex.im.model.ChatListData) {
            if (content.code == 0) {
                // Page 1 replaces the list; later pages are appended.
                if (page == 1) {
                    mAdapter.setNewData(content.list)
                } else {
                    mAdapter.addData(content.list)
                }
                // An empty page marks the end; a failing code also ends load more, so paging stops
                // on error rather than retrying.
                val isLoadMore  = content.list.isEmpty()
                if(isLoadMore) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                    page += 1
                }

            } else {
                mAdapter.loadMoreEnd()
            }
        }

        override fun onListUpdated(content : com.evnomex.im.model.ChatListIncrementalData) {
            var user_id = content.contacts_info.user_id

            if(content.code == 0) {
                // Only the last row with the same user_id is replaced; earlier duplicates are left
                // untouched.
                var foundItem = mAdapter.data.filter {
                    (it as com.evnomex.im.model.UIConversation).user_id == user_id
                }
                if(foundItem.isEmpty()) {
                    // An unknown contact is inserted at the top, even when user_id is empty.
                    mAdapter.addData(0,content.contacts_info)
                } else {
                    if(user_id.isNotEmpty()) {
                        // The conversation that is currently open gets its unread count forced to
                        // 0.
                        if(user_id == ImManager.session.getTargetUserId()) {
                            content.contacts_info.count = 0
                        }
                        val contactIndex = mAdapter.data.indexOf(foundItem.last());
                        mAdapter.data[contactIndex] = content.contacts_info
                        mAdapter.notifyItemChanged(contactIndex)
                    }
                }
            }

        }

        override fun onClear() {
            mAdapter.setNewData(arrayListOf())
        }
    }

    private fun onHeadClick(view : android.view.View,position : Int) {
        if(view.id == IdResources.ivUserHead) {
            val chatCallback = ImManager.session.getChatListener()
            chatCallback?.onContextAction(view.context,(mAdapter.data[position] as com.evnomex.im.model.UIConversation).user_id)
        }
    }

}
