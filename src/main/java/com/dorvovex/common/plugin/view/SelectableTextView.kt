/*
 * Text view that treats a release before the long-press timeout as a click and consumes it; longer
 * presses and other events go to the normal handling.
 */
package com.dorvovex.common.plugin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatTextView

class SelectableTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var lastPressTime: Long = 0
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var handle = false
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> lastPressTime = System.currentTimeMillis()
            MotionEvent.ACTION_MOVE -> {
            }
            // With a 500 ms timeout, for example, a 200 ms press is handled here and a 700 ms
            // press goes to super. lastPressTime starts at 0, so an UP with no recorded DOWN is
            // never short.
            MotionEvent.ACTION_UP -> if (System.currentTimeMillis() - lastPressTime < ViewConfiguration.getLongPressTimeout()) {
                onVisibilityChanged(this, GONE)
                callOnClick()
                handle = true
            }
            else -> {
            }
        }
        return if (handle) true else super.onTouchEvent(event)
    }
}
