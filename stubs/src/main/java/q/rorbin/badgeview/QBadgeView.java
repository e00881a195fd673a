// Stand-in for BadgeView (q.rorbin:badgeview, not served here): draws a number badge over a target view (wrapped in a
// container as the library does); with a drag listener the badge can be dragged away (STATE_SUCCEED) and hides.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class QBadgeView extends View implements Badge {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private View targetView;
    private String badgeText;
    private float padding;
    private float offsetX;
    private float offsetY;
    private int gravity = Gravity.END | Gravity.TOP;
    private OnDragStateChangedListener dragListener;
    private boolean dragging;
    private float downX, downY, dragDx, dragDy;

    public QBadgeView(Context context) {
        super(context);
        bgPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(11));
        padding = dp(5);
        offsetX = offsetY = dp(1);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    private float sp(float v) { return v * getResources().getDisplayMetrics().scaledDensity; }

    @Override
    public Badge bindTarget(View view) {
        ViewParent parent = view.getParent();
        // A view with no ViewGroup parent is only recorded here and the badge is never attached,
        // while the library throws IllegalStateException.
        if (parent instanceof ViewGroup) {
            ViewGroup targetParent = (ViewGroup) parent;
            int index = targetParent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            targetParent.removeView(view);
            FrameLayout container = new FrameLayout(getContext());
            if (targetParent instanceof RelativeLayout) container.setId(view.getId());
            targetParent.addView(container, index, params);
            container.addView(view, new FrameLayout.LayoutParams(params.width < 0 ? params.width : -1, params.height < 0 ? params.height : -1));
            container.addView(this, new FrameLayout.LayoutParams(-1, -1));
        }
        targetView = view;
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeText = badgeNum > 99 ? "99+" : badgeNum > 0 ? String.valueOf(badgeNum) : badgeNum < 0 ? "" : null;
        dragDx = dragDy = 0;
        invalidate();
        return this;
    }

    /** The text the badge shows ("99+" above 99); null when hidden (number 0). */
    public String getBadgeText() {
        return badgeText;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        if (showShadow) bgPaint.setShadowLayer(dp(1), dp(1), dp(1), 0x33000000);
        else bgPaint.clearShadowLayer();
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        bgPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? sp(size) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        offsetX = offsetY = isDpValue ? dp(offset) : offset;
        invalidate();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        dragListener = l;
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored and the badge just disappears, whereas the library plays its
        // explosion animation when animate is true.
        setBadgeNumber(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) return;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textH = fm.descent - fm.ascent;
        float h = badgeText.isEmpty() ? dp(8) : textH + padding;
        float w = badgeText.isEmpty() ? h : Math.max(h, textPaint.measureText(badgeText) + padding * 2);
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? offsetX + w / 2 : horizontal == Gravity.RIGHT ? getWidth() - offsetX - w / 2 : getWidth() / 2f;
        float cy = vertical == Gravity.TOP ? offsetY + h / 2 : vertical == Gravity.BOTTOM ? getHeight() - offsetY - h / 2 : getHeight() / 2f;
        cx += dragDx;
        cy += dragDy;
        badgeRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        canvas.drawRoundRect(badgeRect, h / 2, h / 2, bgPaint);
        if (!badgeText.isEmpty()) canvas.drawText(badgeText, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null || badgeText == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!badgeRect.contains(event.getX(), event.getY())) return false;
                dragging = true;
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                dragListener.onDragStateChanged(OnDragStateChangedListener.STATE_START, this, targetView);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                // The badge is only shifted by the finger's offset inside its own container,
                // unlike the library, which redraws it over the window with a stretched tail back
                // to its origin.
                dragDx = event.getX() - downX;
                dragDy = event.getY() - downY;
                dragListener.onDragStateChanged(outOfRange() ? OnDragStateChangedListener.STATE_DRAGGING_OUT_OF_RANGE
                        : OnDragStateChangedListener.STATE_DRAGGING, this, targetView);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                boolean succeed = event.getActionMasked() == MotionEvent.ACTION_UP && outOfRange();
                dragDx = dragDy = 0;
                if (succeed) hide(true);
                invalidate();
                dragListener.onDragStateChanged(succeed ? OnDragStateChangedListener.STATE_SUCCEED
                        : OnDragStateChangedListener.STATE_CANCELED, this, targetView);
                return true;
        }
        return false;
    }

    private boolean outOfRange() {
        return Math.hypot(dragDx, dragDy) > dp(60);
    }
}
