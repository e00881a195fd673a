/*
 * A row that the user drags left, through ViewDragHelper, to uncover its second child. The first
 * child is the content and the second is the delete view placed just right of it. Drags are
 * clamped between 0 and the delete view's width, and releasing past half that width opens the row,
 * otherwise it closes. The open row is recorded in SwipeLayoutManager's shared state. A down on a
 * row that the manager does not allow to swipe closes the current row. Settling runs through
 * computeScroll, which finally lines the delete view up against the content's right edge.
 */
package net.galsabex.pet.weight.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * A list row whose content (first child) slides left to uncover the delete view (second child)
 * behind it. Only one row in the list is open at a time (SwipeLayoutManager).
 */
public class SwipeLayout extends FrameLayout {

    private View contentView;
    private View deleteView;
    private final ViewDragHelper dragHelper;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the content child can be captured, and only when the manager allows swiping
                // this row.
                return child == contentView && SwipeLayoutManager.getInstance().allowsSwipe(SwipeLayout.this);
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return deleteView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // The content's left edge is kept between minus the delete width and 0. With a 120
                // px delete view, a drag to −150 stops at −120 and a drag to +30 stops at 0.
                return Math.max(-deleteView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // With a 120 px delete view, a release at −70 lies past −60 and opens the row,
                // while a release at −50 closes it.
                if (contentView.getLeft() < -deleteView.getWidth() / 2) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are taken by index once inflation finishes, so the layout must hold the
        // content first and the delete view second.
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The content's current left offset is kept, so a layout pass during a drag or an open
        // state does not snap the row shut. The delete view is placed right after the content.
        int offset = contentView.getLeft();
        contentView.layout(offset, 0, offset + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        int deleteLeft = offset + contentView.getMeasuredWidth();
        deleteView.layout(deleteLeft, 0, deleteLeft + deleteView.getMeasuredWidth(), deleteView.getMeasuredHeight());
    }

    public View getContentView() {
        return contentView;
    }

    public View getDeleteView() {
        return deleteView;
    }

    public void open() {
        // The manager is updated before the slide starts, so it knows which row is open from the
        // start of the animation.
        SwipeLayoutManager.getInstance().setCurrentLayout(this);
        slideTo(-deleteView.getWidth());
    }

    public void close() {
        // The manager's current row is cleared only when it is this row, so closing some other row
        // leaves the open one recorded.
        if (SwipeLayoutManager.getInstance().isCurrent(this)) {
            SwipeLayoutManager.getInstance().setCurrentLayout(null);
        }
        slideTo(0);
    }

    private void slideTo(int left) {
        // smoothSlideViewTo returns true while there is still distance to cover, and the posted
        // frames then drive computeScroll.
        if (dragHelper.smoothSlideViewTo(contentView, left, 0)) {
            postInvalidateOnAnimation();
        }
        requestLayout();
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else {
            // Once settling ends, the delete view is shifted so that its left edge meets the
            // content's right edge, after the content moved on its own.
            int offset = contentView.getLeft();
            deleteView.offsetLeftAndRight(offset + contentView.getWidth() - deleteView.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On a down that this row may not start, the open row is closed and the touch still goes
        // to the drag helper.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !SwipeLayoutManager.getInstance().allowsSwipe(this)) {
            SwipeLayoutManager.getInstance().closeCurrent();
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the move and up events coming to the drag helper for the whole
        // gesture.
        return true;
    }
}
