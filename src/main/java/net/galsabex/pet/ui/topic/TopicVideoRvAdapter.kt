/*
 * Binds WorkInfo items into user_item_work rows. convert hands each item through bindItem to
 * MyViewHolder, and bindItem skips the call when either the holder or the item is null. The holder
 * loads a blurred image from video_head_image_gif into iv_img and shows the love count.
 */
package net.galsabex.pet.ui.topic

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import kotlinx.android.synthetic.main.user_item_work.view.*
import net.galsabex.pet.R
import net.galsabex.pet.ui.home.user.bean.WorkInfo

class TopicVideoRvAdapter : BaseQuickAdapter<WorkInfo, TopicVideoRvAdapter.MyViewHolder>(R.layout.user_item_work) {
    override fun convert(holder: MyViewHolder?, item: WorkInfo?) {
        this.bindItem(holder, item)
    }

    protected fun bindItem(holder: MyViewHolder?, info: WorkInfo?) {
        if (holder != null && info != null) {
            holder.bind(info)
        }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {

        fun bind(item: WorkInfo) {
            ImageLoaderFactory.create(itemView.iv_img).loadBlurred(item.video_info.video_head_image_gif,itemView.iv_img)

            // The text reflects whatever count the item holds at bind time, so changes made in
            // TopicActivity show after notifyItemChanged rebinds the row.
            itemView.tv_like_num.text = item.video_info.works_love_count.toString()
        }
    }
}
