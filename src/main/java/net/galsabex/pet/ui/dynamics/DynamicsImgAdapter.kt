/*
 * Adapter that loads each dynamics image URL into its item view, with a white placeholder while
 * loading.
 */
package net.galsabex.pet.ui.dynamics

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import kotlinx.android.synthetic.main.dynamics_item_img.view.*
import net.galsabex.pet.R
import net.galsabex.pet.bean.DynamicsImage

class DynamicsImgAdapter : BaseQuickAdapter<DynamicsImage, DynamicsImgAdapter.MyViewHolder>(R.layout.dynamics_item_img) {

    override fun convert(helper: MyViewHolder, image: DynamicsImage?) {
        // A null item leaves the view as it is and loads nothing.
        if (image != null){
            ImageLoaderFactory.create(helper.itemView).loadWithWhitePlaceholder(image.image_url,helper.itemView.iv_dynamics_img)
        }
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {

    }
}
