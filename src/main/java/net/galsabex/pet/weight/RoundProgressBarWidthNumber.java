/*
 * Draws a progress ring and a percentage in place of the ProgressBar's own drawable, because
 * onDraw does not call super. The stroke width and text size scale with the view's size. A grey
 * full circle is drawn first, then an orange arc from the top for the progress, then the centred
 * text.
 */
package net.galsabex.pet.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A determinate progress ring with the percentage written in its middle.
 */
public class RoundProgressBarWidthNumber extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(false);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The stroke width is a twelfth of the width, so a 120 px view gets a 10 px ring.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        // The sweep runs clockwise from 12 o'clock, so 25 of 100 gives 90°. The max is raised to
        // at least 1 so that a max of 0 does not divide by zero.
        canvas.drawArc(oval, -90, 360f * getProgress() / Math.max(1, getMax()), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        // Integer division truncates, so 1 of 3 shows 33%. Subtracting half of descent plus ascent
        // centres the glyphs vertically on the middle of the view.
        canvas.drawText(getProgress() * 100 / Math.max(1, getMax()) + "%", getWidth() / 2f,
                getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
