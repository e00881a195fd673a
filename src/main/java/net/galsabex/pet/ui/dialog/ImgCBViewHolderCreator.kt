/*
 * Gives ConvenientBanner page holders that each load one image URL into a PhotoView. A tap is
 * reported to the given listener as a page index. getLayoutId tells the banner which layout to
 * inflate, and createHolder wraps each inflated view.
 */
package net.galsabex.pet.ui.dialog

import android.view.View
import android.view.ViewParent
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.dorvovex.common.image.ImageLoaderFactory
import com.github.chrisbanes.photoview.PhotoView
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

/**
 * Banner pages that show one image each (the preview item layout); a tap reports the page index.
 */
class ImgCBViewHolderCreator(private val listener: OnItemClickListener) : CBViewHolderCreator {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun createHolder(itemView: View): Holder<*> = ImgHolder(itemView)

    override fun getLayoutId(): Int = R.layout.dialog_item_preview_image

    private inner class ImgHolder(itemView: View) : Holder<String>(itemView) {

        override fun initView(itemView: View) {
            itemView.setOnClickListener {
                // The tapped page is the banner's current one.
                var parent: ViewParent? = itemView.parent
                // The index is read at tap time by walking up to the enclosing banner, because the
                // holder does not store its own position. If there is no ConvenientBanner
                // ancestor, the tap is dropped.
                while (parent != null && parent !is ConvenientBanner<*>) parent = parent.parent
                (parent as? ConvenientBanner<*>)?.let { listener.onItemClick(it.currentItem) }
            }
        }

        override fun updateUI(data: String?) {
            // A null URL skips loading and leaves the PhotoView as it was.
            data?.let {
                ImageLoaderFactory.create(itemView).load(it, itemView.findViewById<PhotoView>(ViewIds.iv_img))
            }
        }
    }
}
