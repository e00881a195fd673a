/*
 * Shows the image grid for a post. Each PubImage is loaded into a rounded square view, and an
 * entry flagged isAdd acts as the add tile, with no delete button.
 */
package net.galsabex.pet.ui.release.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.PubImage
import net.galsabex.pet.weight.SquareRoundAngleImageView

class PubImageAdapterKt : BaseQuickAdapter<PubImage, PubImageAdapterKt.MyViewHolder>(R.layout.item_pub_image) {
    override fun convert(helper: MyViewHolder, image: PubImage?) {
        image?.let {
            ImageLoaderFactory.create(mContext).load(it.imageUrl, helper.itemView.findViewById<SquareRoundAngleImageView>(ViewIds.pub_image))
            // The add tile hides the delete icon. Every real image shows it.
            helper.itemView.findViewById<AppCompatImageView>(ViewIds.del_pub_image).visibility = if (it.isAdd) View.GONE else View.VISIBLE
        }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view){
        init {
            // Both the image and the delete icon are reported through the item-child click
            // listener, so the handler tells them apart by view id.
            addOnClickListener(R.id.pub_image)
            addOnClickListener(R.id.del_pub_image)
        }
    }
}
