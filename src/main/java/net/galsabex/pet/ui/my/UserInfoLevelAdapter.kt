/*
 * Shows a list of user levels in a RecyclerView, each row with an image, a title and, for the
 * crown level only, a number. Callers push a whole list through setLevels, which replaces every
 * row and redraws the list.
 */
package net.galsabex.pet.ui.my

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.UserLevel

/**
 * 用户资料等级列表适配器
 */
class UserInfoLevelAdapter : RecyclerView.Adapter<UserInfoLevelAdapter.MyViewHolder>() {

    /**
     * The adapter's own copy of the rows, filled by addAll, so later changes to the caller's list
     * do not show until setLevels is called again.
     */
    private val levels = ArrayList<UserLevel>()

    /**
     * Clears and refills the rows, then calls notifyDataSetChanged, so passing an empty list
     * empties the view.
     */
    fun setLevels(data: List<UserLevel>) {
        levels.clear()
        levels.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = levels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.my_item_level, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindLevel(levels[position])
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindLevel(item: UserLevel) {
            itemView.findViewById<ImageView>(ViewIds.iv_img).setImageResource(item.imgRes)
            // Only the crown image shows the number text; other levels hide it with GONE so it
            // takes no space. Visibility is set in both branches because holders are recycled and
            // may still hold a previous row's state.
            if (item.imgRes == R.mipmap.ic_level_crown) {
                itemView.findViewById<TextView>(ViewIds.tv_num).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tv_num).text = item.num
            } else {
                itemView.findViewById<TextView>(ViewIds.tv_num).visibility = View.GONE
            }
            itemView.findViewById<TextView>(ViewIds.tv_title).text = item.title
        }
    }
}
