/*
 * Fills a bar from the left edge in proportion to a percentage. setProgress clamps the value, and
 * onDraw scales it to the current width on every draw, so the fill follows size changes.
 */
package net.galsabex.pet.ui.answer.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 答案选项的背景进度条：按选择该项的人数比例（0-100）从左向右填充
 */
public class LoadingCustomView extends View {
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public LoadingCustomView(Context context) {
        this(context, null);
    }

    public LoadingCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.LTGRAY);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * @param progress 百分比，0-100
     */
    public void setProgress(float progress) {
        // Values outside the range are clamped: 150 fills the whole bar and -5 leaves it empty.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (44 * getResources().getDisplayMetrics().density);
        // Width follows the parent, or the suggested minimum when the parent sets no limit; height
        // defaults to 44dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At progress 25 in a 400px-wide view, the rectangle ends at x 100.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
    }
}
