/*
 * Binds a mixed list of comment entries to four row types: two section headers and two comment
 * rows that share one layout. convert switches on the view type. Both comment types go through
 * bindComment, which fills in the content text, floor, relative time, user info and delete-button
 * visibility, then has the holder draw the like state. CommentViewHolder registers child click
 * listeners on its views and builds its two 16 dp like icons once per holder.
 */
package net.galsabex.pet.base.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.Comment;
import net.galsabex.pet.bean.CommentListEntity;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.weight.CircleImageView;

/**
 * The holder type is CommentViewHolder because bindComment relies on its updateLikeState.
 */
public class CommentListAdapter extends BaseMultiItemQuickAdapter<CommentListEntity, CommentListAdapter.CommentViewHolder> {

    // 1: hot title, 2: hot comment, 3: whole title, 4: whole comment
    public CommentListAdapter(List<CommentListEntity> data) {
        super(data);
        addItemType(1, R.layout.hot_comment_title);
        // Types 2 and 4 inflate the same item_comment layout and are bound identically; only the
        // header they follow differs.
        addItemType(2, R.layout.item_comment);
        addItemType(3, R.layout.whole_comment_title);
        addItemType(4, R.layout.item_comment);
    }

    @Override
    protected void convert(CommentViewHolder helper, CommentListEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.title, App.getApplication().getString(R.string.hot_comment));
                break;
            case 2:
                bindComment(item.getComment(), helper);
                break;
            case 3:
                // The "whole" header formats the entry's comment count into a string resource.
                helper.setText(R.id.comment_count, App.getApplication().getString(R.string.dynamics_format_whole_comment, item.getComment_count()));
                break;
            case 4:
                bindComment(item.getComment(), helper);
                break;
            default:
                break;
        }
    }

    private void bindComment(final Comment comment, CommentListAdapter.CommentViewHolder holder) {
        TextView commentTv=((TextView) holder.getView(R.id.comment_content_tv));
        // A non-empty target nickname renders the text as a reply through showCommentText.
        // Otherwise emoticon text is set with LinkMovementMethod so its spans respond to taps.
        // getTarget_user_info must be non-null here.
        if (!TextUtils.isEmpty(comment.getTarget_user_info().getNick_name())) {
            PetUtils.getInstance().showCommentText(comment.getTarget_user_info().getNick_name(), comment.getComment_content(), commentTv);
        } else {
            commentTv.setText(PetUtils.getInstance().buildEmotionText(comment.getComment_content()));
            commentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The floor number is concatenated with a localized suffix, so floor 3 shows as "3"
        // followed by the floor string.
        holder.setText(R.id.comment_floor, comment.getComment_floor() + App.getApplication().getString(R.string.floor));
        holder.setText(R.id.comment_tv_time, CommonUtils.instance.formatRelativeTime(comment.getAdd_time()));
        CommonUtils.instance.bindUserInfo(comment.getUser_info(),
                ((CircleImageView) holder.getView(R.id.comment_head_iv)),
                ((TextView) holder.getView(R.id.user_nike_name)),
                ((ImageView) holder.getView(R.id.comment_gender)),
                ((ImageView) holder.getView(R.id.comment_vip)),
                ((ImageView) holder.getView(R.id.comment_founder)),
                ((AppCompatImageView) holder.getView(R.id.iv_comment_foster)));
        // BaseViewHolder.setGone(id, true) makes the view visible, so the delete button shows only
        // on comments whose user id matches the stored "user_id". getUser_id must be non-null.
        if (comment.getUser_info().getUser_id().equals(SPUtils.getInstance().getString("user_id"))) {
            holder.setGone(R.id.comment_del, true);
        } else {
            holder.setGone(R.id.comment_del, false);
        }
        holder.updateLikeState(comment);
    }

    class CommentViewHolder extends BaseViewHolder {
        /**
         * Created once per holder and reused on every bind to avoid reloading the resources for
         * each row.
         */
        private Drawable likedDrawable;
        private Drawable unlikedDrawable;

        public CommentViewHolder(View view) {
            super(view);
            // Registered ids are delivered to the adapter's item child click listener, where the
            // clicked view id tells the taps apart.
            addOnClickListener(R.id.comment_head_iv);
            addOnClickListener(R.id.comment_love_tv);
            addOnClickListener(R.id.comment_del);
            addOnClickListener(R.id.comment_content_tv);
            addOnClickListener(R.id.sort);//重新调整排序
            likedDrawable = mContext.getResources().getDrawable(R.drawable.ic_like_red_16_dp);
            // setCompoundDrawables uses the drawable's own bounds, so each icon is given a 16 dp
            // square here or it would draw with no size.
            likedDrawable.setBounds(0, 0, ConvertUtils.dp2px(16), ConvertUtils.dp2px(16));
            unlikedDrawable = mContext.getResources().getDrawable(R.drawable.ic_like_purple_16_dp);
            unlikedDrawable.setBounds(0, 0, ConvertUtils.dp2px(16), ConvertUtils.dp2px(16));
        }

        void updateLikeState(Comment comment) {
            // Only is_zan == 1 counts as liked and shows the red icon with the base_m_4 text
            // color; any other value gets the purple icon and base_g_b2.
            if (comment.is_zan() == 1) {
                ((TextView) getView(R.id.comment_love_tv)).setCompoundDrawables(null, likedDrawable, null, null);
                ((TextView) getView(R.id.comment_love_tv)).setTextColor(mContext.getResources().getColor(R.color.base_m_4));
            } else {
                ((TextView) getView(R.id.comment_love_tv)).setCompoundDrawables(null, unlikedDrawable, null, null);
                ((TextView) getView(R.id.comment_love_tv)).setTextColor(mContext.getResources().getColor(R.color.base_g_b2));
            }
            // The like count is the text under the top drawable and is refreshed on every bind.
            setText(R.id.comment_love_tv, String.valueOf(comment.getZan_count()));
        }
    }
}
