/*
 * Binds each entry of the followed-users feed into a card. The card shows clickable topic tags
 * with a description, the author's name, signature and avatar with a VIP border, a video player
 * sized to the video's aspect ratio, and like, follow and count widgets. A full bind goes through
 * convert to bindEntity, which also calls the holder's bindData. A refresh from refreshItem
 * carries a payload, so bindPayloads re-runs only bindData and leaves the player and text
 * untouched. Recycling a row cancels its pending thumbnail load.
 */
package net.galsabex.pet.ui.home.index.attention;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.image.ImageLoaderFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.AttentionEntity;
import net.galsabex.pet.bean.FollowEntity;
import net.galsabex.pet.ui.topic.TopicActivity;
import net.galsabex.pet.utils.TextViewUtils;
import net.galsabex.pet.video.SimpleFullScreenVideoPlayer;
import net.galsabex.pet.weight.CircleImageView;

/**
 * 关注
 */

public class AttentionAdapter extends BaseQuickAdapter<AttentionEntity, AttentionAdapter.AttentionItemViewHolder>{
    /**
     * Used both as the player tag passed to setUpVideo and as the payload object sent by
     * refreshItem.
     */
    private static final String TAG = AttentionAdapter.class.getName();

    @Override
    protected void convert(AttentionAdapter.AttentionItemViewHolder helper, AttentionEntity item) {
        bindEntity(helper,item);
    }

    @Override
    public void onBindViewHolder(@NonNull AttentionItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Overriding the payload variant sends every bind through bindPayloads, which picks a full
        // or a partial rebind.
        bindPayloads(holder, position, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull AttentionItemViewHolder holder) {
        // releaseImage calls super.onViewRecycled itself, so no super call is made here.
        releaseImage(holder);
    }

    public AttentionAdapter() {
        super(R.layout.item_attention);
    }

    public void bindPayloads(@NonNull AttentionItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; the two-argument onBindViewHolder of
        // BaseQuickAdapter ends up in convert and so in bindEntity.
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else{
            // With a payload, only the like icon, follow buttons and counts are rebound for the
            // entry at this position, so a playing video is not reset.
            FollowEntity.ListBean listBean = mData.get(position).getListBean();
            holder.bindData(listBean);
        }
    }


    /**
     * Sets the description, user info, avatar border and video for one card, after bindData has
     * set the like and follow state and the counts.
     */
    protected void bindEntity(AttentionAdapter.AttentionItemViewHolder helper, AttentionEntity attentionEntity) {
        final FollowEntity.ListBean listBean = attentionEntity.getListBean();
        helper.bindData(listBean);

        //设置话题
        if(TextUtils.isEmpty(listBean.getVideo_info().getVideo_describe())&&(listBean.getVideo_info().getTopic()==null||listBean.getVideo_info().getTopic().size()==0)){
            helper.setGone(R.id.attention_desc,false);
        }else{
            helper.setGone(R.id.attention_desc,true);
            SpanUtils spanUtils = new SpanUtils();
            if(listBean.getVideo_info().getTopic()!=null){
                for (final FollowEntity.ListBean.VideoInfoBean.TopicBean topicBean : listBean.getVideo_info().getTopic()) {
                    // Each topic becomes a clickable "#name " span, so two topics read "#a #b "
                    // before the description.
                    spanUtils.append("#"+topicBean.getTopic_name()+" ").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // An analytics event is logged before TopicActivity opens; the numeric
                            // topic id is sent as a string extra, with the name as the title.
                            MobclickAgent.onEvent(widget.getContext(), "gz_ht");
                            Intent intent = new Intent(mContext, TopicActivity.class);
                            intent.putExtra("topic_id", String.valueOf(topicBean.getTopic_id()));
                            intent.putExtra("title", topicBean.getTopic_name());
                            mContext.startActivity(intent);
                        }
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Only the color is set and super is not called, so the span is red
                            // and has no default underline.
                            ds.setColor(mContext.getResources().getColor(R.color.base_red_span));
                        }
                    });
                }
            }
            // The description is appended in white after the tags; an empty description is
            // appended as an empty string.
            spanUtils.append(TextUtils.isEmpty(listBean.getVideo_info().getVideo_describe()) ? "" : listBean.getVideo_info().getVideo_describe()).setForegroundColor(Color.WHITE);
            ((TextView) helper.getView(R.id.attention_desc)).setMovementMethod(LinkMovementMethod.getInstance());
            helper.setText(R.id.attention_desc, spanUtils.create());
            TextViewUtils.adjustHeight((TextView) helper.getView(R.id.attention_desc));
        }

        //用户名字
        helper.setText(R.id.attention_user_name, listBean.getUser_info().getNick_name());
        //个性签名，为空时显示默认签名
        if(TextUtils.isEmpty(listBean.getUser_info().getAutograph())){
            helper.setText(R.id.attention_autograph, mContext.getResources().getString(R.string.base_tip_default_sign));
        }else{
            helper.setText(R.id.attention_autograph, listBean.getUser_info().getAutograph());
        }
        //修改头像边框颜色
        if(listBean.getUser_info().getIs_vip_user() == 1){
            helper.setGone(R.id.item_attention_huangguan,true);
            ((CircleImageView)helper.getView(R.id.user_head_iv)).setBorderWidth(3);
            ((CircleImageView)helper.getView(R.id.user_head_iv)).setBorderColor(mContext.getResources().getColor(R.color.base_yellow));
        }else if(listBean.getUser_info().getIs_vip_user() == 3){
            helper.setGone(R.id.item_attention_huangguan,false);
            ((CircleImageView)helper.getView(R.id.user_head_iv)).setBorderWidth(2);
            ((CircleImageView)helper.getView(R.id.user_head_iv)).setBorderColor(mContext.getResources().getColor(R.color.white));
        }else{
            helper.setGone(R.id.item_attention_huangguan,false);
            ((CircleImageView)helper.getView(R.id.user_head_iv)).setBorderWidth(2);
            ((CircleImageView)helper.getView(R.id.user_head_iv)).setBorderColor(mContext.getResources().getColor(R.color.zan_text_color));
        }
        ImageLoaderFactory.Companion.create(mContext).loadCircle(listBean.getUser_info().getAvatar(), (ImageView) helper.getView(R.id.user_head_iv));

        //播放视频
        SimpleFullScreenVideoPlayer player = helper.getView(R.id.video_item_player);
        RelativeLayout mRelativeLayout=helper.getView(R.id.video_player_rl);
        //根据视频宽和高来设置显示比例
        int screenWidth = ScreenUtils.getScreenWidth();
        // The aspect ratio is width over height, for example 720x1280 gives 0.5625 and 1920x1080
        // gives about 1.78.
        float scale = (float) listBean.getVideo_info().getVideo_width() / (float) listBean.getVideo_info().getVideo_height();
        float v;
        // A portrait video gets a fixed width of 270dp, so 0.5625 gives a height of 480dp. A
        // square or landscape video spans the screen width minus 30dp, with height width/scale.
        if(scale < 1.0f) {
            v = ConvertUtils.dp2px(270);
        }else{
            v = screenWidth-ConvertUtils.dp2px(30);
        }
        // The container and the player get the same computed size, so the player fills its
        // container.
        mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams((int)v,(int)(v/scale)));
        player.setLayoutParams(new RelativeLayout.LayoutParams((int)v,(int)(v/scale)));

        //设置 默认图片大小
        ((ImageView)helper.getView(R.id.thumbImage)).setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderFactory.Companion.create(mContext).load(listBean.getVideo_info().getVideo_head_image(), (ImageView) helper.getView(R.id.thumbImage));
        // The index comes from mData.indexOf, so it is the position of the first entry equal to
        // this one.
        player.setUpVideo(listBean.getVideo_info().getVideo_address(), TAG, mData.indexOf(attentionEntity));
        player.setVideoInfo(listBean);
    }

    /**
     * 释放资源
     */
    public void releaseImage(@NonNull AttentionItemViewHolder holder){
        super.onViewRecycled(holder);
        ImageView thumbImage = holder.getView(R.id.thumbImage);
        if(thumbImage != null){
            // The load is cancelled through the application context, so a recycled view does not
            // receive a late thumbnail meant for an earlier entry.
            ImageLoaderFactory.Companion.create(App.getAppContext()).cancel(thumbImage);
        }
    }

    /**
     * 刷新单条条目
     * @param position 位置
     */
    public void refreshItem(int position){
        // Passing TAG as the payload makes bindPayloads take the partial path for this row.
        notifyItemChanged(position,TAG);
    }

    public class AttentionItemViewHolder extends BaseViewHolder {
        /**
         * Both icons are built once per holder with 20dp by 20dp bounds, because
         * setCompoundDrawables draws a drawable only with the bounds already set on it.
         */
        private Drawable likedDrawable;
        private Drawable unlikedDrawable;
        public AttentionItemViewHolder(View view) {
            super(view);
            //添加 viewClicklistener
            addOnClickListener(R.id.item_attention_zan);
            addOnClickListener(R.id.item_attention_comment);
            addOnClickListener(R.id.item_attention_forward);
            addOnClickListener(R.id.user_head_iv);
            addOnClickListener(R.id.attention_add_iv);
            addOnClickListener(R.id.attention_remove_iv);

            likedDrawable = mContext.getResources().getDrawable(R.mipmap.shouye_yixihuan);
            likedDrawable.setBounds(0, 0, ConvertUtils.dp2px(20), ConvertUtils.dp2px(20));
            unlikedDrawable = mContext.getResources().getDrawable(R.mipmap.shouye_xihuan);
            unlikedDrawable.setBounds(0, 0, ConvertUtils.dp2px(20), ConvertUtils.dp2px(20));
        }

        public void bindData(FollowEntity.ListBean listBean){
            //设置是否赞过
            if(listBean.getVideo_info().getIs_love()==1){
                ((TextView) getView(R.id.item_attention_zan)).setCompoundDrawables(likedDrawable, null, null, null);
            }else{
                ((TextView) getView(R.id.item_attention_zan)).setCompoundDrawables(unlikedDrawable, null, null, null);
            }
            //是否已关注
            if(listBean.getUser_info().getIs_follow()==1||SPUtils.getInstance().getString("user_id").equals(listBean.getUser_info().getUser_id())){
                setGone(R.id.attention_add_iv,false);
                setGone(R.id.attention_remove_iv,true);
            }else{
                setGone(R.id.attention_add_iv,true);
                setGone(R.id.attention_remove_iv,false);
            }
            // The three counts are shown as plain numbers from the video info, so they update on a
            // payload refresh too.
            setText(R.id.item_attention_zan, String.valueOf(listBean.getVideo_info().getWorks_love_count()));
            setText(R.id.item_attention_comment, String.valueOf(listBean.getVideo_info().getWorks_commnet_count()));
            setText(R.id.item_attention_forward, String.valueOf(listBean.getVideo_info().getWorks_forward_count()));
        }
    }
}
