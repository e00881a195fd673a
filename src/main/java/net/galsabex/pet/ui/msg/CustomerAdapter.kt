/*
 * Binds each contact-option string to the title view of its row; null items are skipped, so their
 * rows keep whatever text was bound before.
 */
package net.galsabex.pet.ui.msg

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

class CustomerAdapter : BaseQuickAdapter<String,CustomerAdapter.MyViewHolder>(R.layout.msg_item_customer) {

    inner class MyViewHolder(view:View): BaseViewHolder(view) {

        fun bindTitle(data:String){
            val title = itemView.findViewById<TextView>(ViewIds.tv_title)
            title.text = data
        }

    }

    override fun convert(helper: MyViewHolder, customer: String?) {
        customer?.let {
            helper.bindTitle(it)
        }
    }
}
