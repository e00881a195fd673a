/*
 * Renders foster service filters as chips, drawing the chip at selectedPosition highlighted and
 * all others plain.
 */
package net.galsabex.pet.ui.foster

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.foster_item_filter.view.*
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.bean.FosterFilter

class FosterFilterDialogAdapter : BaseQuickAdapter<FosterFilter, FosterFilterDialogAdapter.MyViewHolder>(R.layout.foster_item_filter) {
    /**
     * Changing this alone redraws nothing; the caller must notify both the old and new rows, as
     * FosterFilterDialogFragment.updateSelection does.
     */
    var selectedPosition = 0

    inner class MyViewHolder(view: View) : BaseViewHolder(view)

    override fun convert(helper: MyViewHolder, item: FosterFilter?) {
        if (item == null) {
            return
        }

        /**
         * Selected chips get a yellow background with black bold text, others a black background
         * with base_g_6 gray normal text. Both branches set all three properties because recycled
         * views keep the previous style.
         */
        if (helper.adapterPosition == selectedPosition) {
            helper.itemView.tv_filter.background = ContextCompat.getDrawable(App.application, R.drawable.bg_rectangle_btn_yellow)
            helper.itemView.tv_filter.setTextColor(Color.BLACK)
            helper.itemView.tv_filter.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            helper.itemView.tv_filter.background = ContextCompat.getDrawable(App.application, R.drawable.bg_rectangle_black)
            helper.itemView.tv_filter.setTextColor(ContextCompat.getColor(App.application, R.color.base_g_6))
            helper.itemView.tv_filter.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        helper.itemView.tv_filter.text = item.pet_service_name
    }
}
