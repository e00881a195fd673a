/*
 * requestLayout only marks the view; the view is measured again on the next layout pass, not
 * during this call.
 */
package net.galsabex.pet.utils

import android.widget.TextView

object TextViewUtils {

    /**
     * Has the text view measured again for the text it was just given, so its height follows the
     * new line count inside a recycled list row.
     */
    @JvmStatic
    fun adjustHeight(textView: TextView) {
        textView.requestLayout()
    }
}
