/*
 * Renders POI search results from the AMap services SDK as list rows. The adapter's convert passes
 * each non-null item to its holder, which fills three views: the place name, a line built from
 * city, district and snippet, and a distance label.
 */
package net.galsabex.pet.ui.release.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

class AddressAdapter : BaseQuickAdapter<PoiItem, AddressAdapter.MyViewHolder>(R.layout.release_item_address) {
    override fun convert(helper: MyViewHolder, item: PoiItem?) {
        // A null item leaves the row's views unchanged.
        item?.let {
            helper.bindPoi(item)
        }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bindPoi(item: PoiItem) {
            itemView.findViewById<TextView>(ViewIds.tvPoiName).text = item.getTitle()
            // The three parts are joined with single spaces, and a null part shows as the text
            // "null".
            itemView.findViewById<TextView>(ViewIds.tvAddressInfo).text = "${item.getCityName()} ${item.getAdName()} ${item.getSnippet()}"
            // The raw value from getDistance() is shown with an "m" suffix, with no unit conversion or
            // rounding.
            itemView.findViewById<TextView>(ViewIds.tvDistance).text = "${item.getDistance()}m"
        }
    }
}
