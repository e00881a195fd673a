/*
 * Fills each row of a comment list with one comment message: the author's avatar, name, VIP badge
 * and time, the like icon and count, and the comment text, shown as a reply when a target user is
 * set. The list calls convert for each row, and convert passes each non-null item to the view
 * holder's bind. The holder registers the like and delete views as child-click targets, so the
 * screen that hosts the list handles those taps. The stored user id decides whether the delete
 * action is shown.
 */
package net.galsabex.pet.ui.msg.comment.info

import androidx.core.content.ContextCompat
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import kotlinx.android.synthetic.main.base_item_comment.view.*
import net.galsabex.pet.R
import net.galsabex.pet.ui.msg.bean.CommentInfoMsg
import net.galsabex.pet.utils.AppUtils

class CommentInfoAdapter : BaseQuickAdapter<CommentInfoMsg, CommentInfoAdapter.MyViewHolder>(R.layout.base_item_comment) {


    /**
     * Read from shared preferences on first use and then kept for the adapter's lifetime, so a
     * change to the stored id after that is not seen by this adapter.
     */
    private val mUserId: String by lazy {
        SPUtils.getInstance().getString("user_id", "")
    }

    /**
     * A null holder or item leaves the row unchanged.
     */
    override fun convert(helper: MyViewHolder?, item: CommentInfoMsg?) {
        if (helper != null) {
            if (item != null) {
                helper.bind(item)
            }
        }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {

        init {
            // Child-click registration sends taps on these views to the adapter's child-click
            // listener with the row position, separate from the item click.
            addOnClickListener(R.id.tv_like)
            addOnClickListener(R.id.tv_delete)
        }

        fun bind(item: CommentInfoMsg) {
            // Delete is shown only on comments whose author id equals the stored user id.
            if (mUserId == item.user_info.user_id) {
                itemView.tv_delete.visibility = View.VISIBLE
            } else {
                itemView.tv_delete.visibility = View.GONE
            }
            ImageLoaderFactory
                    .create(itemView)
                    .load(item.user_info.avatar, itemView.iv_head)
            itemView.tv_name.text = AppUtils.helper.format(item.user_info.nick_name)
            // An empty target id means a plain comment; otherwise formatReply combines the
            // target's nickname with the content.
            if (item.target_user_info.user_id.isEmpty()) {
                itemView.tv_content.text = item.comment_content
            } else {
                itemView.tv_content.text = AppUtils.helper.formatReply(item.target_user_info.nick_name, item.comment_content)
            }
            // Only is_zan equal to 1 counts as liked, which gives a red icon and red text; any
            // other value gives the purple icon and primary-colored text.
            if (item.is_zan == 1) {
                // 构建Drawable对象
                val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_like_red_16_dp)
                // setCompoundDrawables draws using the drawable's current bounds, so they are set
                // to its minimum size first.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                // 设置到控件中
                itemView.tv_like.setCompoundDrawables(null, drawable, null, null)
                itemView.tv_like.setTextColor(ContextCompat.getColor(itemView.context, R.color.base_red))
            } else {
                val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_like_purple_16_dp)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                // 设置到控件中
                itemView.tv_like.setCompoundDrawables(null, drawable, null, null)
                itemView.tv_like.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
            }
            itemView.tv_like.text = item.zan_count.toString()

            itemView.tv_time.text = AppUtils.helper.format(item.add_time)
            itemView.iv_vip.visibility = if (item.user_info.is_vip_user == 1) View.VISIBLE else View.GONE
        }
    }
}
