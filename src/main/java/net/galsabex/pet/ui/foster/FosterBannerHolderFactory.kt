/*
 * Supplies the banner carousel with its item layout and a holder that loads each banner's image
 * URL into the layout's image view, with a white cover placeholder shown until the image arrives.
 */
package net.galsabex.pet.ui.foster

import android.view.View
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.dorvovex.common.image.ImageLoaderFactory
import kotlinx.android.synthetic.main.foster_item_banner.view.*
import net.galsabex.pet.R
import net.galsabex.pet.bean.FosterBanner

class FosterBannerHolderFactory : CBViewHolderCreator {
    override fun createHolder(itemView: View): Holder<*> {
        return BannerHolder(itemView)
    }

    override fun getLayoutId(): Int {
        return R.layout.foster_item_banner
    }

    private inner class BannerHolder : Holder<FosterBanner> {
        constructor(itemView: View) : super(itemView)

        protected override fun initView(itemView: View) {

        }

        /**
         * A null banner loads nothing and leaves whatever image the view already held.
         */
        override fun updateUI(item: FosterBanner?) {
            item?.let {
                ImageLoaderFactory
                        .create(itemView)
                        .loadWithPlaceholder(it.banner_url, itemView.ivImg, R.drawable.common_cover_placeholder_white)
            }
        }
    }
}
