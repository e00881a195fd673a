/*
 * Binds each emotion entry's icon resource into the ivEmotion image of the im_item_emotion row
 * layout, using BaseQuickAdapter with its own holder class.
 */
package com.evnomex.im.extension

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evnomex.im.model.EmotionEntity
import app.im.IdResources
import app.im.LayoutRes

class EmotionAdapter : BaseQuickAdapter<EmotionEntity, EmotionAdapter.MyViewHolder>(LayoutRes.im_item_emotion) {

    override fun convert(helper: MyViewHolder, item: EmotionEntity?) {
        // A null item leaves the recycled image view untouched.
        item?.let {
            helper.itemView.findViewById<AppCompatImageView>(IdResources.ivEmotion)
                .setImageResource(item.icon)
        }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view)
}
