/*
 * Binds each message row in one of two modes chosen by the like flag, which the activity sets
 * before loading. In like mode the row shows the liker and whether a comment or a post was liked.
 * Otherwise it shows the commenter, the comment text or a deleted notice, and whether the comment
 * replied to a comment or a post. In both modes the row shows a thumbnail or text snippet of the
 * related post, according to its pub_type. The view holder registers the avatar for child clicks.
 */
package net.galsabex.pet.ui.msg.comment

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.ui.msg.bean.CommentMsg
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.weight.RoundAngleImageView

class CommentAdapter : BaseQuickAdapter<CommentMsg, CommentAdapter.MyViewHolder>(R.layout.msg_item_comment) {
    /**
     * Read on every bind, so a change only affects rows bound afterwards.
     */
    var like = false

    override fun convert(helper: MyViewHolder, item: CommentMsg?) {
        // Null items are skipped, and the row keeps whatever it showed before.
        item?.let { helper.bind(it) }
    }

    /**
     * Inner, so bind can read the adapter's like flag.
     */
    inner class MyViewHolder(view: View) : BaseViewHolder(view) {

        init {
            // Routes avatar taps to the adapter's onItemChildClickListener.
            addOnClickListener(R.id.iv_head)
        }

        fun bind(item: CommentMsg) {
            if (like) {
                ImageLoaderFactory.create(itemView)
                    .loadUserAvatar(item.follow_user_info.avatar, itemView.findViewById(ViewIds.iv_head))
                itemView.findViewById<TextView>(ViewIds.tv_name).text =
                    App.getApplication().getString(R.string.msg_at, item.follow_user_info.nick_name)
                // A non-empty comment_id means the like was on one of the user's comments; an
                // empty one means it was on the post.
                if (item.comment_id.isNotEmpty()) {
                    itemView.findViewById<TextView>(ViewIds.tv_content).text =
                        itemView.context.getString(R.string.msg_like_your_comment)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tv_content).text =
                        itemView.context.getString(R.string.msg_like_your_work)
                }
                itemView.findViewById<TextView>(ViewIds.tv_time).text =
                    CommonUtils.formatRelativeTime(item.add_time)
            } else {
                ImageLoaderFactory.create(itemView)
                    .loadUserAvatar(item.comment_user_info.avatar, itemView.findViewById(ViewIds.iv_head))
                itemView.findViewById<TextView>(ViewIds.tv_name).text =
                    App.getApplication().getString(R.string.msg_at, item.comment_user_info.nick_name)
                itemView.findViewById<TextView>(ViewIds.tv_content).text =
                    if (item.status == 2) {
                        itemView.findViewById<TextView>(ViewIds.tv_content)
                            .setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_g_80))
                        App.getApplication().getString(R.string.msg_comment_deleted)
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tv_content)
                            .setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_g_3))
                        PetUtils.getInstance().buildEmotionText(item.content)
                    }
                // A target_cid other than "0" means the comment replied to the user's comment. The
                // label and the relative time are joined by two spaces.
                val blank = if (item.target_cid != "0") {
                    itemView.context.getString(R.string.msg_comment_your_comment)
                } else {
                    itemView.context.getString(R.string.msg_comment_your_work)
                } + "  " + CommonUtils.formatRelativeTime(item.add_time)
                itemView.findViewById<TextView>(ViewIds.tv_time).text = blank
            }

            // Each known pub_type sets the visibility of both views, since holders are reused.
            // Type 1 loads the video cover, type 2 the first image, and type 3 shows the post text
            // instead of an image.
            when (item.video_info.pub_type) {
                1 -> {
                    ImageLoaderFactory.create(itemView)
                        .loadWithLastPlaceholder(
                            item.video_info.video_info.video_head_image_32,
                            itemView.findViewById(ViewIds.iv_img)
                        )
                    itemView.findViewById<RoundAngleImageView>(ViewIds.iv_img).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tv_txt).visibility = View.GONE
                }
                2 -> {
                    // The size check avoids indexing an empty image list; the image view is still
                    // made visible.
                    if (item.video_info.images_list.size > 0) {
                        ImageLoaderFactory.create(itemView)
                            .loadWithLastPlaceholder(
                                item.video_info.images_list[0].image_url,
                                itemView.findViewById(ViewIds.iv_img)
                            )
                    }
                    itemView.findViewById<RoundAngleImageView>(ViewIds.iv_img).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tv_txt).visibility = View.GONE
                }
                3 -> {
                    itemView.findViewById<TextView>(ViewIds.tv_txt).text = item.video_info.text
                    itemView.findViewById<TextView>(ViewIds.tv_txt).visibility = View.VISIBLE
                    itemView.findViewById<RoundAngleImageView>(ViewIds.iv_img).visibility = View.GONE
                }
            }
        }

    }
}
