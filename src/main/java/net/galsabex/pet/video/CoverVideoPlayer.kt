/*
 * Shows a cover with a play button before playback starts. After the parent's init builds the
 * views, it forces the thumbnail layout and the start button visible.
 */
package net.galsabex.pet.video

import android.content.Context
import android.util.AttributeSet

class CoverVideoPlayer : SimpleVideoPlayer {
    constructor(context: Context, isFull: Boolean) : super(context, isFull)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun init(context: Context?) {
        // super.init must run first because it sets up the views; the safe calls skip any view the
        // layout does not provide.
        super.init(context)
        mThumbImageViewLayout?.visibility = VISIBLE
        mStartButton?.visibility = VISIBLE
    }
}
