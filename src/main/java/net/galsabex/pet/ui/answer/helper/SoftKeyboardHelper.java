/*
 * Adds a global-layout listener to the Activity's decor view and compares the visible window
 * height from one layout to the next; the first layout only records a baseline. Each call adds a
 * new listener that stays for the life of that view tree.
 */
package net.galsabex.pet.ui.answer.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的显示与隐藏：根布局可见高度变化超过 200px 即视为键盘弹出或收起
 */
public class SoftKeyboardHelper {

    public interface SoftKeyboardListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    public static void setListener(Activity activity, final SoftKeyboardListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Baseline height: 0 means not yet measured, and it changes only when a show or hide
            // is reported.
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                if (visibleHeight == height) {
                    return;
                }
                // Changes are measured against the kept baseline: a drop from 1800 to 1000 reports
                // a show of 800, and two 150px drops in a row report a show of 300.
                if (visibleHeight - height > 200) {
                    listener.onKeyboardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    listener.onKeyboardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }
}
