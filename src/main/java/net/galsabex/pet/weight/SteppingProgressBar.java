/*
 * Draws a translucent white track, a yellow fill up to the progress, and a 2 px white mark for
 * each segment end that setTimeStamp records. Positions scale from 0..max across the view's width.
 * The marks keep the progress values at which they were recorded. updateTimeStamps drops the ones
 * past a lowered progress, and reset clears both the marks and the progress.
 */
package net.galsabex.pet.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording progress in segments: a bar filled up to the progress, with a mark at the end of each
 * recorded segment.
 */
public class SteppingProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> timeStamps = new ArrayList<>();
    private int max = 100;
    private int progress;

    public SteppingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        // The current progress is not re-clamped here, so lowering the max leaves any larger
        // progress as it is.
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // The value is capped at max but not floored at 0.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    /** Marks the end of a segment at the current progress. */
    public void setTimeStamp(boolean show) {
        if (show) {
            // Marks are not de-duplicated, so recording twice at one progress adds two equal
            // entries.
            timeStamps.add(progress);
            invalidate();
        }
    }

    public int getTimeStampPositionSize() {
        return timeStamps.size();
    }

    /** Drops the marks beyond the current progress (after a segment was deleted). */
    public void updateTimeStamps() {
        // The loop walks backwards so that removing an entry does not shift the ones still to be
        // checked.
        for (int i = timeStamps.size() - 1; i >= 0; i--) {
            if (timeStamps.get(i) > progress) {
                timeStamps.remove(i);
            }
        }
        invalidate();
    }

    public void reset() {
        progress = 0;
        timeStamps.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This gives pixels per unit. A 300 px width with a max of 150 means 2 px per unit, and
        // the max is raised to at least 1 to avoid dividing by zero.
        float scale = (float) getWidth() / Math.max(1, max);
        paint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        canvas.drawRect(0, 0, progress * scale, getHeight(), paint);
        paint.setColor(Color.WHITE);
        for (int stamp : timeStamps) {
            // Each mark is a 2 px band ending at the mark's position. A mark at 50 with scale 2
            // covers x 98 to 100.
            canvas.drawRect(stamp * scale - 2, 0, stamp * scale, getHeight(), paint);
        }
    }
}
