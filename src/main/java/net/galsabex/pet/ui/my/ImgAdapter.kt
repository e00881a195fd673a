/*
 * Binds each image URL string in the list to the image view of the dynamics_item_img layout and
 * loads it with a white cover placeholder. Null items are skipped, so a recycled row keeps the
 * image it showed before.
 */
package net.galsabex.pet.ui.my

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

class ImgAdapter : BaseQuickAdapter<String, ImgAdapter.MyViewHolder>(R.layout.dynamics_item_img) {

    override fun convert(helper: MyViewHolder, item: String?) {
        item?.let {
            ImageLoaderFactory.create(helper.itemView).loadWithPlaceholder(it, helper.itemView.findViewById<AppCompatImageView>(ViewIds.iv_dynamics_img), R.drawable.common_cover_placeholder_white)
        }
    }

    /**
     * This holder only wraps the row view for BaseQuickAdapter.
     */
    inner class MyViewHolder(view: View) : BaseViewHolder(view)

}
