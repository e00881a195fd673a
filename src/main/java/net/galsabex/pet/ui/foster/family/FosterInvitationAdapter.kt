/*
 * Binds one invited friend per row. The shared user-info binder fills the avatar, name and badges.
 * This adapter then hides the sex, vip and founder badges, removes the avatar border and shows the
 * invitation time.
 */
package net.galsabex.pet.ui.foster.family

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.foster_item_invitation.view.*
import net.galsabex.pet.R
import net.galsabex.pet.bean.FosterInvitationFriend
import net.galsabex.pet.utils.CommonUtils

class FosterInvitationAdapter :
    BaseQuickAdapter<FosterInvitationFriend, FosterInvitationAdapter.MyViewHolder>(R.layout.foster_item_invitation) {

    /**
     * A null item leaves the recycled row unchanged.
     */
    override fun convert(helper: MyViewHolder, item: FosterInvitationFriend?) {
        item?.let {
            helper.itemView.run {
                val userInfo = item.user_info
                val head = iv_head
                val name = tv_name
                val sex = iv_sex
                val vip = iv_vip
                val founder = iv_founder
                val foster = iv_foster
                CommonUtils.instance.bindUserInfo(
                    userInfo,
                    head,
                    name,
                    sex,
                    vip,
                    founder,
                    foster
                )
                // These overrides come after bindUserInfo so they replace what it set; the foster
                // badge keeps the binder's state.
                iv_head.setBorderWidth(0)
                iv_sex.visibility = View.GONE
                iv_vip.visibility = View.GONE
                iv_founder.visibility = View.GONE
                tv_desc.text = item.time
            }
        }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view)
}
