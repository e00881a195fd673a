/*
 * Fills each comment row by writing the item's comment text into comment_content_tv. The adapter
 * library calls convert per item, and convert delegates to bindComment.
 */
package net.galsabex.pet.ui.video;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.CommentListBean;

public class CommentAdapter extends BaseQuickAdapter<CommentListBean, BaseViewHolder> {
    public CommentAdapter() {
        super(R.layout.item_comment);
    }

    protected void bindComment(BaseViewHolder helper, CommentListBean item) {
        helper.setText(R.id.comment_content_tv, item.getComment_content());
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBean item) {
        bindComment(helper, item);
    }
}
