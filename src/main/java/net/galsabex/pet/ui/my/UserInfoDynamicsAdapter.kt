/*
 * Shows a one-row preview of a user's posts, capped by ColumnCountProvider's count. Each cell
 * shows a video cover with a play icon, a first image or text, depending on pub_type. setData
 * replaces the list and redraws, and getItemCount trims the list to the cap, so onBindViewHolder
 * only reads indices below it.
 */
package net.galsabex.pet.ui.my

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvovex.common.image.ImageLoaderFactory
import kotlinx.android.synthetic.main.my_item_info_dynamic.view.*
import net.galsabex.pet.R
import net.galsabex.pet.bean.Dynamics

class UserInfoDynamicsAdapter : RecyclerView.Adapter<UserInfoDynamicsAdapter.MyViewHolder>() {

    private val dynamics = mutableListOf<Dynamics>()
    /**
     * The cap is computed on first use and then kept for the adapter's lifetime, even if the
     * screen width changes.
     */
    private val mCanShowCount by lazy(ColumnCountProvider)
    fun setData(data: List<Dynamics>) {
        dynamics.clear()
        dynamics.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * For example, with a cap of 4, ten posts show 4 cells and two posts show 2.
     */
    override fun getItemCount(): Int {
        return if (dynamics.size > mCanShowCount) {
            mCanShowCount
        } else {
            dynamics.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_item_info_dynamic, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindDynamics(dynamics[position])
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindDynamics(item: Dynamics) {
            // All three views are hidden first because holders are recycled, so a cell reused from
            // another post type keeps no stale view; a pub_type outside 1 to 3 leaves the cell
            // blank.
            itemView.iv_play.visibility = View.GONE
            itemView.iv_img.visibility = View.GONE
            itemView.tv_txt.visibility = View.GONE
            // pub_type: 1 video, 2 image, 3 text
            when (item.pub_type) {
                1 -> {
                    ImageLoaderFactory.create(itemView).loadWithLastPlaceholder(item.video_info.video_head_image_32, itemView.iv_img)
                    itemView.iv_play.visibility = View.VISIBLE
                    itemView.iv_img.visibility = View.VISIBLE
                }
                2 -> {
                    // An image post with an empty list still shows iv_img but loads nothing into
                    // it.
                    if (item.images_list.size > 0) {
                        ImageLoaderFactory.create(itemView).loadWithLastPlaceholder(item.images_list[0].image_url, itemView.iv_img)
                    }
                    itemView.iv_img.visibility = View.VISIBLE
                }
                3 -> {
                    itemView.tv_txt.text = item.text
                    itemView.tv_txt.visibility = View.VISIBLE
                }
            }
        }

    }

}
