/*
 * Binds one foster family per list row: the user header through a shared helper, up to two label
 * tags, a formatted address and daily price, and an optional description. BaseQuickAdapter calls
 * convert for each bound position, so every field is rewritten when a row is recycled, except
 * texts left unset where their view is hidden.
 */
package net.galsabex.pet.ui.foster

import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.foster_item_family.view.*
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.bean.FosterFamily
import net.galsabex.pet.utils.CommonUtils

class FosterAdapter : BaseQuickAdapter<FosterFamily, FosterAdapter.MyViewHolder>(R.layout.foster_item_family) {
    inner class MyViewHolder(view: View) : BaseViewHolder(view)

    override fun convert(helper: MyViewHolder, item: FosterFamily?) {
        if (item == null) {
            return
        }

        helper.itemView.apply {
            val user = item.user_info
            CommonUtils.bindUserInfo(user, iv_head, tv_name, iv_sex, iv_vip, iv_founder, iv_foster)
            // Only the first two labels are shown; with one label, tag 1 is visible, tag 2 is
            // hidden and the padding view still shows.
            tv_tag_1.isVisible = item.lable.size >= 1
            if (item.lable.size >= 1) {
                tv_tag_1.text = item.lable[0].name
            }
            tv_tag_2.isVisible = item.lable.size >= 2
            if (item.lable.size >= 2) {
                tv_tag_2.text = item.lable[1].name
            }
            v_padding_2.isVisible = item.lable.isNotEmpty()

            tv_address.text = App.application.getString(
                    R.string.foster_format_family_address,
                    CommonUtils.abbreviateNickname(item.contact_street),
                    item.distance
            )
            tv_price.text = App.application.getString(R.string.foster_format_everyday_price_start, item.price)
            // An empty description hides the view and leaves its old text in place, which stays
            // out of sight while hidden.
            val hasDesc = item.description.isNotEmpty()
            tv_desc.isVisible = hasDesc
            if (hasDesc) {
                tv_desc.text = item.description
            }
        }
    }
}
