/*
 * Binds UserInfo rows for a BaseQuickAdapter list. CommonUtils.bindUserInfo fills the avatar and
 * badge images, and the row also shows the nickname and either the signature or a default tip when
 * the signature is empty.
 */
package net.galsabex.pet.ui.my

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.weight.CircleImageView

/**
 * 用户列表适配器
 */
class UserListAdapter : BaseQuickAdapter<UserInfo, UserListAdapter.MyViewHolder>
    (R.layout.my_item_user_list) {

    /**
     * Null items leave the row unbound.
     */
    override fun convert(helper: MyViewHolder, info: UserInfo?) {
        if (info != null) {
            helper.bindUser(info)
        }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {

        fun bindUser(userInfo: UserInfo) {
            // Passes null for the third view slot; the remaining views are the row's sex, vip,
            // founder and foster images.
            CommonUtils.bindUserInfo(userInfo, itemView.findViewById<CircleImageView>(ViewIds.iv_head), null,
                itemView.findViewById<ImageView>(ViewIds.iv_sex), itemView.findViewById<ImageView>(ViewIds.iv_vip),itemView.findViewById<ImageView>(
                    ViewIds.iv_founder), itemView.findViewById<AppCompatImageView>(ViewIds.iv_foster))
            itemView.findViewById<TextView>(ViewIds.tv_name).text = userInfo.nick_name
            // Both branches set tv_desc, so a recycled row never keeps another user's signature.
            if (userInfo.autograph.isEmpty()) {
                itemView.findViewById<TextView>(ViewIds.tv_desc).text = itemView.context.getString(R.string.base_tip_default_sign)
            } else {
                itemView.findViewById<TextView>(ViewIds.tv_desc).text = userInfo.autograph
            }
        }
    }
}
