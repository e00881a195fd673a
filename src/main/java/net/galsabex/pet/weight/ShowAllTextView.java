/*
 * Shows the full text, then, if a line limit is set, refolds it after layout. The text is cut so
 * that the last allowed line ends with "…全部", and that suffix is a clickable orange span that
 * calls OnAllSpanClickListener. When the text already fits, or there is no layout yet, the full
 * text stays. setMaxShowLines only stores the limit, so it must be called before setMyText to have
 * effect.
 */
package net.galsabex.pet.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text folded to a number of lines, ending in a "全部" (show all) link when it is longer.
 * setMaxShowLines(0) shows it all.
 */
public class ShowAllTextView extends AppCompatTextView {

    public interface OnAllSpanClickListener {
        void onClick(View widget);
    }

    private static final String SHOW_ALL = "…全部";

    /**
     * A value of 0 or less means the text is never folded.
     */
    private int maxShowLines;
    private OnAllSpanClickListener onAllSpanClickListener;

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxShowLines(int maxShowLines) {
        this.maxShowLines = maxShowLines;
    }

    public void setOnAllSpanClickListener(OnAllSpanClickListener onAllSpanClickListener) {
        this.onAllSpanClickListener = onAllSpanClickListener;
    }

    public void setMyText(CharSequence text) {
        setText(text);
        if (maxShowLines > 0) {
            // The fold is posted because getLayout is only available once the new text has been
            // measured and laid out.
            post(() -> fold(text));
        }
    }

    private void fold(CharSequence text) {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() <= maxShowLines) {
            return;
        }
        int end = Math.max(0, layout.getLineEnd(maxShowLines - 1) - SHOW_ALL.length() - 1);
        // The original text is cut, not the text currently shown, so any spans in it within the
        // kept range carry over.
        SpannableStringBuilder folded = new SpannableStringBuilder(text.subSequence(0, end));
        int start = folded.length();
        folded.append(SHOW_ALL);
        folded.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onAllSpanClickListener != null) {
                    onAllSpanClickListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the colour is set, without calling super, so the link is drawn without the
                // default underline.
                ds.setColor(Color.rgb(0xFF, 0x98, 0x00));
            }
        }, start, folded.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan receives taps only while the view has a LinkMovementMethod.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(folded);
    }
}
