/*
 * Adapts a list of CommentListEntity rows to two view types: a header showing the comment count
 * and one row per comment. For comment rows, convert fills the text, the author's gender,
 * verification and founder badges, and the avatar border. It shows the delete control only on
 * comments by the user whose id is stored under "user_id". It then has CommentViewHolder refresh
 * the like icon, colour and count. Taps on the avatar, like, delete and content views are
 * registered in the holder, so the adapter's child-click listener receives them.
 */
package net.galsabex.pet.ui.comment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.util.List;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.Comment;
import net.galsabex.pet.bean.CommentListEntity;
import net.galsabex.pet.utils.DynamicUtils;
import net.galsabex.pet.weight.CircleImageView;

/**
 * 类描述:评论列表适配器
 */
public class CommentListAdapter extends BaseMultiItemQuickAdapter<CommentListEntity, CommentListAdapter.CommentViewHolder> {
    /**
     * Set through setHidePadding and read only when a count header is bound. Changing it affects
     * only headers that are bound afterwards.
     */
    private boolean hidePadding = false;

    CommentListAdapter(List<CommentListEntity> data) {
        super(data);
        //1:评论数 2:评论
        addItemType(1, R.layout.comment_count);
        addItemType(2, R.layout.item_comment);
    }

    public void setHidePadding(boolean hidePadding) {
        this.hidePadding = hidePadding;
    }

    @Override
    protected void convert(CommentViewHolder holder, CommentListEntity item) {
        switch (holder.getItemViewType()) {
            case 1:
                // With this adapter library's setGone(id, visible), v_padding is visible while
                // hidePadding is false and removed once it is true.
                holder.setGone(R.id.v_padding, !hidePadding);
                // The count goes into the dynamics_format_new_comment string resource, resolved
                // through the application context.
                holder.setText(R.id.comment_count, App.getAppContext().getString(R.string.dynamics_format_new_comment, item.getComment_count()));
                break;
            case 2:
                Comment comment = item.getComment();
                item.getComment().getTarget_user_info();
                // getTarget_user_info() must be non-null here. A non-empty target nickname makes
                // the row read as a reply built by formatReplyContent. TextUtils.isEmpty treats
                // both null and "" as plain comments.
                if (!TextUtils.isEmpty(item.getComment().getTarget_user_info().getNick_name())) {
                    holder.setText(R.id.comment_content_tv, DynamicUtils.instance.formatReplyContent(item.getComment().getTarget_user_info().getNick_name(), item.getComment().getComment_content()));
                } else {
                    holder.setText(R.id.comment_content_tv, item.getComment().getComment_content());
                }
                holder.setText(R.id.user_nike_name, DynamicUtils.instance.formatNickName(item.getComment().getUser_info().getNick_name()));
                holder.setText(R.id.comment_tv_time, DynamicUtils.instance.formatTime(item.getComment().getAdd_time()));
                //初始化头像
                CircleImageView avatarView = holder.getView(R.id.comment_head_iv);
                ImageView genderView = holder.getView(R.id.comment_gender);
                ImageView vipView = holder.getView(R.id.comment_vip);
                ImageView founderView = holder.getView(R.id.comment_founder);
                //初始化性别
                if ("1".equals(item.getComment().getUser_info().getGender())) {
                    genderView.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
                    genderView.setVisibility(View.VISIBLE);
                } else if ("2".equals(item.getComment().getUser_info().getGender())) {
                    genderView.setImageResource(R.mipmap.ic_sex_man_sel_2x);
                    genderView.setVisibility(View.VISIBLE);
                } else {
                    genderView.setVisibility(View.GONE);
                }
                //初始化小V
                int authType1 = item.getComment().getUser_info().getAuthentication_type();
                if (authType1 == 1) {
                    vipView.setImageResource(R.mipmap.ic_v_yellow_2x);
                    vipView.setVisibility(View.VISIBLE);
                } else if (authType1 == 2) {
                    vipView.setImageResource(R.mipmap.ic_v_blue_2x);
                    vipView.setVisibility(View.VISIBLE);
                } else if (authType1 == 3) {
                    vipView.setImageResource(R.mipmap.ic_v_red_2x);
                    vipView.setVisibility(View.VISIBLE);
                } else {
                    vipView.setVisibility(View.GONE);
                }
                //初始化官方认证
                int authType = item.getComment().getUser_info().is_vip_user();
                if (authType == 1) {
                    founderView.setVisibility(View.VISIBLE);
                    avatarView.setBorderWidth(4);
                    avatarView.setBorderColor(mContext.getResources().getColor(R.color.base_yellow));
                } else if (authType == 3) {
                    founderView.setVisibility(View.GONE);
                    avatarView.setBorderWidth(3);
                    avatarView.setBorderColor(mContext.getResources().getColor(R.color.white));
                } else {
                    founderView.setVisibility(View.GONE);
                    avatarView.setBorderWidth(3);
                    avatarView.setBorderColor(mContext.getResources().getColor(R.color.base_red));
                }

                // The numeric or string user id is turned into text and compared with the stored
                // "user_id". For example, id 42 becomes "42" and matches a stored "42", which
                // makes the delete control visible.
                if (String.valueOf(item.getComment().getUser_info().getUser_id()).equals(SPUtils.getInstance().getString("user_id"))) {
                    holder.setGone(R.id.comment_del, true);
                } else {
                    holder.setGone(R.id.comment_del, false);
                }
                ImageLoaderFactory.Companion.create(mContext).loadCircle(item.getComment().getUser_info().getAvatar(), avatarView);
                holder.updateLikeState(comment);
                break;
        }
    }

    /**
     * The drawables are built once per holder instead of on every bind.
     */
    class CommentViewHolder extends BaseViewHolder {
        private Drawable likedDrawable;
        private Drawable unlikedDrawable;

        public CommentViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.comment_head_iv);
            addOnClickListener(R.id.comment_love_tv);
            addOnClickListener(R.id.comment_del);
            addOnClickListener(R.id.comment_content_tv);
            likedDrawable = mContext.getResources().getDrawable(R.drawable.ic_like_red_16_dp);
            // setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
            // a fixed 16dp by 16dp box here.
            likedDrawable.setBounds(0, 0, ConvertUtils.dp2px(16), ConvertUtils.dp2px(16));

            unlikedDrawable = mContext.getResources().getDrawable(R.drawable.ic_like_purple_16_dp);
            unlikedDrawable.setBounds(0, 0, ConvertUtils.dp2px(16), ConvertUtils.dp2px(16));

        }

        /**
         * is_zan equal to 1 puts the red icon above the text with colour base_m_4. Any other value
         * uses the purple icon with base_g_b2.
         */
        public void updateLikeState(Comment comment) {
            if (comment.is_zan() == 1) {
                ((TextView) getView(R.id.comment_love_tv)).setCompoundDrawables(null, likedDrawable, null, null);
                ((TextView) getView(R.id.comment_love_tv)).setTextColor(mContext.getResources().getColor(R.color.base_m_4));
            } else {
                ((TextView) getView(R.id.comment_love_tv)).setCompoundDrawables(null, unlikedDrawable, null, null);
                ((TextView) getView(R.id.comment_love_tv)).setTextColor(mContext.getResources().getColor(R.color.base_g_b2));
            }
            // The count is written on every call, so refreshing just this holder after a like or
            // unlike updates the icon and the number together.
            setText(R.id.comment_love_tv, String.valueOf(comment.getZan_count()));
        }
    }
}
