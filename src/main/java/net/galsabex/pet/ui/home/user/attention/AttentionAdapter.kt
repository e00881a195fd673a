/*
 * Binds user rows for lists whose items are either FansMsg, which wraps a user_info, or UserInfo
 * itself. getUserInfo and bind unwrap items the same way, and any other item type binds nothing
 * and gives null. Each row shows avatar, nickname, signature or a default text, a follow or
 * unfollow icon, and VIP marking. Each holder registers fl_add_delete as a child click at
 * creation, so the hosting activity's child-click listener gets follow taps.
 */
package net.galsabex.pet.ui.home.user.attention

import android.graphics.Color
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.FansMsg
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.weight.CircleImageView

class AttentionAdapter : BaseQuickAdapter<Any, AttentionAdapter.MyViewHolder>(R.layout.user_item_attention){

    /**
     * Read once when the adapter is created. It identifies the logged-in user's own row in every
     * list this adapter shows.
     */
    private val userId = SPUtils.getInstance().getString("user_id","")

    /**
     * The else branch also covers a null item, so callers must handle a null result.
     */
    fun getUserInfo(i : Int)= when(val item = getItem(i)){
        is FansMsg -> item.user_info
        is UserInfo -> item
        else -> null
    }

    override fun convert(helper: MyViewHolder?, item: Any?) {
        bindItem(helper ,item)
    }

    protected fun bindItem(holder: MyViewHolder?, item: Any?) {
        if (holder == null) return
        item?.let {
            holder.bind(it)
        }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view){

        init {
            addOnClickListener(R.id.fl_add_delete)
        }

        fun bind(data : Any){
            val userInfo = when(data){
                is FansMsg -> data.user_info
                is UserInfo -> data
                else -> null
            }
            userInfo?.let {
                ImageLoaderFactory.create(itemView).loadCircle(userInfo.avatar,itemView.findViewById(ViewIds.iv_head))
                itemView.findViewById<TextView>(ViewIds.tv_name).setText(userInfo.nick_name)
                // An empty signature is replaced by the default sign text, so the field never
                // shows blank.
                if (userInfo.autograph.isEmpty()){
                    itemView.findViewById<TextView>(ViewIds.tv_desc).setText(itemView.context.getString(R.string.base_tip_default_sign))
                }else{
                    itemView.findViewById<TextView>(ViewIds.tv_desc).setText(userInfo.autograph)
                }
                // No follow button on the logged-in user's own entry
                if (it.user_id == userId){
                    // INVISIBLE hides both icons but keeps their space, so the own row lines up
                    // with the others. The branches below swap the two icons with GONE instead.
                    itemView.findViewById<ImageView>(ViewIds.iv_add).visibility = View.INVISIBLE
                    itemView.findViewById<ImageView>(ViewIds.iv_delete).visibility = View.INVISIBLE
                }else if (userInfo.is_follow == 1){
                    itemView.findViewById<ImageView>(ViewIds.iv_add).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.iv_delete).visibility = View.VISIBLE
                }else{
                    itemView.findViewById<ImageView>(ViewIds.iv_add).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.iv_delete).visibility = View.GONE
                }
                // For example, is_vip_user 1 shows the VIP icon with a yellow avatar border, and 3
                // hides the icon with a white border. Every other value, 0 included, hides the
                // icon and uses a red border.
                when(userInfo.is_vip_user){
                    1 ->{
                        itemView.findViewById<ImageView>(ViewIds.iv_vip).visibility = View.VISIBLE
                        itemView.findViewById<CircleImageView>(ViewIds.iv_head).borderColor = ContextCompat.getColor(itemView.context, R.color.base_yellow)
                    }
                    3 ->{
                        itemView.findViewById<ImageView>(ViewIds.iv_vip).visibility = View.GONE
                        itemView.findViewById<CircleImageView>(ViewIds.iv_head).borderColor = Color.WHITE
                    }
                    else ->{
                        itemView.findViewById<ImageView>(ViewIds.iv_vip).visibility = View.GONE
                        itemView.findViewById<CircleImageView>(ViewIds.iv_head).borderColor = ContextCompat.getColor(itemView.context, R.color.base_red)
                    }
                }
            }
        }
    }

}
