/*
 * Binds each UIConversation to one row, formatting its time and emoji text and making the avatar a
 * child click.
 */
package com.evnomex.im.fragment

import android.widget.ImageView
import app.im.IM
import app.im.IdResources
import app.im.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evnomex.im.common.EmojiHelper
import com.evnomex.im.model.UIConversation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row per conversation: avatar (a child click), name, last message, its time and the unread
 * count, shown only when above 0.
 */
class ConversationListAdapter : BaseQuickAdapter<UIConversation, BaseViewHolder>(LayoutRes.im_item_conversation) {
    /**
     * One formatter per adapter, month-day and hours:minutes in the default locale; chat_time is
     * read by Date as epoch milliseconds.
     */
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

    override fun convert(helper: BaseViewHolder, item: UIConversation?) {
        item ?: return
        IM.mImageLoader.loadAvatar(item.avatar, helper.getView<ImageView>(IdResources.ivUserHead))
        helper.setText(IdResources.tvUserName, item.nick_name)
            .setText(IdResources.tvContent, EmojiHelper.parseEmotions(item.new_message))
            .setText(IdResources.tvTime, timeFormat.format(Date(item.chat_time)))
            .setText(IdResources.tvUnreadMessage, item.count.toString())
            .setGone(IdResources.tvUnreadMessage, item.count > 0)
            .addOnClickListener(IdResources.ivUserHead)
    }
}
