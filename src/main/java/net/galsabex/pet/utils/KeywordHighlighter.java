/*
 * Finds matches with String.indexOf, case-sensitively, and gives each one a colour span and a size
 * span. Null text yields an empty string, and an empty keyword leaves the text unstyled.
 */
package net.galsabex.pet.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Marks every occurrence of a search keyword in a text with a colour and a text size (sp).
 */
public class KeywordHighlighter {

    public CharSequence highlight(int color, int textSizeSp, String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString result = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }
        int index = text.indexOf(keyword);
        while (index >= 0) {
            int end = index + keyword.length();
            // New span objects are made for each match, because setting an existing span object
            // again moves it instead of adding a range.
            result.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new AbsoluteSizeSpan(textSizeSp, true), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching from the end of the last match skips overlaps: in aaa the keyword aa is
            // marked only at 0–2.
            index = text.indexOf(keyword, end);
        }
        return result;
    }
}
