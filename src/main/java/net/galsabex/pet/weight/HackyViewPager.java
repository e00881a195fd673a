/*
 * A ViewPager that intercepts touches as usual, except that when the parent's interception throws
 * IllegalArgumentException, it reports no interception.
 */
package net.galsabex.pet.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores the IllegalArgumentException a zoomable child (PhotoView) can cause
 * while intercepting multi-touch events.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child instead of letting the exception
            // reach the framework.
            return false;
        }
    }
}
