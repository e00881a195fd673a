/*
 * Binds recommended-video entries into item_recommend rows of a RecyclerView. A full bind goes
 * from convert to bindItem and fills the title, description, music label and cover, the avatar
 * border, topic chips, the thumbnail and the video player. A partial bind only reruns the holder's
 * bindActions, which updates the like, forward, follow and sign-in controls. refreshItem starts a
 * partial bind by sending refreshPayload. The same payload string goes to every player along with
 * the item's list index.
 */
package net.galsabex.pet.ui.video;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.dorvovex.common.image.ImageLoaderFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.UUID;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.Music;
import net.galsabex.pet.bean.RecommendEntity;
import net.galsabex.pet.bean.Topic;
import net.galsabex.pet.constant.AppConstants;
import net.galsabex.pet.ui.topic.TopicWorksActivity;
import net.galsabex.pet.utils.TextViewUtils;
import net.galsabex.pet.video.SimpleVideoPlayer;
import net.galsabex.pet.weight.CircleImageView;
import net.galsabex.pet.weight.MarqueeView;
import net.galsabex.pet.weight.rotatemusic.RotateNoteView;

public class VideoAdapter extends BaseQuickAdapter<RecommendEntity.ListBean, VideoAdapter.RecyclerItemViewHolder> {

    /**
     * Random string made once per adapter. As the notifyItemChanged payload, it makes the payload
     * list non-empty so the partial path runs. It is also passed to each player's buildPlayer.
     */
    private String refreshPayload;

    public VideoAdapter() {
        super(R.layout.item_recommend);
        refreshPayload = UUID.randomUUID().toString();
    }

    @Override
    protected void convert(RecyclerItemViewHolder helper, RecommendEntity.ListBean item) {
        bindItem((RecyclerItemViewHolder) helper, (RecommendEntity.ListBean) item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position, @NonNull List payloads) {
        partialBind((RecyclerItemViewHolder) holder, position, payloads);
    }

    public void partialBind(@NonNull RecyclerItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty list means nothing was requested beyond a normal bind, so the two-argument bind
        // runs and reaches convert and bindItem.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // With a payload, only the action controls are refreshed, so the player, images and
            // topic chips of the row stay untouched.
            holder.bindActions((RecommendEntity.ListBean) mData.get(position));
        }
    }


    /**
     * 绑定视频的逻辑代码
     *
     * @param holder   视频对象
     * @param dataBean 数据对象
     */
    protected void bindItem(final RecyclerItemViewHolder holder, final RecommendEntity.ListBean dataBean) {

        // Called on full binds too, so a freshly bound row shows current like, follow and forward
        // state.
        holder.bindActions(dataBean);

        holder.setText(R.id.item_recommend_user_name, dataBean.getVideo_info().getVideo_title());
        //视频描述为空的时候，不显示
        if (TextUtils.isEmpty(dataBean.getVideo_info().getVideo_describe())) {
            // The second argument of setGone is visibility, so false hides an empty description
            // and true shows it.
            holder.setGone(R.id.item_recommend_desc, false);
        } else {
            holder.setGone(R.id.item_recommend_desc, true);
            holder.setText(R.id.item_recommend_desc, dataBean.getVideo_info().getVideo_describe());
        }

        holder.setText(R.id.item_recommend_desc, dataBean.getVideo_info().getVideo_describe());
        TextViewUtils.adjustHeight((TextView) holder.getView(R.id.item_recommend_desc));
        RotateNoteView rotateNoteFl = (RotateNoteView) holder.getView(R.id.rotate_note_fl);
        // Holders are recycled, so the note animation view is reset before it is configured for
        // this item.
        rotateNoteFl.reset();
        Music music = dataBean.getVideo_info().getMusic_info();
        MarqueeView mtTextTv = (MarqueeView) holder.getView(R.id.music_tv);

        // is_original == -1 credits the music to the video's uploader: their avatar and nickname
        // are written into the Music bean and shown as "@name" plus a tip. When it is 1, the cover
        // comes from the music user's avatar. Any other value shows "name-singer", for example
        // "Rain-Ann", or the unknown-music string when the name is blank.
        if (music.is_original() == -1) {
            String image = dataBean.getUser_info().getAvatar();
            String name = dataBean.getUser_info().getNick_name();
            music.getUser().setAvatar(image);
            music.setMusic_image_32(image);
            music.getUser().setNick_name(name);
            mtTextTv.setContent("@" + name + " " + App.getAppContext().getString(R.string.music_author_tip));
        } else if (music.is_original() == 1) {
            music.setMusic_image_32(music.getUser().getAvatar());
            mtTextTv.setContent("@" + music.getUser().getNick_name() + " " + App.getAppContext().getString(R.string.music_author_tip));
        } else {
            if (music.getMusic_name().trim().isEmpty())
                mtTextTv.setContent(App.getAppContext().getString(R.string.base_unknown_music));
            else
                mtTextTv.setContent(music.getMusic_name() + "-" + music.getMusic_singer());
        }

        // Loads the cover chosen above into the rotating view, with the vinyl image as a
        // placeholder.
        ImageLoaderFactory.Companion.create(mContext).loadWithPlaceholder(music.getMusic_image_32(), rotateNoteFl.getMusicCoverIv(), R.mipmap.bg_vinyl_record);

        // Each branch sets crown visibility, border width and colour, because a recycled row keeps
        // the previous item's values. VIP flag 1 gets a crown and a 3px yellow border. Flag 3 gets
        // a 2px white border. Any other value gets a 2px zan_text_color border.
        if (dataBean.getUser_info().is_vip_user() == 1) {
            holder.setVisible(R.id.item_recommend_huangguan, true);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderWidth(3);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderColor(mContext.getResources().getColor(R.color.base_yellow));
        } else if (dataBean.getUser_info().is_vip_user() == 3) {
            holder.setVisible(R.id.item_recommend_huangguan, false);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderWidth(2);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.setVisible(R.id.item_recommend_huangguan, false);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderWidth(2);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderColor(mContext.getResources().getColor(R.color.zan_text_color));
        }

        //动态添加话题
        FlexboxLayout mFlexboxLayout = (FlexboxLayout) holder.getView(R.id.item_recommend_topic);
        // Clears chips left from the item this recycled row showed before, so topics do not pile
        // up.
        mFlexboxLayout.removeAllViews();
        for (final Topic topic : dataBean.getVideo_info().getTopic()) {
            mFlexboxLayout.addView(createTopicView(topic));
        }

        //绑定头像
        ImageLoaderFactory.Companion.create(mContext).loadCircle(dataBean.getUser_info().getAvatar(), (ImageView) holder.getView(R.id.item_recommend_head_iv));
        //设置视频封面
        ImageLoaderFactory.Companion.create(mContext).load(dataBean.getVideo_info().getVideo_head_image(), (ImageView) holder.getView(R.id.thumbImage));
        final SimpleVideoPlayer simpleVideoPlayer = (SimpleVideoPlayer) holder.getView(R.id.video_item_player);
        // Portrait video, for example 1080x1920, crops the thumbnail to fill the frame. Landscape
        // or square video fits it whole.
        if (dataBean.getVideo_info().getVideo_height() > dataBean.getVideo_info().getVideo_width()) {
            ((ImageView) holder.getView(R.id.thumbImage)).setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            ((ImageView) holder.getView(R.id.thumbImage)).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        //设置视频链接
        simpleVideoPlayer.buildPlayer((dataBean.getVideo_info().getVideo_address()), refreshPayload, mData.indexOf(dataBean));
        // Hands the player the note view and the marquee that were just configured, along with the
        // item data.
        simpleVideoPlayer.setRotateMusicView(rotateNoteFl);
        simpleVideoPlayer.setMarqueeTextView(mtTextTv);
        simpleVideoPlayer.setData(dataBean);
    }

    /**
     * Inflated with a null parent, so the root's layout_ attributes from topic_tv are not applied.
     * The layout's first child must be a TextView.
     */
    private FrameLayout createTopicView(final Topic topic) {
        FrameLayout itemTopicFl = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.topic_tv, null);
        TextView topicTv = (TextView) itemTopicFl.getChildAt(0);
        topicTv.setText("# " + topic.getTopic_name());
        // The tag holds the topic id, but the click handler reads the captured topic instead.
        topicTv.setTag(topic.getTopic_id());
        topicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an analytics event, then opens TopicWorksActivity with the id as a string
                // and the topic name as the title.
                MobclickAgent.onEvent(mContext, "grzpy_ht");
                Intent intent = new Intent(mContext, TopicWorksActivity.class);
                intent.putExtra("topic_id", String.valueOf(topic.getTopic_id()));
                intent.putExtra("title", topic.getTopic_name());
                mContext.startActivity(intent);
            }
        });

        return itemTopicFl;
    }


    /**
     * Inner class so it can reach mContext. The constructor registers child views for
     * BaseQuickAdapter's child-click callbacks. It also builds the four action icons once per
     * holder. Their bounds are set because setCompoundDrawables draws nothing without them.
     */
    public class RecyclerItemViewHolder extends BaseViewHolder {
        private Drawable forwardDrawable;
        private Drawable likedDrawable;
        private Drawable unlikedDrawable;
        private Drawable moreDrawable;

        public RecyclerItemViewHolder(View itemView) {
            super(itemView);
            addOnClickListener(R.id.item_recommend_head_iv);
            addOnClickListener(R.id.item_recommend_follow_iv);
            addOnClickListener(R.id.item_recommend_zan);
            addOnClickListener(R.id.item_recommend_comment);
            addOnClickListener(R.id.item_recommend_forward);
            addOnClickListener(R.id.recommend_qiandao);
            addOnClickListener(R.id.rotate_note_fl);
            addOnClickListener(R.id.music_tv);

            likedDrawable = mContext.getResources().getDrawable(R.mipmap.shouye_yixihuan);
            likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());

            unlikedDrawable = mContext.getResources().getDrawable(R.mipmap.shouye_xihuan);
            unlikedDrawable.setBounds(0, 0, unlikedDrawable.getMinimumWidth(), unlikedDrawable.getMinimumHeight());

            moreDrawable = mContext.getResources().getDrawable(R.mipmap.wo_gengduo);
            moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());

            forwardDrawable = mContext.getResources().getDrawable(R.mipmap.shouye_zhuanfa);
            forwardDrawable.setBounds(0, 0, forwardDrawable.getMinimumWidth(), forwardDrawable.getMinimumHeight());
        }

        /**
         * The sign-in button is shown only when not signed in, and the like icon follows is_love
         * == 1. If the stored user_id matches the author, the forward slot shows the "more" icon
         * with no text; otherwise it shows the forward icon and count. The follow button hides for
         * followed authors and for the user's own videos.
         */
        public void bindActions(RecommendEntity.ListBean dataBean) {
            if (AppConstants.isSignedIn) {
                setGone(R.id.recommend_qiandao, false);
            } else {
                setGone(R.id.recommend_qiandao, true);
            }
            if (dataBean.getVideo_info().is_love() == 1) {
                ((TextView) getView(R.id.item_recommend_zan)).setCompoundDrawables(null, likedDrawable, null, null);
            } else {
                ((TextView) getView(R.id.item_recommend_zan)).setCompoundDrawables(null, unlikedDrawable, null, null);
            }

            if (SPUtils.getInstance().getString("user_id", "").equals(dataBean.getUser_info().getUser_id())) {
                ((TextView) getView(R.id.item_recommend_forward)).setCompoundDrawables(null, moreDrawable, null, null);
                setText(R.id.item_recommend_forward, "");
            } else {
                ((TextView) getView(R.id.item_recommend_forward)).setCompoundDrawables(null, forwardDrawable, null, null);
                setText(R.id.item_recommend_forward, String.valueOf(dataBean.getVideo_info().getWorks_forward_count()));
            }
            if (dataBean.getUser_info().is_follow() == 1 || SPUtils.getInstance().getString("user_id").equals(dataBean.getUser_info().getUser_id())) {
                setGone(R.id.item_recommend_follow_iv, false);
            } else {
                setGone(R.id.item_recommend_follow_iv, true);
            }
            setText(R.id.item_recommend_zan, String.valueOf(dataBean.getVideo_info().getWorks_love_count()));
            setText(R.id.item_recommend_comment, String.valueOf(dataBean.getVideo_info().getWorks_commnet_count()));
        }
    }

    /**
     * Passing refreshPayload makes the bind take the partial path in partialBind.
     */
    public void refreshItem(int i) {
        notifyItemChanged(i, refreshPayload);
    }
}
