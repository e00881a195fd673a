/*
 * A LinearLayout of tab-like children. After inflation, each child is wrapped in a CheckedBox, and
 * the first box starts checked. On a touch-up, performClick finds the box under the finger. If an
 * attached ViewPager shows another page, it switches pages and onPageSelected calls selectChild;
 * otherwise selectChild runs directly. Boxes tagged "1" act like radio buttons, while tapping a
 * "2" box again toggles it. The listener gets mode 0 for a repeat tap and 1 for a switch.
 */
package net.galsabex.pet.weight;

import android.content.Context;
import android.graphics.Rect;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MulCheckBoxLayout extends LinearLayout {

    private OnChildViewClickListener childClickListener;
    /**
     * A copy made with MotionEvent.obtain, because the original is recycled after dispatch. It is
     * nulled once read, so a performClick with no stored event takes the plain super path.
     */
    private MotionEvent pendingTouchEvent;
    /**
     * Starts at 0 to match the first box, which is checked during inflation.
     */
    private int lastCheckedIndex = 0;
    private Context context;

    public MulCheckBoxLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        this.context = context;
    }

    public MulCheckBoxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MulCheckBoxLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // Lets the child, and the TextViews below, mirror the box's pressed and checked state.
            childView.setDuplicateParentStateEnabled(true);

            //子TextView的点击态设置
            if (childView instanceof ViewGroup) {
                ViewGroup child = (ViewGroup) childView;
                for (int j = 0; j < child.getChildCount(); j++) {
                    if (child.getChildAt(j) instanceof TextView) {
                        child.getChildAt(j).setDuplicateParentStateEnabled(true);
                    }
                }
            }

            CheckedBox checkedBox = new CheckedBox(context);
            // The child's tag moves to the box, since selectChild reads "1" or "2" from the box.
            checkedBox.setTag(childView.getTag());
            removeView(childView);
            // Removing and re-adding at the same index keeps the child count and order, so the
            // loop still reaches every original child.
            addViewInLayout(checkedBox, i, childView.getLayoutParams());
            checkedBox.addView(childView);
            if (i == 0) {
                checkedBox.setChecked(true);
            }
        }
    }

    public void setOnChildViewClickListener(OnChildViewClickListener childViewListener) {
        this.childClickListener = childViewListener;
    }

    private ViewPager viewPager;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Only ACTION_UP is stored, so the hit test uses the finger's release point.
            pendingTouchEvent = MotionEvent.obtain(ev);
            performClick();
        }
        return super.onTouchEvent(ev);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectChild(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Example with tags [1,1,2]: tapping box 0 unchecks box 1, checks box 0 and reports (true, 1).
     * Tapping box 2 twice in a row toggles it on the second tap and reports mode 0. The uncheck
     * loop touches only other "1" boxes, so a "2" box keeps its state.
     */
    private void selectChild(int position) {
        CheckedBox selectedBox = ((CheckedBox) getChildAt(position));
        for (int i = 0; i < getChildCount(); i++) {
            CheckedBox checkedBox = ((CheckedBox) getChildAt(i));
            if (i != position && "1".equals(checkedBox.getTag())) {
                if (checkedBox.isChecked()) {
                    checkedBox.setChecked(false);
                }
            }
        }

        if ("1".equals(selectedBox.getTag())) {
            if (!selectedBox.isChecked()) {
                selectedBox.setChecked(true);
                Log.i("ldfjlfkjls", "不同切换true");
                if (childClickListener != null) {
                    childClickListener.onChildClick(selectedBox, position, true, 1);
                }
            }
        } else if ("2".equals(selectedBox.getTag())) {
            // A repeat tap toggles the box. A switch to a "2" box reports its current state
            // without changing it.
            if (lastCheckedIndex == position) {
                selectedBox.setChecked(!selectedBox.isChecked());
                if (selectedBox.isChecked()) {
                    Log.i("ldfjlfkjls", "相同点击true");
                    if (childClickListener != null) {
                        childClickListener.onChildClick(selectedBox, position, true, 0);
                    }
                } else {
                    Log.i("ldfjlfkjls", "相同点击false");
                    if (childClickListener != null) {
                        childClickListener.onChildClick(selectedBox, position, false, 0);
                    }
                }
            } else {
                Log.i("ldfjlfkjls", "不同切换" + selectedBox.isChecked());
                if (childClickListener != null) {
                    childClickListener.onChildClick(selectedBox, position, selectedBox.isChecked(), 1);
                }
            }
        }
        // Recorded for every tag, so the next call can tell a repeat tap from a switch.
        lastCheckedIndex = position;
    }

    @Override
    public boolean performClick() {
        if (pendingTouchEvent == null) {
            return super.performClick();
        }
        int x = (int) pendingTouchEvent.getX();
        int y = (int) pendingTouchEvent.getY();
        pendingTouchEvent = null;
        CheckedBox checkedBox = findCheckedBoxAt(x, y);
        if (checkedBox != null) {
            int positionNow = indexOfView(checkedBox);
            // Changing the page fires onPageSelected, which calls selectChild at that index, so
            // selectChild is only called here when the page does not change.
            if (viewPager != null && viewPager.getCurrentItem() != positionNow) {
                viewPager.setCurrentItem(positionNow, false);
            } else {
                selectChild(positionNow);
            }
        }
        return super.performClick();
    }

    /**
     * Hit rects are in this layout's coordinates, the same as the event's. GONE boxes are skipped,
     * and a touch on padding or gaps returns null.
     */
    private CheckedBox findCheckedBoxAt(int x, int y) {
        final int count = getChildCount();
        CheckedBox tmpChild, result = null;
        for (int i = 0; i < count; i++) {
            tmpChild = (CheckedBox) getChildAt(i);
            if (tmpChild.getVisibility() == GONE) continue;
            Rect frame = new Rect();
            tmpChild.getHitRect(frame);
            if (frame.contains(x, y)) {
                result = tmpChild;
                break;
            }
        }
        return result;
    }

    /**
     * Finds a child by identity; the box passed in always comes from getChildAt, so -1 is not
     * reached from performClick.
     */
    private int indexOfView(View view) {
        final int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (view == child) return i;
        }
        return -1;
    }

    public interface OnChildViewClickListener {
        /**
         * 点击一个item
         *
         * @param view         点击的item试图
         * @param position     位置
         * @param ischecked    是否被选中
         * @param clickMothedNumber 点击切换模式,0为同一item点击，1为不同item点击
         */
        public void onChildClick(CheckedBox view, int position, boolean ischecked, int clickMothedNumber);
    }
}
