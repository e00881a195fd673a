/*
 * Draws a countdown from two inputs: setProgress gives the elapsed milliseconds, and the static
 * countSeconds sets the full length for every instance. Each draw turns these into the remaining
 * arc and a seconds label rounded up, so callers only need to keep calling setProgress as time
 * passes.
 */
package net.galsabex.pet.ui.answer.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 答题倒计时圆环：进度为已过去的毫秒数（满为 countSeconds 秒），中间显示剩余秒数
 */
public class CircleProgressView extends View {
    /** 倒计时总秒数 */
    public static int countSeconds = 10;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Any int is accepted; onDraw clamps the arc to the ring, and the label never goes below 0.
     */
    private int progressMillis;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.YELLOW);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
        textPaint.setColor(Color.WHITE);
    }

    public void setmRingColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int millis) {
        progressMillis = millis;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to a 64dp square; resolveSize lets an exact or smaller size from the parent
        // take over.
        int defaultSize = (int) (64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int totalMillis = countSeconds * 1000;
        float size = Math.min(getWidth(), getHeight());
        float stroke = ringPaint.getStrokeWidth();
        // Insetting by half the stroke keeps the whole stroke inside the view: in a 200 by 100
        // view with stroke 8, the oval spans 54 to 146 across and 4 to 96 down.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // A countSeconds of 0 or less counts as fully elapsed, so no arc is drawn, and with
        // non-negative progress the label shows 0.
        float elapsed = totalMillis > 0 ? Math.min(1f, Math.max(0f, progressMillis / (float) totalMillis)) : 1f;
        // 剩余部分的圆环，随时间减少
        canvas.drawArc(oval, -90, 360 * (1 - elapsed), false, ringPaint);
        // Rounded up, so the label changes only after a full second has passed: with countSeconds
        // 10 and 9001 ms elapsed, 999 ms remain and it shows 1; at 10000 ms it shows 0.
        int remainSeconds = (int) Math.ceil(Math.max(0, totalMillis - progressMillis) / 1000f);
        // Subtracting the mean of ascent and descent centres the digits vertically on the oval.
        float textY = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(remainSeconds), oval.centerX(), textY, textPaint);
    }
}
