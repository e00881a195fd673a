/*
 * Binds review labels to a grid, drawing selected ones yellow and bold and the rest black and
 * normal. The selection lives in a list of data positions that the caller edits directly, and each
 * bind checks its row against that list.
 */
package net.galsabex.pet.ui.foster.order.adapter;

import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels of an order review in a two-column grid; the caller keeps the selected positions in
 * {@link #getSelectedPositions()} and refreshes the rows it changes.
 */
public class CommentOrderAdapter extends BaseQuickAdapter<Label, BaseViewHolder> {

    private static final int SPAN_COUNT = 2;

    /**
     * getSelectedPositions returns this same list, not a copy, so changes made through it show on
     * the next bind; contains scans it linearly.
     */
    private final List<Integer> selectedPositions = new ArrayList<>();

    public CommentOrderAdapter() {
        super(R.layout.foster_layout_tag);
    }

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public int getSpanCount() {
        return SPAN_COUNT;
    }

    @Override
    protected void convert(BaseViewHolder helper, Label item) {
        // The item layout's root must be a FrameLayout whose first child is the label TextView, or
        // these casts fail.
        TextView label = (TextView) ((FrameLayout) helper.itemView).getChildAt(0);
        label.setText(item.getName());
        // Positions are data positions, so the header rows are taken off the row position.
        if (selectedPositions.contains(helper.getLayoutPosition() - getHeaderLayoutCount())) {
            label.setBackgroundResource(R.drawable.bg_rectangle_btn_yellow);
            label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            label.setBackgroundResource(R.drawable.bg_rectangle_black);
            label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
