/*
 * A single-line text view set to marquee ellipsizing. setContent only sets the text, and the
 * scrolling runs while the view is selected.
 */
package net.galsabex.pet.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One line of text that scrolls sideways while the marquee runs.
 */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    public void setContent(String content) {
        setText(content);
    }

    public void startMarquee() {
        // A TextView marquee runs only while the view is selected or focused, so this toggles the
        // scrolling.
        setSelected(true);
    }

    public void stopMarquee() {
        setSelected(false);
    }
}
