/*
 * Binds each ReceivingAddress to a setting_item_address row, showing name, phone, a formatted
 * location-and-address line and a default badge. The delete and edit icons are registered as
 * child-click views, so taps on them reach the activity's child click listener with the row
 * position.
 */
package net.galsabex.pet.ui.home.user.setting.address

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.ReceivingAddress

class AddressListAdapter :
    BaseQuickAdapter<ReceivingAddress, AddressListAdapter.MyViewHolder>(R.layout.setting_item_address) {

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {
        fun bind(address: ReceivingAddress) {
            itemView.findViewById<TextView>(ViewIds.tv_name).text = address.name
            itemView.findViewById<TextView>(ViewIds.tv_phone).text = address.phone_number
            itemView.findViewById<TextView>(ViewIds.tv_address).text =
                itemView.resources.getString(R.string.setting_format_address, address.location, address.address)
            // The badge shows only when is_default is exactly 1; any other value hides it with
            // GONE, so it takes no space.
            itemView.findViewById<TextView>(ViewIds.tv_default).visibility =
                if (address.is_default == 1) View.VISIBLE else View.GONE
        }

        init {
            addOnClickListener(R.id.iv_delete)
            addOnClickListener(R.id.iv_edit)
        }
    }

    override fun convert(helper: MyViewHolder, address: ReceivingAddress?) {
        // Null items are not bound.
        address?.let {
            helper.bind(address)
        }
    }
}
