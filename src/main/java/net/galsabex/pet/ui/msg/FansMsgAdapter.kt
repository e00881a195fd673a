/*
 * Binds each follower notification row: it loads the follower's avatar into a circular image,
 * shows the nickname, a fixed "followed you" text and the add time formatted as a relative time.
 * The avatar border color is chosen from the user's is_vip_user value. Null items are skipped in
 * convert, so such a row keeps the data bound earlier.
 */
package net.galsabex.pet.ui.msg

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.FansMsg
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.weight.CircleImageView

class FansMsgAdapter : BaseQuickAdapter<FansMsg,FansMsgAdapter.MyViewHolder>(R.layout.msg_item_fans) {

    inner class MyViewHolder(view:View) : BaseViewHolder(view) {

        fun bindData(data: FansMsg){
            val userInfo = data.user_info
            val iv = itemView.findViewById<CircleImageView>(ViewIds.iv_head)
            ImageLoaderFactory.create(itemView).loadUserAvatar(userInfo.avatar,iv)
            itemView.findViewById<TextView>(ViewIds.tv_name).text = userInfo.nick_name
            itemView.findViewById<TextView>(ViewIds.tv_desc).text = itemView.context.getString(R.string.base_tip_attention_to_you)
            itemView.findViewById<TextView>(ViewIds.tv_time).text = CommonUtils.formatRelativeTime(data.add_time)
            // For example, 1 gives a yellow border and 3 a white border, while 0, 2 or any other
            // value falls back to red.
            when(userInfo.is_vip_user){
                1 -> iv.setBorderColor(ContextCompat.getColor(itemView.context,R.color.base_yellow))
                3 -> iv.setBorderColor(Color.WHITE)
                else -> iv.setBorderColor(ContextCompat.getColor(itemView.context,R.color.base_red))
            }
        }

    }


    override fun convert(helper: MyViewHolder, msg: FansMsg?) {
        msg?.let {
            helper.bindData(it)
        }
    }
}
