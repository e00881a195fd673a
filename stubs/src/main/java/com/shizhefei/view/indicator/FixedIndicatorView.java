// Stand-in for ViewPagerIndicator (com.shizhefei, not served here): a fixed row of tabs (equal, weighted or wrapped)
// with a scroll bar under the selected one.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    public static final int SPLITMETHOD_EQUALS = 0;
    public static final int SPLITMETHOD_WEIGHT = 1;
    public static final int SPLITMETHOD_WRAP = 2;

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int splitMethod = SPLITMETHOD_EQUALS;
    private int selectedItem = -1;
    private int scrollPosition;
    private float scrollOffset;
    private final Paint barPaint = new Paint();

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
    }

    public void setSplitMethod(int splitMethod) {
        this.splitMethod = splitMethod;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setLayoutParams(tabParams(getChildAt(i)));
    }

    private LayoutParams tabParams(View child) {
        LayoutParams old = child.getLayoutParams() instanceof LayoutParams ? (LayoutParams) child.getLayoutParams() : null;
        switch (splitMethod) {
            case SPLITMETHOD_WRAP: return new LayoutParams(-2, -1);
            case SPLITMETHOD_WEIGHT: return new LayoutParams(-2, -1, old == null ? 1 : Math.max(old.weight, 1));
            default: return new LayoutParams(0, -1, 1);
        }
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        // Tabs are built once per call; the library also rebuilds them when the adapter calls
        // notifyDataSetChanged, which this stub never observes.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(v -> setCurrentItem(position, true));
            addView(tab, tabParams(tab));
        }
        int select = selectedItem < 0 || selectedItem >= getChildCount() ? 0 : selectedItem;
        selectedItem = -1;
        if (getChildCount() > 0) setCurrentItem(select, false);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || item >= getChildCount() || item == selectedItem) return;
        int pre = selectedItem;
        selectedItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
            if (onTransitionListener != null) onTransitionListener.onTransition(getChildAt(i), i, i == item ? 1 : 0);
        }
        invalidate();
        if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(getChildAt(item), item, pre);
    }

    @Override
    public int getCurrentItem() {
        return selectedItem;
    }

    @Override
    public View getItemView(int item) {
        return item >= 0 && item < getChildCount() ? getChildAt(item) : null;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        onTransitionListener = listener;
        for (int i = 0; i < getChildCount(); i++) listener.onTransition(getChildAt(i), i, i == selectedItem ? 1 : 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (onTransitionListener != null && positionOffset > 0 && position + 1 < getChildCount()) {
            onTransitionListener.onTransition(getChildAt(position), position, 1 - positionOffset);
            onTransitionListener.onTransition(getChildAt(position + 1), position + 1, positionOffset);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition < 0 || scrollPosition >= getChildCount()) return;
        int barHeight = scrollBar.getHeight(getHeight());
        if (barHeight <= 0) return;
        View tab = getChildAt(scrollPosition);
        float left = tab.getLeft();
        float width = tab.getWidth();
        if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
            View next = getChildAt(scrollPosition + 1);
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            width += (next.getWidth() - tab.getWidth()) * scrollOffset;
        }
        // The bar is a plain rectangle of the tab's full width along the bottom; the library
        // instead draws the ScrollBar's slide view, sized by its getWidth and placed by its
        // gravity.
        barPaint.setColor(scrollBar.getColor());
        canvas.drawRect(left, getHeight() - barHeight, left + width, getHeight(), barPaint);
    }
}
