/*
 * List adapter for share titles. Each row shows the title and a check icon, a yellow circle when
 * is_check is set and a plain oval otherwise, so redrawing after a flag change is enough to move
 * the mark.
 */
package net.galsabex.pet.ui.dialog.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.PullTicketShareEntity;

public class ShareTitleListAdapter extends BaseQuickAdapter<PullTicketShareEntity.ListBean, ShareTitleListAdapter.ShareTitleViewHolder> {

    public ShareTitleListAdapter() {
        super(R.layout.item_pull_ticket_share_title);
    }

    @Override
    protected void convert(ShareTitleViewHolder helper, PullTicketShareEntity.ListBean item) {
        // Both branches set the icon because rows are recycled; without the else branch, an old
        // mark would carry over to a new row.
        if (item.isIs_check()) {
            helper.setImageResource(R.id.iv_check, R.drawable.ic_circle_yellow);
        } else {
            helper.setImageResource(R.id.iv_check, R.drawable.ic_oval_check_box_nor);
        }
        helper.setText(R.id.tv_title, item.getTitle());
    }

    class ShareTitleViewHolder extends BaseViewHolder {
        public ShareTitleViewHolder(View view) {
            super(view);
        }
    }
}
