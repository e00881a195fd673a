/*
 * Binds recommend-feed items for a RecyclerView built on BaseQuickAdapter. A full bind fills the
 * music title and cover, the description with a clickable pet name, topic chips, the user info,
 * the thumbnail and the video player. A refresh that carries a payload only redraws the like icon,
 * through the view holder's updateLikeIcon. The full bind writes avatar and name data into the
 * bean's music_info, so later binds and the player see those values.
 */
package net.galsabex.pet.ui.dynamics

import android.content.Intent
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.dorvovex.common.image.ImageLoaderFactory
import com.dorvovex.common.media.ConstraintEditor

import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.RecommendEntity
import net.galsabex.pet.bean.Topic
import net.galsabex.pet.ui.topic.TopicWorksActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.ForegroundSpanStyle
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.TextViewUtils
import net.galsabex.pet.video.SimpleVideoPlayer
import net.galsabex.pet.weight.CircleImageView
import net.galsabex.pet.weight.MarqueeView
import net.galsabex.pet.weight.rotatemusic.MusicButtonLayout

/**
 * <p>
 * 说明： 为推荐页提供适配
 */
class RecommendAdapter : BaseQuickAdapter<RecommendEntity.ListBean, RecommendAdapter.RecyclerItemViewHolder>(R.layout.dynamic_item_recommend) {
    /**
     * Passed as the payload in refreshItem and as the player's tag in buildPlayer.
     */
    val className = RecommendAdapter::class.java.name
    var selectedPosition: Int = -1

    public fun refreshItem(position: Int) {
        // A non-null payload sends the bind to the payload branch of onBindViewHolder. That branch
        // only updates the like icon and avoids a full rebind of the player and images.
        notifyItemChanged(position, className)
    }

    override fun convert(helper: RecyclerItemViewHolder, bean: RecommendEntity.ListBean) {
        helper.updateLikeIcon(bean)
        val music_info = bean.video_info.music_info
        val titleMarqueeView = helper.getView<MarqueeView>(R.id.tv_music_title)
        // When is_original is -1, the uploader's avatar and nickname are copied into music_info,
        // so the cover and the player show the uploader. In every branch, a music_id of "0" shows
        // the no-music text.
        if (music_info.is_original == -1) {
            val headImage = bean.user_info.avatar
            val nickName = bean.user_info.nick_name
            music_info.user.avatar = headImage
            music_info.music_image_32 = headImage
            music_info.user.nick_name = nickName
            if ("0" == music_info.music_id) {
                titleMarqueeView.setContent(" " + App.getAppContext().getString(R.string.there_is_no_music_video))
            } else {
                titleMarqueeView.setContent("@" + nickName + " " + App.getAppContext().getString(R.string.music_author_tip))
            }
        } else if (music_info.is_original == 1) {
            music_info.music_image_32 = music_info.user.avatar
            if ("0" == music_info.music_id) {
                titleMarqueeView.setContent(" " + App.getAppContext().getString(R.string.there_is_no_music_video))
            } else {
                titleMarqueeView.setContent("@" + music_info.user.nick_name + " " + App.getAppContext().getString(R.string.music_author_tip))
            }
        } else {
            val musicName = music_info.music_name
            // The trim drops every character at or below a space. A name made only of spaces
            // therefore counts as blank and shows the unknown-music label, unless music_id is "0".
            if (musicName.trim { it <= ' ' }.length == 0) {
                if ("0" == music_info.music_id) {
                    titleMarqueeView.setContent(" " + App.getAppContext().getString(R.string.there_is_no_music_video))
                } else {
                    titleMarqueeView.setContent(App.getAppContext().getString(R.string.base_unknown_music))
                }
            } else {
                if ("0" == music_info.music_id) {
                    titleMarqueeView.setContent(" " + App.getAppContext().getString(R.string.there_is_no_music_video))
                } else {
                    // Shown as "name-singer", for example "Song-Artist".
                    titleMarqueeView.setContent(music_info.music_name + "-" + music_info.music_singer)
                }
            }
        }
        ImageLoaderFactory.create(mContext).loadWithPlaceholder(music_info.music_image_32, helper.itemView.findViewById<CircleImageView>(ViewIds.iv_music_cover), R.mipmap.bg_vinyl_record)
        val descTv = helper.getView<TextView>(R.id.tv_desc)
        // The description line is hidden only when both the description and the pet name are
        // empty.
        if (TextUtils.isEmpty(bean.video_info.video_describe) && TextUtils.isEmpty(bean.video_info.pet_info.pet_name)) {
            descTv.visibility = View.GONE
        } else {
            descTv.visibility = View.VISIBLE
            // ClickableSpan only receives taps when LinkMovementMethod is set. Without it,
            // PetNameSpan would never fire.
            descTv.movementMethod = LinkMovementMethod.getInstance()
            val spanUtils = SpanUtils()
            if (!TextUtils.isEmpty(bean.video_info.pet_info.pet_name)) {
                // The pet name comes first, styled and clickable. The description follows it with
                // its emotion markup converted by buildEmotionText.
                spanUtils.append(bean.video_info.pet_info.pet_name).setSpans(ForegroundSpanStyle()).setClickSpan(PetNameSpan(bean))
            }
            if (!TextUtils.isEmpty(bean.video_info.video_describe)) {
                spanUtils.append(PetUtils.getInstance().buildEmotionText(bean.video_info.video_describe))
            }
            descTv.text = spanUtils.create()
            TextViewUtils.adjustHeight(descTv)
        }
        val topicLayout = helper.getView<FlexboxLayout>(R.id.fl_topic)
        if (bean.video_info.topic.size > 0) {
            topicLayout.visibility = View.VISIBLE
            // A recycled holder still has the chips from its previous item, so they are cleared
            // before new ones are added.
            topicLayout.removeAllViews()
            for (i in bean.video_info.topic.indices) {
                topicLayout.addView(createTopicView(bean.video_info.topic[i]))
            }
        } else {
            topicLayout.visibility = View.GONE
        }

        val layout = helper.getView<ConstraintLayout>(R.id.root_view)
        val editor = ConstraintEditor(layout)
        val animator = editor.animate()
        // When both the description and the topics are hidden, the user name's bottom is tied to
        // the avatar. Otherwise the bottom constraint is cleared so the visible content below can
        // place it.
        if (descTv.visibility == View.GONE && topicLayout.visibility == View.GONE) {
            animator.connectBottomTo(R.id.tv_user_name, R.id.iv_user_head)
        } else {
            animator.connectBottomTo(R.id.tv_user_name, View.NO_ID)
        }
        animator.commit()
        CommonUtils.bindUserInfoWithColor(bean.user_info, helper.itemView.findViewById(ViewIds.iv_user_head),
                helper.itemView.findViewById(ViewIds.tv_user_name), helper.itemView.findViewById(ViewIds.iv_sex), helper.itemView.findViewById(ViewIds.iv_vip),
                helper.itemView.findViewById(ViewIds.iv_founder),
                helper.itemView.findViewById(ViewIds.iv_foster), R.color.base_g_1)
        // Portrait video, for example 720x1280, fills the thumbnail with CENTER_CROP. Landscape or
        // square video uses FIT_CENTER, so it is not cropped.
        if (bean.video_info.video_height > bean.video_info.video_width) {
            helper.getView<ImageView>(R.id.thumbImage).scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            helper.getView<ImageView>(R.id.thumbImage).scaleType = ImageView.ScaleType.FIT_CENTER
        }
        ImageLoaderFactory.create(helper.itemView).load(bean.video_info.video_head_image, helper.getView<ImageView>(R.id.thumbImage))
        val exoPlayerView = helper.getView<SimpleVideoPlayer>(R.id.video_item_player)
        // indexOf compares by equality and returns the first match. It returns -1 if the bean is
        // not in mData.
        exoPlayerView.buildPlayer(bean.video_info.video_address, className, mData.indexOf(bean))
        exoPlayerView.setRotateView(helper.itemView.findViewById<MusicButtonLayout>(ViewIds.v_rotate_music))
        exoPlayerView.setMarqueeTextView(titleMarqueeView)
        exoPlayerView.setData(bean)
    }

    /**
     * Cancels any pending thumbnail load, so a finished request cannot draw an old image into a
     * reused view.
     */
    override fun onViewRecycled(holder: RecyclerItemViewHolder) {
        super.onViewRecycled(holder)
        val thumb = holder.getView<ImageView>(R.id.thumbImage)
        thumb?.let { ImageLoaderFactory.create(App.getAppContext()).cancel(it) }
    }

    /**
     * Any non-empty payload takes the light path. An empty payload falls through to the full bind,
     * which ends in convert.
     */
    override fun onBindViewHolder(holder: RecyclerItemViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val bean = mData[position]
            holder.updateLikeIcon(bean)
        }
    }

    /**
     * Registers the child views whose taps BaseQuickAdapter passes to the adapter's child-click
     * listener.
     */
    inner class RecyclerItemViewHolder(view: View) : BaseViewHolder(view) {
        init {
            addOnClickListener(R.id.iv_user_head)
            addOnClickListener(R.id.iv_like)
            addOnClickListener(R.id.iv_comment)
            addOnClickListener(R.id.iv_forward)
            addOnClickListener(R.id.layer_music)
            addOnClickListener(R.id.tv_music_title)
        }

        /**
         * Called from both the full bind and the payload bind, so the like icon is correct after
         * either kind of refresh. When the one-shot flag is not set, is_love 1 shows red and any
         * other value shows white.
         */
        fun updateLikeIcon(bean: RecommendEntity.ListBean) {
            // refresh_zan is a one-shot flag: it vibrates and shows the liked icon once, then is
            // reset so later binds follow is_love.
            if (bean.refresh_zan == 1) {
                PetUtils.getInstance().vibrate2()
                itemView.findViewById<AppCompatImageView>(ViewIds.iv_like).setImageResource(R.drawable.ic_like_red_30_dp)
                bean.refresh_zan = 0
            } else {
                // 刷新收藏状态
                if (bean.video_info.is_love == 1) {
                    itemView.findViewById<AppCompatImageView>(ViewIds.iv_like).setImageResource(R.drawable.ic_like_red_30_dp)
                } else {
                    itemView.findViewById<AppCompatImageView>(ViewIds.iv_like).setImageResource(R.drawable.ic_like_white_30_dp)
                }
            }
        }
    }

    private fun createTopicView(topic: Topic): FrameLayout {
        // Inflated with no parent. The chip is added to the FlexboxLayout by the caller.
        val frameLayout = LayoutInflater.from(mContext).inflate(R.layout.topic_tv, null) as FrameLayout
        val tv = frameLayout.getChildAt(0) as TextView
        val spanUtils = SpanUtils()
        // The label reads "# name ", followed by an activity image when is_activity is 1.
        spanUtils.append("# " + topic.topic_name + " ")
        if (topic.is_activity == 1) {
            spanUtils.appendImage(R.mipmap.activity)
        }
        tv.text = spanUtils.create()
        tv.tag = topic.topic_id
        // A tap records an analytics event and opens TopicWorksActivity, passing the topic id and
        // name as the "topic_id" and "title" extras.
        tv.setOnClickListener {
            AnalyticsUtil.trackDynamicsTopicClick()
            val intent = Intent(mContext, TopicWorksActivity::class.java)
            intent.putExtra("topic_id", topic.topic_id)
            intent.putExtra("title", topic.topic_name)
            mContext.startActivity(intent)
        }
        return frameLayout
    }

    /**
     * Keeps the bean so a tap can open PetDynamicsActivity with its pet_info in the "pet" extra.
     * It starts the activity from the tapped widget's context.
     */
    private class PetNameSpan(private val bean: RecommendEntity.ListBean) : ClickableSpan() {
        override fun onClick(widget: View) {
            AnalyticsUtil.trackDynamicsProfileEdit()
            val intent = Intent(widget.context, PetDynamicsActivity::class.java).apply {
                putExtra("pet", bean.video_info.pet_info)
            }
            widget.context.startActivity(intent)
        }
    }
}
