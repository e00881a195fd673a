/*
 * Keeps one SpannableStringBuilder and the offset where the latest piece began. append moves that
 * offset, and every styling call spans from it to the end. Several set* calls after one append
 * stack on the same piece. create returns the builder itself, not a copy, so later appends change
 * text already handed out.
 */
package net.galsabex.pet.utils;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

import net.galsabex.pet.R;

/**
 * Builds styled text piece by piece: every set* call styles the piece appended just before it.
 * Unlike utilcode's SpanUtils, an image can carry its own text (an emotion keeps its code).
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Starts at 0, so styling before any append would span an empty range, which
     * SpannableStringBuilder refuses for SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    /** Appends text shown as the bitmap; align is an ImageSpan alignment (2 = centre). */
    public SpanUtils appendImage(Bitmap bitmap, String text, int align) {
        append(text);
        // The ImageSpan covers the text's characters, so the string still holds the text while the
        // bitmap is drawn in its place.
        return span(new ImageSpan(Utils.getApp(), bitmap, align));
    }

    public SpanUtils appendEmotion(Bitmap bitmap, String text, int align) {
        return appendImage(bitmap, text, align);
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    /** Colours the last piece in the app's highlight colour. */
    public SpanUtils highlight() {
        return setForegroundColor(ContextCompat.getColor(Utils.getApp(), R.color.base_m_22));
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setFontSize(int size, boolean isSp) {
        return span(new AbsoluteSizeSpan(size, isSp));
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        return span(clickSpan);
    }

    private SpanUtils span(Object what) {
        // The span is exclusive at both ends, so text appended afterwards does not take on this
        // style.
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }

    public SpannableStringBuilder build() {
        return create();
    }
}
