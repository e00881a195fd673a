/*
 * Draws a fixed number of outlined boxes across the view's width and a dot in each box up to the
 * current text length; the EditText itself only takes the numeric input and limits its length.
 */
package com.dorvovex.common.plugin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A six-digit password field drawn as six boxes, a dot in each box filled so far.
 */
class PasswordInputView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private val length = 6
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.LTGRAY
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val box = RectF()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // The same length caps the input and sets the box count, so the text never has more
        // characters than there are boxes.
        filters = arrayOf(InputFilter.LengthFilter(length))
        isCursorVisible = false
        background = null
    }

    /**
     * super.onDraw is not called, so neither the typed text nor the cursor is drawn; the boxes and
     * dots are all that shows.
     */
    override fun onDraw(canvas: Canvas) {
        val boxWidth = width.toFloat() / length
        for (i in 0 until length) {
            // The 1-pixel inset keeps the 2-pixel stroke, centred on the edge, inside the view:
            // width 600 gives boxes 100 wide, box 0 spanning 1 to 99.
            box.set(i * boxWidth + 1, 1f, (i + 1) * boxWidth - 1, height - 1f)
            canvas.drawRect(box, boxPaint)
            if (i < (text?.length ?: 0)) {
                // The radius is an eighth of the box's shorter side: 10 for a box 100 wide and 80
                // high.
                canvas.drawCircle(box.centerX(), box.centerY(), Math.min(boxWidth, height.toFloat()) / 8, dotPaint)
            }
        }
    }
}
