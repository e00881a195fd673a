/*
 * A frame that adds android.R.attr.state_checked to its drawable state while checked. Selectors on
 * the frame, and on children that duplicate the parent's state, therefore switch their look
 * together.
 */
package net.galsabex.pet.weight;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * MulCheckBoxLayout 的选项容器：选中时带 state_checked，子 View（duplicateParentState）随之切换样式
 */
public class CheckedBox extends FrameLayout {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked;

    public CheckedBox(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // The state is refreshed only on an actual change, so setting the same value again
            // costs nothing.
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes into free space in the
        // array and needs room for the checked state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
