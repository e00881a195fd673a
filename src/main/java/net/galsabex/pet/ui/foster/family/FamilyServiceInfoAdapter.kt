/*
 * Renders a foster family's detail screen as one mixed list, where each entry's itemType picks
 * both a layout and the bind method that fills it. The bind methods read the entry itself and the
 * shared fosterFamilyDetail field. That field decides which entry opens a section with a title,
 * and supplies the address, notes and comment tags. Entries must keep the order of the matching
 * lists in that detail, because each section's title goes on the entry equal to its list's first
 * element. Clicks on certain child views are registered in the view holder and reach the adapter's
 * child-click listener.
 */
package net.galsabex.pet.ui.foster.family

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexboxLayout
import com.dorvovex.common.image.ImageLoaderFactory
import com.dorvovex.common.plugin.view.SelectableTextView
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.bean.Ambient
import net.galsabex.pet.bean.Evaluate
import net.galsabex.pet.bean.FosterFamilyDetail
import net.galsabex.pet.bean.FosterService
import net.galsabex.pet.bean.OtherService
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.weight.CircleImageView
import net.galsabex.pet.weight.RoundAngleImageView

/**
 * Rows are recycled, so every bind method sets the visibility of each view it changes on both
 * branches, rather than relying on the layout's defaults.
 */
class FamilyServiceInfoAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, FamilyServiceInfoAdapter.MyViewHolder>(data) {

    /**
     * Should be assigned before the rows are bound. While it is null no entry matches a first
     * element, so the service, environment and comment titles stay hidden.
     */
    var fosterFamilyDetail: FosterFamilyDetail? = null

    /**
     * Types 1 and 2 share one layout and differ only in their title text and price format string.
     */
    init {
        addItemType(1, R.layout.foster_item_service)
        addItemType(2, R.layout.foster_item_service)
        addItemType(3, R.layout.foster_item_time)
        addItemType(4, R.layout.foster_item_environment)
        addItemType(5, R.layout.foster_item_address)
        addItemType(6, R.layout.foster_item_comment)
        addItemType(7, R.layout.foster_item_know)
    }

    /**
     * A null entity binds nothing; a type with no branch below keeps whatever the inflated or
     * recycled view already shows.
     */
    override fun convert(helper: MyViewHolder, entity: MultiItemEntity?) {
        entity?.let {
            when (it.itemType) {
                1 -> bindService(helper, it)
                2 -> bindOtherService(helper, it)
                4 -> bindEnvironment(helper, it)
                5 -> bindAddress(helper)
                6 -> bindComment(helper, it)
                7 -> bindKnow(helper)
            }
        }

    }

    /**
     * The cast throws ClassCastException unless itemType 4 is only ever given to Ambient entries.
     * The title check uses equals, so for ambient [A, B, C] only A shows the title, and any entry
     * equal to A would show it too.
     */
    private fun bindEnvironment(holder: MyViewHolder, it: MultiItemEntity) {
        val fosterEnvironment = it as Ambient
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).let {
            var isVisible = View.GONE
            // Only the first item of the section shows the section title
            if (fosterEnvironment == fosterFamilyDetail?.ambient?.firstOrNull()) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = App.getApplication().getString(R.string.foster_environment)
                isVisible = View.VISIBLE
            }

            it.visibility = isVisible
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_environment_name).text = fosterEnvironment.name
        ImageLoaderFactory.create(holder.itemView).loadWithLastPlaceholder(fosterEnvironment.pic, holder.itemView.findViewById<AppCompatImageView>(R.id.iv_environment_icon))
    }

    /**
     * The first service shows the title and hides the v_service_padding_4 spacer; each later one
     * hides the title and shows the spacer. For foster_service [S1, S2], S1 gets the title and S2
     * gets the spacer.
     */
    private fun bindService(holder: MyViewHolder, it: MultiItemEntity) {
        val fosterService = it as FosterService

        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).let {
            var isVisible = View.GONE
            if (fosterService == fosterFamilyDetail?.foster_service?.firstOrNull()) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = App.getApplication().getString(R.string.foster_service)
                isVisible = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.v_service_padding_4).visibility = View.GONE
            } else
                holder.itemView.findViewById<View>(R.id.v_service_padding_4).visibility = View.VISIBLE
            it.visibility = isVisible
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_service_name).text = fosterService.pet_service_name
        // Uses a different format string from bindOtherService, which is the only other difference
        // between the two price rows.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_service_price).text = App.getApplication().getString(R.string.foster_format_everyday_price_, fosterService.price)
    }

    /**
     * Follows the same first-element rule as bindService, but against other_service, with a
     * separate title string.
     */
    private fun bindOtherService(holder: MyViewHolder, it: MultiItemEntity) {
        val otherService = it as OtherService
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).let {
            var isVisible = View.GONE
            if (otherService == fosterFamilyDetail?.other_service?.firstOrNull()) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = App.getApplication().getString(R.string.foster_other_service)
                isVisible = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.v_service_padding_4).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(R.id.v_service_padding_4).visibility = View.VISIBLE
            }

            it.visibility = isVisible
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_service_name).text = otherService.pet_service_name
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_service_price).text = App.getApplication().getString(R.string.foster_format_every_price_, otherService.price)
    }

    /**
     * Every comment row repeats the title text, but visibility decides where it actually shows.
     */
    private fun bindComment(holder: MyViewHolder, it: MultiItemEntity) {
        val comment = it as Evaluate
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = App.getApplication().getString(R.string.foster_comment)

        //是否存在评论
        if (comment.add_time == 0L) {
            holder.itemView.findViewById<Group>(R.id.g_tag).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.v_comment).visibility = View.GONE
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_look_all_comment).visibility = View.GONE
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_no_comment).visibility = View.VISIBLE
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.v_comment).visibility = View.VISIBLE
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_look_all_comment).visibility = View.VISIBLE
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_no_comment).visibility = View.GONE
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).let {
                var isVisible: Int
                // Only the first real comment carries the title and the family's tag chips.
                if (comment == fosterFamilyDetail?.foster_evaluate?.firstOrNull()) {
                    // Chips are cleared first because a recycled holder would otherwise keep the
                    // chips from its last bind and add duplicates.
                    holder.itemView.findViewById<FlexboxLayout>(R.id.fl_tag).removeAllViews()
                    fosterFamilyDetail?.foster_family_user_info?.lable?.let { label ->
                        label.forEach { l ->
                            val tag = LayoutInflater.from(mContext).inflate(R.layout.foster_layout_tag, null) as FrameLayout
                            (tag.getChildAt(0) as TextView).text = App.getApplication().getString(R.string.foster_format_label_name_number, l.name, l.number)
                            holder.itemView.findViewById<FlexboxLayout>(R.id.fl_tag).addView(tag)
                        }

                        // If lable is null this block is skipped, so g_tag keeps its previous
                        // visibility; an empty list hides it.
                        isVisible = if (label.isEmpty()) View.GONE else View.VISIBLE
                        holder.itemView.findViewById<Group>(R.id.g_tag).visibility = isVisible
                    }

                    holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.VISIBLE
                } else {
                    // Later comments hide the title and the chip container so that only the first
                    // row shows the header block.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.GONE
                    holder.itemView.findViewById<FlexboxLayout>(R.id.fl_tag).visibility = View.GONE
                }
                // The reply and delete controls in the shared comment layout are always hidden
                // here, whatever the entry holds.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvReply).visibility = View.GONE
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvReplyContent).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.vReplyBg).visibility = View.GONE
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvDeleteReply).visibility = View.GONE

                holder.itemView.findViewById<AppCompatTextView>(R.id.tvDeleteComment).visibility = View.GONE
                // The divider is hidden only under the entry equal to the last element. For
                // foster_evaluate [E1, E2], E1 shows the line and E2 hides it.
                holder.itemView.findViewById<View>(R.id.v_line).let {
                    isVisible = if (comment == fosterFamilyDetail?.foster_evaluate?.lastOrNull()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    it.visibility = isVisible
                }
            }
            // Fills the avatar, name and badge views from the commenter's user_info in one call.
            CommonUtils.bindUserInfo(comment.user_info, holder.itemView.findViewById<CircleImageView>(R.id.iv_head), holder.itemView.findViewById<AppCompatTextView>(R.id.tv_name), holder.itemView.findViewById<AppCompatImageView>(R.id.iv_sex), holder.itemView.findViewById<AppCompatImageView>(R.id.iv_vip),
                    holder.itemView.findViewById<AppCompatImageView>(R.id.iv_founder), holder.itemView.findViewById<AppCompatImageView>(R.id.iv_foster))
            // Capped at two lines on every bind, because a recycled view may have had a different
            // line limit.
            holder.itemView.findViewById<SelectableTextView>(R.id.tv_content).maxLines = 2


            // The content goes through buildEmotionText before display rather than being set as
            // raw text.
            holder.itemView.findViewById<SelectableTextView>(R.id.tv_content).text = PetUtils.getInstance().buildEmotionText(comment.content)

            // add_time is known to be non-zero on this branch; it is shown as a relative time.
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_time).text = CommonUtils.formatRelativeTime(comment.add_time)
        }


    }

    /**
     * Everything here comes from fosterFamilyDetail, not from the entry, so one address row is
     * expected per list. The address and contact number are joined with no separator.
     */
    private fun bindAddress(holder: MyViewHolder) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = App.getApplication().getString(R.string.foster_family_address)
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_address).text = "${fosterFamilyDetail?.foster_family_user_info?.contact_address}${fosterFamilyDetail?.foster_family_user_info?.contact_num}"
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_distance).text = fosterFamilyDetail?.foster_family_user_info?.distance
        // The map image view is also registered for clicks in MyViewHolder, as are the address and
        // distance texts.
        ImageLoaderFactory.create(holder.itemView).loadWithLastPlaceholder(fosterFamilyDetail?.foster_family_user_info?.map_image_url, holder.itemView.findViewById<RoundAngleImageView>(R.id.iv_map))
    }


    /**
     * Like bindAddress, this ignores the entry and reads only the shared detail; a missing know
     * becomes an empty string.
     */
    private fun bindKnow(holder: MyViewHolder) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = App.getApplication().getString(R.string.foster_know)
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_know).text = fosterFamilyDetail?.know ?: ""
    }

    /**
     * The registered ids are delivered through the adapter's item-child click listener. An id
     * missing from a given row's layout simply gets no click there.
     */
    inner class MyViewHolder(view: View) : BaseViewHolder(view) {
        init {
            addOnClickListener(R.id.tv_title_time)
            addOnClickListener(R.id.tv_look_all_comment)
            addOnClickListener(R.id.tv_address)
            addOnClickListener(R.id.tv_distance)
            addOnClickListener(R.id.iv_map)
        }
    }

    companion object

}
