/*
 * Fills the shield-list rows from UserInfo items using the setting_item_shield_user layout. Each
 * row holder registers tv_remove_shield as a child click target, so taps on it reach the adapter's
 * child click listener. CommonUtils.bindUserInfo draws the avatar, name and badge views.
 */
package net.galsabex.pet.ui.home.user.setting

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.utils.CommonUtils

class ShieldAdapter : BaseQuickAdapter<UserInfo, ShieldAdapter.MyViewHolder>(R.layout.setting_item_shield_user) {

    override fun convert(helper: MyViewHolder, info: UserInfo?) {
        // A null item leaves the row unbound.
        if (info != null) {
            helper.bindUserInfo(info)
        }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {

        init {
            addOnClickListener(R.id.tv_remove_shield)
        }

        fun bindUserInfo(userInfo: UserInfo) {
            CommonUtils.bindUserInfo(userInfo, itemView.findViewById(ViewIds.iv_head), itemView.findViewById(ViewIds.tv_name), itemView.findViewById(ViewIds.iv_sex), itemView.findViewById(ViewIds.iv_vip), itemView.findViewById(ViewIds.iv_founder), itemView.findViewById(ViewIds.iv_foster))
        }
    }
}
