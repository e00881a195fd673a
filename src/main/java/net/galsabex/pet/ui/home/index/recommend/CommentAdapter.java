/*
 * Binds each Comment to an item_comment row in a BaseQuickAdapter list. convert fills in the
 * content, floor label, relative time and author block. It shows the delete control only on the
 * current user's own comments, then passes the like state to the row's CommentItemViewHolder. Each
 * holder loads its two like icons once and registers its child-click ids, so the adapter's
 * item-child click listener receives taps on the avatar, like, delete and content views.
 */
package net.galsabex.pet.ui.home.index.recommend;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.Comment;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.weight.CircleImageView;

public class CommentAdapter extends BaseQuickAdapter<Comment, CommentAdapter.CommentItemViewHolder> {
    public CommentAdapter() {
        super(R.layout.item_comment);
    }

    @Override
    protected void convert(CommentItemViewHolder helper, Comment item) {
        TextView commentContentTv = helper.getView(R.id.comment_content_tv);
        // A non-empty target nickname marks a reply, so PetUtils formats the text together with
        // that nickname. Otherwise the content goes through buildEmotionText, and
        // LinkMovementMethod makes any clickable spans in the result respond to taps.
        if(!TextUtils.isEmpty(item.getTarget_user_info().getNick_name())){
            PetUtils.getInstance().showCommentText(item.getTarget_user_info().getNick_name(), item.getComment_content(), commentContentTv);
        }else{
            commentContentTv.setText(PetUtils.getInstance().buildEmotionText(item.getComment_content()));
            commentContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The floor number comes first and the floor string resource is appended, so floor 3
        // renders as 3 followed by that text.
        helper.setText(R.id.comment_floor, item.getComment_floor() + App.getApplication().getString(R.string.floor));
        helper.setText(R.id.comment_tv_time, CommonUtils.INSTANCE.formatRelativeTime(item.getAdd_time()));
        CommonUtils.INSTANCE.bindUserInfo(item.getUser_info(),(CircleImageView)  helper.getView(R.id.comment_head_iv),
                (TextView)helper.getView(R.id.user_nike_name),(ImageView) helper.getView(R.id.comment_gender),
                (ImageView) helper.getView(R.id.comment_vip),(ImageView) helper.getView(R.id.comment_founder),
                (AppCompatImageView) helper.getView(R.id.iv_comment_foster));
        // Compares the author's id with the user_id saved in SPUtils. The delete control is
        // visible on a match and hidden for every other author.
        if (item.getUser_info().getUser_id().equals(SPUtils.getInstance().getString("user_id"))) {
            helper.setGone(R.id.comment_del, true);
        } else {
            helper.setGone(R.id.comment_del, false);
        }
        helper.bindLikeState(item);
    }

    /**
     * An inner class, so it can read the adapter's mContext for resources.
     */
    public class CommentItemViewHolder extends BaseViewHolder {
        private Drawable selectedLikeIcon;
        private Drawable normalLikeIcon;

        /**
         * Listeners are attached once per holder, not on every bind. Each icon gets explicit 16dp
         * bounds because setCompoundDrawables draws a drawable only at the bounds it already has.
         */
        public CommentItemViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.comment_head_iv);
            addOnClickListener(R.id.comment_love_tv);
            addOnClickListener(R.id.comment_del);
            addOnClickListener(R.id.comment_content_tv);
            selectedLikeIcon = mContext.getResources().getDrawable(R.mipmap.ic_like_sel_40_px);
            selectedLikeIcon.setBounds(0, 0, ConvertUtils.dp2px(16),ConvertUtils.dp2px(16));
            normalLikeIcon = mContext.getResources().getDrawable(R.mipmap.ic_like_nor_40_px);
            normalLikeIcon.setBounds(0, 0, ConvertUtils.dp2px(16),ConvertUtils.dp2px(16));
        }

        /**
         * Only is_zan == 1 selects the highlighted icon and color; any other value falls to the
         * normal pair. The count text is rewritten each time, so calling this after a like change
         * refreshes the row without a full convert.
         */
        public void bindLikeState(Comment comment){
            if (comment.is_zan() == 1) {
                //已经点过赞
                ((TextView) getView(R.id.comment_love_tv)).setCompoundDrawables(null, selectedLikeIcon, null, null);
                ((TextView) getView(R.id.comment_love_tv)).setTextColor(mContext.getResources().getColor(R.color.base_m_4));
            } else {
                ((TextView) getView(R.id.comment_love_tv)).setCompoundDrawables(null, normalLikeIcon, null, null);
                ((TextView) getView(R.id.comment_love_tv)).setTextColor(mContext.getResources().getColor(R.color.base_g_b2));
            }
            setText(R.id.comment_love_tv,String.valueOf(comment.getZan_count()));
        }

    }
}
