package net.galsabex.pet.weight

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One line of text that scrolls sideways while the marquee runs.
 */
class MarqueeView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    fun setContent(content: String) {
        text = content
    }

    fun startMarquee() {
        isSelected = true
    }

    fun stopMarquee() {
        isSelected = false
    }
}
