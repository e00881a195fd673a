// Stand-in for the focus indicator view of the cj videoeditor library (not in the first commit): a plain image view that shows no focus animation.
package com.example.cj.videoeditor.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FocusImageView extends ImageView {

    public FocusImageView(Context context) {
        super(context);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startFocus(Point point) {
    }

    public void onFocusSuccess() {
    }

    public void onFocusFailed() {
    }
}
