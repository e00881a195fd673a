/*
 * Binds each row type of the feed to its own layout. One post spans several consecutive rows that
 * all hold the same dynamic object. The group helpers use that to find a post's footer row or to
 * remove all of its rows. Child clicks come through the adapter's child-click listener as data
 * indices, and rows that report clicks by hand subtract the header count themselves. Video rows
 * build their players under the videoTag key. Image rows keep a page callback on the holder so a
 * recycled pager stops reporting to the item it showed before.
 */
package net.galsabex.pet.ui.dynamics

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import com.google.android.flexbox.FlexboxLayout
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.BaseDynamicMultipleItem
import net.galsabex.pet.bean.DynamicItemAD
import net.galsabex.pet.bean.DynamicItemComment
import net.galsabex.pet.bean.DynamicItemFoot
import net.galsabex.pet.bean.DynamicItemHead
import net.galsabex.pet.bean.DynamicItemImg
import net.galsabex.pet.bean.DynamicItemVideo
import net.galsabex.pet.bean.DynamicsAD
import net.galsabex.pet.bean.PetInfo
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.ui.topic.TopicWorksActivity
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.video.SimpleSmallVideoPlayer
import net.galsabex.pet.weight.CircleImageView
import net.galsabex.pet.weight.ShowAllTextView
import net.galsabex.pet.weight.switchbutton.EasySwitchButton

/**
 * Rows of the dynamics feed built by BaseDynamicsFragment.buildItems: head, video or images,
 * footer, hot comments, and the topic banner row.
 */
class BaseDynamicsAdapter(data: MutableList<BaseDynamicMultipleItem>) :
    BaseMultiItemQuickAdapter<BaseDynamicMultipleItem, BaseDynamicsAdapter.MyViewHolder>(data) {

    /** Row last clicked, -1 when none; events from the detail screens apply to it. */
    var currentPosition = -1
    var fragmentManager: FragmentManager? = null

    /**
     * convert branches on the item class and has no else case, so an item whose class matches no
     * branch is inflated but left unbound.
     */
    init {
        addItemType(BaseDynamicMultipleItem.TYPE_HEAD, R.layout.dynamics_item_head)
        addItemType(BaseDynamicMultipleItem.TYPE_VIDEO, R.layout.dynamics_item_video)
        addItemType(BaseDynamicMultipleItem.TYPE_IMG, R.layout.dynamics_item_image)
        addItemType(BaseDynamicMultipleItem.TYPE_FOOT, R.layout.dynamics_item_foot)
        addItemType(BaseDynamicMultipleItem.TYPE_COMMENT, R.layout.dynamics_item_comment)
        addItemType(BaseDynamicMultipleItem.TYPE_AD, R.layout.dynamics_item_ad)
    }

    override fun convert(helper: MyViewHolder, item: BaseDynamicMultipleItem) {
        when (item) {
            is DynamicItemHead -> {
                // Avatar, name and relative time come from the post's user_info and create_time.
                ImageLoaderFactory.create(mContext).load(item.user_info.avatar, helper.getView<CircleImageView>(ViewIds.iv_head))
                helper.setText(ViewIds.tv_name, item.user_info.nick_name)
                helper.setText(ViewIds.tv_time, CommonUtils.formatRelativeTime(item.dynamic.create_time))
                // The follow button shows only for an author who is not followed and is not the
                // signed-in user. For example, is_follow 0 with a user_id different from the
                // stored one shows it.
                helper.setGone(ViewIds.tv_attention, item.user_info.is_follow == 0 &&
                        item.user_info.user_id != SPUtils.getInstance().getString("user_id", ""))
                helper.addOnClickListener(ViewIds.v_user, ViewIds.tv_attention)
            }
            is DynamicItemVideo -> {
                bindPet(helper, item.pet_info, ViewIds.g_video_pet, ViewIds.v_video_pet_bg, ViewIds.iv_video_pet_ranking,
                        ViewIds.tv_video_pet_name, ViewIds.iv_video_pet_head)
                val player = helper.getView<SimpleSmallVideoPlayer>(ViewIds.video_player)
                // The player is sized from the item before binding, so rows of different video
                // heights lay out correctly.
                player.layoutParams.height = item.height
                // A new thumbnail view replaces the old one on each bind, so a recycled holder
                // never keeps the previous row's cover.
                val thumb = ImageView(mContext)
                thumb.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoaderFactory.create(mContext).load(item.video_head_image, thumb)
                player.thumbImageViewLayout.removeAllViews()
                player.thumbImageViewLayout.addView(thumb, -1, -1)
                player.setData(item.dynamic)
                // The player gets the holder's adapter position, which counts header rows, unlike
                // the click positions reported below.
                player.buildPlayer(item.video_address, videoTag(), helper.adapterPosition)
                // The thumbnail tap is reported by hand with the header count subtracted, which
                // gives the same data index that addOnClickListener children report.
                player.thumbImageViewLayout.setOnClickListener {
                    onItemChildClickListener?.onItemChildClick(this, it, helper.adapterPosition - headerLayoutCount)
                }
                // The switch shows sound as on, so a muted feed shows it off.
                helper.getView<EasySwitchButton>(ViewIds.sbMute).setStatus(!AppState.isFeedMuted)
                helper.addOnClickListener(ViewIds.iv_play_bg, ViewIds.sbMute, ViewIds.iv_enlarge, ViewIds.v_video_pet_bg)
            }
            is DynamicItemImg -> {
                bindPet(helper, item.pet_info, ViewIds.g_image_pet, ViewIds.v_image_pet_bg, ViewIds.iv_image_pet_ranking,
                        ViewIds.tv_image_pet_name, ViewIds.iv_image_pet_head)
                // A new image adapter is made on each bind.
                val imgAdapter = DynamicsImgAdapter()
                val pager = helper.getView<ViewPager2>(ViewIds.cb_img)
                // The old page callback is removed first, so a recycled pager no longer writes
                // imgPos into the item it showed earlier.
                helper.pageCallback?.let { pager.unregisterOnPageChangeCallback(it) }
                helper.pageCallback = null
                pager.adapter = imgAdapter
                imgAdapter.setNewData(item.images_list)
                // Restores the page last viewed, without animation, from the imgPos stored on the
                // item. For example, imgPos 2 of 5 images shows page three and "3/5".
                pager.setCurrentItem(item.imgPos, false)
                helper.setText(ViewIds.tv_img_num, "${item.imgPos + 1}/${item.images_list.size}")
                // The counter is hidden for a single image, so "1/1" is never shown.
                helper.setGone(ViewIds.tv_img_num, item.images_list.size > 1)
                helper.pageCallback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Writing the page back into the item is what lets the next bind restore
                        // it.
                        item.imgPos = position
                        helper.setText(ViewIds.tv_img_num, "${position + 1}/${item.images_list.size}")
                    }
                }.also { pager.registerOnPageChangeCallback(it) }
                // An image tap reports the pager as the clicked view, so listeners can tell it
                // apart from the other child views.
                imgAdapter.setOnItemClickListener { _, _, _ ->
                    onItemChildClickListener?.onItemChildClick(this, pager, helper.adapterPosition - headerLayoutCount)
                }
                helper.addOnClickListener(ViewIds.iv_enlarge, ViewIds.v_image_pet_bg)
            }
            is DynamicItemFoot -> {
                // Empty content hides the text view. Topic tags are rebuilt into the flexbox on
                // every bind.
                helper.getView<ShowAllTextView>(ViewIds.tv_content).setMyText(item.content)
                helper.setGone(ViewIds.tv_content, item.content.isNotEmpty())
                CommonUtils.showTopicTags(mContext, item.topic, helper.getView<FlexboxLayout>(ViewIds.fl_topic))
                // Binding shows the like state without animation. The animated form is for callers
                // reacting to a fresh like.
                helper.updateLikeState(helper.adapterPosition - headerLayoutCount, false)
                helper.setCommentCount(item.commnet_count)
                helper.addOnClickListener(ViewIds.tv_content, ViewIds.iv_like, ViewIds.iv_comment, ViewIds.iv_forward)
            }
            is DynamicItemComment -> {
                // Shows the nickname and the comment joined by a full-width colon.
                helper.setText(ViewIds.tv_hot_comment, item.comment.user_info.nick_name + "：" + item.comment.comment_content)
                helper.addOnClickListener(ViewIds.tv_hot_comment)
            }
            is DynamicItemAD -> {
                // A new banner adapter per bind replaces whatever the recycled pager showed
                // before.
                val bannerAdapter = BannerAdapter()
                helper.getView<ViewPager2>(ViewIds.banner).adapter = bannerAdapter
                bannerAdapter.setNewData(item.adList)
            }
        }
    }

    /**
     * With no pet id, the pet group is hidden and the ranking icon is hidden as well. Otherwise
     * the ranking background and icon are set, the name is cut to 5 characters by
     * CommonUtils.ellipsize, and the avatar is loaded.
     */
    private fun bindPet(helper: MyViewHolder, pet: PetInfo, groupId: Int, bgId: Int, rankingId: Int, nameId: Int, headId: Int) {
        helper.setGone(groupId, pet.pet_id.isNotEmpty())
        if (pet.pet_id.isEmpty()) {
            helper.setGone(rankingId, false)
            return
        }
        DynamicsViewHelper.setPetRanking(pet.pet_rank, helper.getView(bgId), helper.getView<AppCompatImageView>(rankingId))
        helper.setText(nameId, CommonUtils.ellipsize(pet.pet_name, 5))
        ImageLoaderFactory.create(mContext).load(pet.pet_img, helper.getView<CircleImageView>(headId))
    }

    /** Index of the footer row of the group holding position. */
    fun findGroupFooterPosition(position: Int): Int {
        // position is a data index. The code walks back to the first row holding the same dynamic
        // (compared by identity), then forward to the next footer row. If no footer is found
        // before the end, position itself is returned. For example, with rows head, video, foot,
        // comment for one post, position 3 walks back to 0 and then forward to 2.
        val dynamic = data[position].dynamic
        var i = position
        while (i > 0 && data[i - 1].dynamic === dynamic) i--
        while (i < data.size && data[i] !is DynamicItemFoot) i++
        return if (i < data.size) i else position
    }

    /** Removes every row of the dynamic shown at position. */
    fun removeDynamicGroup(position: Int) {
        // Finds the run of adjacent rows holding this same dynamic object and removes them from
        // the end down, so lower indices stay valid while rows go. For example, a group at 4..7 is
        // removed as 7, 6, 5, 4. currentPosition is reset because the indices after the group have
        // shifted.
        val dynamic = data[position].dynamic
        var start = position
        while (start > 0 && data[start - 1].dynamic === dynamic) start--
        var end = position
        while (end < data.size - 1 && data[end + 1].dynamic === dynamic) end++
        for (i in end downTo start) remove(i)
        currentPosition = -1
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {

        /** Page callback currently registered on this row's image pager. */
        var pageCallback: ViewPager2.OnPageChangeCallback? = null

        /**
         * position is a data index, and a row that is not a footer is ignored. The animation plays
         * only when animated is true and the post is now liked. Otherwise it is hidden, so a
         * rebind never replays it.
         */
        fun updateLikeState(position: Int, animated: Boolean) {
            val foot = data[position] as? DynamicItemFoot ?: return
            setImageResource(ViewIds.iv_like, if (foot.is_love == 1) R.drawable.ic_like_sel_red_22_dp else R.drawable.ic_like_nor_black_22_dp)
            DynamicsViewHelper.bindLikeCount(foot.dynamic, getView<TextView>(ViewIds.tv_like_count))
            val anim = getView<LottieAnimationView>(ViewIds.v_anim_like)
            if (animated && foot.is_love == 1) {
                anim.visibility = View.VISIBLE
                anim.playAnimation()
            } else {
                anim.visibility = View.GONE
            }
        }

        fun setCommentCount(count: Int) {
            // A zero count shows an empty label instead of "0".
            setText(ViewIds.tv_comment_count, if (count > 0) CommonUtils.formatLikeCount(count) else "")
        }

        fun followUser(position: Int) {
            // Updates the model as well as the view, so a later rebind of this post keeps the
            // follow button hidden.
            data[position].dynamic.user_info.is_follow = 1
            setGone(ViewIds.tv_attention, false)
        }
    }

    /** Topic banners; a tap opens the topic's works. */
    private class BannerAdapter : BaseQuickAdapter<DynamicsAD, BaseViewHolder>(R.layout.dynamics_item_img) {
        override fun convert(helper: BaseViewHolder, item: DynamicsAD) {
            ImageLoaderFactory.create(mContext).load(item.image_url, helper.getView<ImageView>(ViewIds.iv_dynamics_img))
            // Opens the topic's works screen with the banner's topic id and name.
            helper.itemView.setOnClickListener {
                mContext.startActivity(Intent(mContext, TopicWorksActivity::class.java)
                        .putExtra("topic_id", item.topic_id).putExtra("title", item.topic_name))
            }
        }
    }

    companion object {
        /** Play tag of the feed's players, and the VideoManager key they run under. */
        fun videoTag(): String = BaseDynamicsAdapter::class.java.name

        /**
         * Returns the same value as videoTag, for callers that read a property.
         */
        val currentKey: String
            get() = videoTag()
    }
}
