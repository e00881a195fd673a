/*
 * Binds SystemMsg items into msg_item_system rows, showing the content and a relative time built
 * from add_time. Each holder attaches click listeners to its swipe row's content and delete views
 * in init. Those listeners forward to ItemClickListener with the holder's layoutPosition.
 */
package net.galsabex.pet.ui.msg.system

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.ui.msg.bean.SystemMsg
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.weight.swipe.SwipeLayout

class SystemAdapter(val itemListener: ItemClickListener) : BaseQuickAdapter<SystemMsg, SystemAdapter.MyViewHolder>(R.layout.msg_item_system) {

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onDeleteClick(view: View, position: Int)
    }

    override fun convert(helper: MyViewHolder, item: SystemMsg?) {
        // A null item is skipped, which leaves a reused row's earlier text in place.
        item?.let { helper.bind(item) }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {

        fun bind(item: SystemMsg) {
            itemView.findViewById<TextView>(ViewIds.tv_content).text = item.content
            itemView.findViewById<TextView>(ViewIds.tv_time).text = CommonUtils.formatRelativeTime(item.add_time)
        }

        init {
            // The adapter also builds its load-more footer with this holder; that view has no swipe row.
            itemView.findViewById<SwipeLayout>(ViewIds.swipe_layout)?.contentView?.setOnClickListener { itemListener.onItemClick(it, layoutPosition) }
            itemView.findViewById<SwipeLayout>(ViewIds.swipe_layout)?.deleteView?.setOnClickListener { itemListener.onDeleteClick(it, layoutPosition) }
        }
    }
}
