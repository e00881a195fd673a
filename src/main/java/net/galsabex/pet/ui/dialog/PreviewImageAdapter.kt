/*
 * Binds image strings to PhotoView items, handing the image loader either a Uri or the plain
 * string.
 */
package net.galsabex.pet.ui.dialog

import android.net.Uri
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.dorvovex.common.image.ImageLoaderFactory
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.utils.StorageUtil

class PreviewImageAdapter :
    BaseQuickAdapter<String, PreviewImageAdapter.MyViewHolder>(R.layout.dialog_item_preview_image) {


    inner class MyViewHolder(view: View):BaseViewHolder(view)

    override fun convert(helper: MyViewHolder, item: String?) {
        /**
         * A null item is skipped, so a recycled holder keeps the image it showed before.
         */
        item?.let {
            // Strings that StorageUtil reports as content URIs are parsed to a Uri first; all
            // others go to the loader unchanged.
            if (StorageUtil.isContentUri(it)) {
                val imageLoader = ImageLoaderFactory.create(helper.itemView)
                imageLoader.loadWithLastPlaceholder(Uri.parse(it), helper.itemView.findViewById<PhotoView>(ViewIds.iv_img))
            } else {
                val imageLoader = ImageLoaderFactory.create(helper.itemView)
                imageLoader.loadWithLastPlaceholder(it, helper.itemView.findViewById<PhotoView>(ViewIds.iv_img))
            }
        }
    }
}
