/*
 * Adapter for report reason strings that shows an arrow only on the final row, the row the
 * activity treats as the feedback entry.
 */
package net.galsabex.pet.ui.dialog.report

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.dialog_item_report_type.view.*
import net.galsabex.pet.R

/**
 * 投诉类型列表适配器
 */
class ReportAdapter : BaseQuickAdapter<String, ReportAdapter.MyViewHolder>(R.layout.dialog_item_report_type) {
    override fun convert(helper: MyViewHolder, item: String?) {
        // Items come from a string array resource; the not-null assertion throws if a null
        // appears.
        helper.bind(item!!)
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {

        fun bind(data: String) {
            itemView.tv_title.text = data
            itemView.iv_arrow.visibility = if (layoutPosition == itemCount - 1) View.VISIBLE else View.INVISIBLE
        }
    }


}
