/*
 * Measures with the width spec in place of the height spec, so the height follows the width and
 * the image stays square.
 */
package net.galsabex.pet.weight

import android.content.Context
import android.util.AttributeSet

/**
 * A RoundAngleImageView kept square: its height follows its width.
 */
class SquareRoundAngleImageView(context: Context, attrs: AttributeSet?) : RoundAngleImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
