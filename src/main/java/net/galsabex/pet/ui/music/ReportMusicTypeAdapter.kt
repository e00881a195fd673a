/*
 * Shows each report reason string as a row title and hides the row's description view. convert
 * passes the item through convertItem to the holder's bind. A null holder is skipped, but a null
 * item throws at the non-null assertion.
 */
package net.galsabex.pet.ui.music

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.music_item_report_type.view.*
import net.galsabex.pet.R

class ReportMusicTypeAdapter : BaseQuickAdapter<String, ReportMusicTypeAdapter.MyViewHolder>(R.layout.music_item_report_type) {

    override fun convert(helper: MyViewHolder?, item: String?) {
        convertItem(helper, item)
    }

    protected fun convertItem(holder: MyViewHolder?, item: String?) {
        holder?.bind(item!!)
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {

        fun bind(data: String) {
            itemView.tv_title.text = data
            itemView.tv_desc.visibility = View.GONE
        }
    }
}
