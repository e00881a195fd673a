/*
 * Binds rows of a recommend video feed. Each row holds a title, a music marquee and spinning
 * cover, a description with a clickable pet name, topic chips, gender, certification and VIP
 * marks, an avatar, a thumbnail and a video player. A full bind runs convert and then bindItem.
 * refreshItem sends TAG as a payload, so that update runs only bindState, which refreshes the
 * like, follow and count state without rebinding media. Recycled rows have their pending thumbnail
 * load cancelled. Taps on child views registered in the view holder go to the adapter's
 * child-click listener.
 */
package net.galsabex.pet.ui.home.index.recommend;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.util.List;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.Music;
import net.galsabex.pet.bean.RecommendEntity;
import net.galsabex.pet.bean.Topic;
import net.galsabex.pet.constant.AppConstants;
import net.galsabex.pet.ui.dynamics.PetDynamicsActivity;
import net.galsabex.pet.ui.topic.TopicWorksActivity;
import net.galsabex.pet.utils.LoadingManager;
import net.galsabex.pet.utils.LoadingUtils;
import net.galsabex.pet.utils.PetNameSpan;
import net.galsabex.pet.utils.SpanClickHelper;
import net.galsabex.pet.video.SimpleVideoPlayer;
import net.galsabex.pet.weight.CircleImageView;
import net.galsabex.pet.weight.MarqueeView;
import net.galsabex.pet.weight.rotatemusic.RotateNoteView;

public class RecommendAdapter extends BaseQuickAdapter<RecommendEntity.ListBean, RecommendAdapter.RecyclerItemViewHolder> {

    /**
     * Used as the partial-update payload in refreshItem and as the key passed to the video player
     * in setUpVideo.
     */
    private static final String TAG = "net.galsabex.pet.ui.home.index.recommend.RecommendAdapter";

    int selectedIndex = -1;

    @Override
    protected void convert(RecyclerItemViewHolder holder, RecommendEntity.ListBean item) {
        bindItem(holder, item);
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position, List payloads) {
        bindPayloads(holder, position, payloads);
    }

    @Override
    public void onViewRecycled(RecyclerItemViewHolder holder) {
        releaseThumb(holder);
    }

    RecommendAdapter() {
        super(R.layout.item_recommend);
    }

    /**
     * An empty payload list triggers the two-argument bind, which ends in convert and bindItem.
     * Any payload, such as TAG from refreshItem, refreshes only bindState for mData.get(position).
     */
    public void bindPayloads(RecyclerItemViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindState(mData.get(position));
        }
    }

    /**
     * bindState runs first so that the like, follow and count views are current even on a full
     * bind.
     */
    protected void bindItem(final RecyclerItemViewHolder holder, final RecommendEntity.ListBean bean) {
        holder.bindState(bean);
        holder.setText(R.id.item_recommend_user_name, bean.getVideo_info().getVideo_title());

        RotateNoteView rotateNoteView = holder.getView(R.id.rotate_note_fl);
        // Holders are reused, so the note view is reset before it shows another item's music.
        rotateNoteView.reset();
        Music musicInfo = bean.getVideo_info().getMusic_info();
        MarqueeView tvMusicName = holder.getView(R.id.music_tv);
        // is_original -1: the poster's avatar and nickname are copied into the music's user and
        // cover, and user_id here holds the nickname. 1: the cover becomes the music owner's
        // avatar. Otherwise: "name-singer", or the unknown-music text if the name is blank. In
        // every branch, a music_id of "0" shows the no-music text with a leading space.
        if (musicInfo.is_original() == -1) {
            //取动态中用户头像当封面使用
            String userImage = bean.getUser_info().getAvatar();
            String user_id = bean.getUser_info().getNick_name();
            musicInfo.getUser().setAvatar(userImage);
            musicInfo.setMusic_image_32(userImage);
            musicInfo.getUser().setNick_name(user_id);
            if("0".equals(musicInfo.getMusic_id())){
                tvMusicName.setContent(" "+App.getAppContext().getString(R.string.there_is_no_music_video));
            }else {
                tvMusicName.setContent("@" + user_id + " " + App.getAppContext().getString(R.string.music_author_tip));
            }
        } else if (musicInfo.is_original() == 1) {
            musicInfo.setMusic_image_32(musicInfo.getUser().getAvatar());
            if("0".equals(musicInfo.getMusic_id())){
                tvMusicName.setContent(" "+App.getAppContext().getString(R.string.there_is_no_music_video));
            }else {
                tvMusicName.setContent("@" + musicInfo.getUser().getNick_name() + " " + App.getAppContext().getString(R.string.music_author_tip));
            }
        } else {
            if (musicInfo.getMusic_name().trim().isEmpty()) {
                if("0".equals(musicInfo.getMusic_id())){
                    tvMusicName.setContent(" "+App.getAppContext().getString(R.string.there_is_no_music_video));
                }else {
                    tvMusicName.setContent(App.getAppContext().getString(R.string.base_unknown_music));
                }
            } else {
                if("0".equals(musicInfo.getMusic_id())){
                    tvMusicName.setContent(" "+App.getAppContext().getString(R.string.there_is_no_music_video));
                }else {
                    tvMusicName.setContent(musicInfo.getMusic_name() + "-" + musicInfo.getMusic_singer());
                }
            }
        }

        // Loaded after the branches because -1 and 1 overwrite music_image_32. The vinyl image is
        // the placeholder.
        ImageLoaderFactory.Companion.create(mContext).loadWithPlaceholder(musicInfo.getMusic_image_32(),rotateNoteView.getMusicCoverIv(),R.mipmap.bg_vinyl_record);

        // In this adapter base, setGone(id, false) hides the view and true shows it. The
        // description is hidden only when both the description and the pet name are empty.
        if (TextUtils.isEmpty(bean.getVideo_info().getVideo_describe())
                && TextUtils.isEmpty(bean.getVideo_info().getPet_info().getPet_name())) {
            holder.setGone(R.id.item_recommend_desc, false);
        } else {
            holder.setGone(R.id.item_recommend_desc, true);

            // The pet name comes first with its own span. Tapping it opens the pet's dynamics with
            // the pet info as the "pet" extra. The description follows in base_g_1 colour.
            SpanUtils spanUtils = new SpanUtils();
            if(!TextUtils.isEmpty(bean.getVideo_info().getPet_info().getPet_name())){
                spanUtils.append(bean.getVideo_info().getPet_info().getPet_name()).setSpans(new PetNameSpan())
                        //这里可以设置一个回调函数
                        .setClickSpan(new ClickableSpan() {
                                          @Override
                                          public void onClick(View widget) {
                                              LoadingUtils.instance.onPetOpen();
                                              Intent intent = new Intent(widget.getContext(), PetDynamicsActivity.class);
                                              intent.putExtra("pet", bean.getVideo_info().getPet_info());
                                              widget.getContext().startActivity(intent);
                                          }
                                      }
                        );
            }
            if(!TextUtils.isEmpty(bean.getVideo_info().getVideo_describe())){
                spanUtils.append(bean.getVideo_info().getVideo_describe()).setForegroundColor(mContext.getResources().getColor(R.color.base_g_1));
            }
            holder.setText(R.id.item_recommend_desc, spanUtils.create());

            TextView tvContent = holder.getView(R.id.item_recommend_desc);
            SpanClickHelper.attach(tvContent);
        }

        FlexboxLayout topicLayout = holder.getView(R.id.item_recommend_topic);
        // A recycled row may still hold chips from its previous item, so they are removed before
        // one chip per topic is added.
        if (bean.getVideo_info().getTopic().size() > 0) {
            topicLayout.setVisibility(View.VISIBLE);
            topicLayout.removeAllViews();

            for (Topic topic : bean.getVideo_info().getTopic()) {
                FrameLayout tvLayout = createTopicView(topic);
                topicLayout.addView(tvLayout);
            }
        } else {
            topicLayout.setVisibility(View.GONE);
        }

        //更改性别
        ImageView iv_sex = holder.getView(R.id.iv_sex);
        if ("1".equals(bean.getUser_info().getGender())) { // 女
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
        } else if ("2".equals(bean.getUser_info().getGender())) { // 男
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.mipmap.ic_sex_man_sel_2x);
        } else {

            // Any gender value other than "1" or "2" hides the icon.
            iv_sex.setVisibility(View.GONE);
        }

        //是否显示答题入口
        holder.setGone(R.id.answer_entrance, AppConstants.answerEnabled);


        ImageView vip_img = holder.getView(R.id.iv_vip);
        // Authentication types 1, 2 and 3 map to yellow, blue and red marks. Any other value hides
        // the mark.
        if (bean.getUser_info().getAuthentication_type() == 1) {
            vip_img.setVisibility(View.VISIBLE);
            vip_img.setImageResource(R.mipmap.ic_v_yellow_2x);
        } else if (bean.getUser_info().getAuthentication_type() == 2) {
            vip_img.setVisibility(View.VISIBLE);
            vip_img.setImageResource(R.mipmap.ic_v_blue_2x);
        } else if (bean.getUser_info().getAuthentication_type() == 3) {
            vip_img.setVisibility(View.VISIBLE);
            vip_img.setImageResource(R.mipmap.ic_v_red_2x);
        } else {
            vip_img.setVisibility(View.GONE);
        }

        // Only value 1 shows the crown, with a 3px yellow avatar border. All other values get a
        // 2px border: white for 3, zan_text_color otherwise.
        if (bean.getUser_info().is_vip_user() == 1) { //皇冠
            holder.setGone(R.id.item_recommend_huangguan, true);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderWidth(3);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderColor(mContext.getResources().getColor(R.color.base_yellow));

        } else if (bean.getUser_info().is_vip_user() == 3) { //VIP
            holder.setGone(R.id.item_recommend_huangguan, false);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderWidth(2);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderColor(mContext.getResources().getColor(R.color.white));

        } else { //普通用户
            holder.setGone(R.id.item_recommend_huangguan, false);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderWidth(2);
            ((CircleImageView) holder.getView(R.id.item_recommend_head_iv)).setBorderColor(mContext.getResources().getColor(R.color.zan_text_color));

        }

        //竖屏视频封面裁剪铺满，横屏视频封面完整显示
        if (bean.getVideo_info().getVideo_height() > bean.getVideo_info().getVideo_width()) {
            ((ImageView) holder.getView(R.id.thumbImage)).setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            ((ImageView) holder.getView(R.id.thumbImage)).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // The thumbnail load started here is the one that releaseThumb cancels when the row is
        // recycled.
        ImageLoaderFactory.Companion.create(holder.getView(R.id.item_recommend_head_iv)).loadCircle(bean.getUser_info().getAvatar(), (ImageView) holder.getView(R.id.item_recommend_head_iv));
        ImageLoaderFactory.Companion.create(holder.getView(R.id.thumbImage)).load(bean.getVideo_info().getVideo_head_image(), (ImageView) holder.getView(R.id.thumbImage));
        SimpleVideoPlayer simpleVideoPlayer = holder.getView(R.id.video_item_player);
        // The index comes from mData.indexOf(bean), which finds the first equal element and gives
        // -1 if the bean is not in the list.
        simpleVideoPlayer.setUpVideo(bean.getVideo_info().getVideo_address(), TAG, mData.indexOf(bean));
        simpleVideoPlayer.setRotateMusicView(rotateNoteView);

        simpleVideoPlayer.setMarqueeTextView(tvMusicName);
        simpleVideoPlayer.bindData(bean);
    }

    /**
     * Calls super.onViewRecycled itself because the onViewRecycled override delegates here instead
     * of calling super.
     */
    public void releaseThumb(RecyclerItemViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView iv = holder.getView(R.id.thumbImage);
        if (iv != null) {
            ImageLoaderFactory.Companion.create(App.getAppContext()).cancel(iv);
        }
    }

    public class RecyclerItemViewHolder extends BaseViewHolder {

        private Drawable likeRedDrawable;
        private Drawable likeNorDrawable;
        private Drawable moreDrawable;
        private Drawable forwardDrawable;

        public RecyclerItemViewHolder(View view) {
            super(view);
            // Registered ids are reported through the adapter's item-child click callback instead
            // of the row click.
            addOnClickListener(R.id.answer_entrance);
            addOnClickListener(R.id.item_recommend_head_iv);
            addOnClickListener(R.id.item_recommend_follow_iv);
            addOnClickListener(R.id.item_recommend_comment);
            addOnClickListener(R.id.item_recommend_forward);
            addOnClickListener(R.id.rotate_note_fl);
            addOnClickListener(R.id.music_tv);
            addOnClickListener(R.id.zan_layout);
            likeRedDrawable = mContext.getResources().getDrawable(R.mipmap.ic_like_red_60_px);
            likeRedDrawable.setBounds(0, 0, likeRedDrawable.getMinimumWidth(), likeRedDrawable.getMinimumHeight());

            likeNorDrawable = mContext.getResources().getDrawable(R.mipmap.ic_like_nor_60_px);
            likeNorDrawable.setBounds(0, 0, likeNorDrawable.getMinimumWidth(), likeNorDrawable.getMinimumHeight());

            moreDrawable = mContext.getResources().getDrawable(R.mipmap.wo_gengduo);
            moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());

            forwardDrawable = mContext.getResources().getDrawable(R.mipmap.ic_forward_60_px);
            forwardDrawable.setBounds(0, 0, forwardDrawable.getMinimumWidth(), forwardDrawable.getMinimumHeight());
        }

        /**
         * refresh_zan is a one-shot flag. When it is set, the like animation plays on the shared
         * LoadingManager, with any running animation stopped first, and the flag is cleared. The
         * next bind then shows the static icon according to is_love.
         */
        void bindState(RecommendEntity.ListBean videoPlayBean) {

            if (videoPlayBean.isRefresh_zan()) {
                ImageView zanView = ((ImageView) getView(R.id.item_recommend_zan_iv));
                LoadingManager.getInstance().stopAnimation();
                LoadingManager.getInstance().startAnimation((ImageView) zanView, R.drawable.animation_fabulous_60);
                videoPlayBean.setRefresh_zan(false);
            } else {
                if (videoPlayBean.getVideo_info().is_love() == 1) {
                    ((ImageView) getView(R.id.item_recommend_zan_iv)).setImageResource(R.mipmap.ic_like_red_60_px);

                } else {
                    ((ImageView) getView(R.id.item_recommend_zan_iv)).setImageResource(R.mipmap.ic_like_nor_60_px);
                }
            }

            // The follow button shows only if the poster is not followed, is not the stored
            // current user, and is not shielded.
            if (videoPlayBean.getUser_info().is_follow() != 1
                    && !SPUtils.getInstance().getString("user_id").equals(videoPlayBean.getUser_info().getUser_id())
                    && videoPlayBean.getUser_info().is_shield() != 1) {
                setGone(R.id.item_recommend_follow_iv, true);
            } else {
                setGone(R.id.item_recommend_follow_iv, false);
            }

            setText(R.id.item_recommend_zan, String.valueOf(videoPlayBean.getVideo_info().getWorks_love_count()));
            setText(R.id.item_recommend_comment, String.valueOf(videoPlayBean.getVideo_info().getWorks_commnet_count()));

        }
    }


    /**
     * Inflated without a parent, so FlexboxLayout's addView supplies the layout params. The text
     * is "# " plus the name, and the tag holds the topic id.
     */
    private FrameLayout createTopicView(Topic topic) {

        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.topic_tv, null);
        TextView textView = (TextView) frameLayout.getChildAt(0);
        textView.setTextColor(Color.WHITE);
        textView.setText("# " + topic.getTopic_name());
        textView.setTag(topic.getTopic_id());
        textView.setOnClickListener(v -> {
            onTopicClick(topic, v);
        });
        return frameLayout;
    }

    private void onTopicClick(Topic topic, View view) {
        LoadingUtils.instance.onTopicOpen();
        Intent intent = new Intent(mContext, TopicWorksActivity.class);
        // The id is sent as a string under "topic_id", with the name as "title".
        intent.putExtra("topic_id", String.valueOf(topic.getTopic_id()));
        intent.putExtra("title", topic.getTopic_name());
        mContext.startActivity(intent);
    }

    /**
     * Passes TAG as the payload so that bindPayloads takes the bindState-only path rather than a
     * full rebind.
     */
    void refreshItem(int position) {
        notifyItemChanged(position, TAG);
    }
}
