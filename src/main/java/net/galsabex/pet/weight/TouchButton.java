/*
 * An image that reports holding through OnHoldListener. A touch down presses it and reports true.
 * A release or cancel unpresses it, reports false and performs a click, so every hold produces a
 * click as well.
 */
package net.galsabex.pet.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The record button: tells its OnHoldListener when it is pressed and when it is let go.
 */
public class TouchButton extends AppCompatImageView {

    public interface OnHoldListener {
        void onHold(boolean isHold);
    }

    private OnHoldListener onHoldListener;

    public TouchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHoldListener(OnHoldListener onHoldListener) {
        this.onHoldListener = onHoldListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (onHoldListener != null) onHoldListener.onHold(true);
                // Consuming the down is what makes the view receive the matching up or cancel.
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release, so a hold taken over by a parent still reports
            // false and still clicks.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (onHoldListener != null) onHoldListener.onHold(false);
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
