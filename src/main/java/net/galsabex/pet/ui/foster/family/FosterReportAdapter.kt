/*
 * Binds report reasons as checkboxes and shows a single selection held in selectedPosition.
 */
package net.galsabex.pet.ui.foster.family

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.R
import net.galsabex.pet.bean.FosterReportReason

class FosterReportAdapter : BaseQuickAdapter<FosterReportReason, FosterReportAdapter.MyViewHolder>(R.layout.foster_item_report) {
    /**
     * Data index of the chosen reason; -1 means none, so no row is checked.
     */
    var selectedPosition = -1
    inner class MyViewHolder(view: View) : BaseViewHolder(view) {
        init {
            // Registering the checkbox makes its taps reach the adapter's child click listener.
            addOnClickListener(R.id.cb_reason)
        }

    }

    override fun convert(helper: MyViewHolder, reason: FosterReportReason?) {
        reason?.let {
            helper.itemView.findViewById<AppCompatCheckBox>(R.id.cb_reason).text = it.name
            // Set on every bind so that recycled rows lose stale checks; layoutPosition counts
            // header rows, hence the offset. For example, selection 0 with one header checks row
            // 1.
            helper.itemView.findViewById<AppCompatCheckBox>(R.id.cb_reason).isChecked =
                helper.layoutPosition == selectedPosition + headerLayoutCount
        }

    }
}
