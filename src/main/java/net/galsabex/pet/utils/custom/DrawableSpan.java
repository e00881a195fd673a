/*
 * ImageSpan sizes the drawable from its bounds, so callers must call setBounds before the span is
 * drawn.
 */
package net.galsabex.pet.utils.custom;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Shows the drawable, centred on the text line, in place of the characters it covers.
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_CENTER);
    }
}
