/*
 * ImageView that clips its drawing to a rounded rectangle with radii per corner read from styled
 * attributes. readAttributes runs in the constructor, onLayout caches the view size, and onDraw
 * builds the clip path from that cached size and the live width and height before the superclass
 * draws the image. The clip is skipped when the view is too small for its corners.
 */
package net.galsabex.pet.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import net.galsabex.pet.R

open class RoundAngleImageView : AppCompatImageView {

    /**
     * A radius of 0 serves as the "not set" marker when the corners fall back to cornerRadius.
     */
    private var defaultRadius = 0f
    private var cornerRadius =  defaultRadius
    private var topLeftRadius = defaultRadius
    private var topRightRadius = defaultRadius
    private var bottomLeftRadius = defaultRadius
    private var bottomRightRadius = defaultRadius

    private var viewWidth = 0f
    private var viewHeight = 0f

    constructor(context: Context) : this(context, null)
    @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val defaultRadius_ = this.defaultRadius.toInt()
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView)
        cornerRadius = a.getDimensionPixelOffset(0, defaultRadius_).toFloat()
        topLeftRadius = a.getDimensionPixelOffset(2, defaultRadius_).toFloat()
        topRightRadius = a.getDimensionPixelOffset(4, defaultRadius_).toFloat()
        bottomRightRadius = a.getDimensionPixelOffset(3, defaultRadius_).toFloat()
        bottomLeftRadius = a.getDimensionPixelOffset(1, defaultRadius_).toFloat()
        // A corner left at 0 takes cornerRadius, so a corner explicitly set to 0 also does.
        // Example: cornerRadius 20 and top-left 8 give top-left 8 and the other three 20.
        if (defaultRadius == topLeftRadius) topLeftRadius = cornerRadius
        if (defaultRadius == topRightRadius) topRightRadius = cornerRadius
        if (defaultRadius == bottomRightRadius) bottomRightRadius = cornerRadius
        if (defaultRadius == bottomLeftRadius) bottomLeftRadius = cornerRadius
        a.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        val maxTopCorner = Math.max(topLeftRadius, topRightRadius)
        val maxBottomCorner = Math.max(bottomRightRadius, bottomLeftRadius)
        val maxLeftCorner = Math.max(topLeftRadius, bottomLeftRadius)
        val maxRightCorner = Math.max(topRightRadius, bottomRightRadius)

        // Example: all radii 20 give 40 each way, so the clip needs width of at least 40 and
        // height above 40.
        val viewHorizontalRadius = maxLeftCorner + maxRightCorner
        val viewVerticalRadius = maxTopCorner + maxBottomCorner

        // Clip to the rounded path only when the view is large enough for the corners.
        if (width >= viewHorizontalRadius && height > viewVerticalRadius) {
            val path = Path()

            // Each corner is a quadratic curve whose control point is the rectangle's corner,
            // tracing clockwise from the end of the top-left curve.
            path.moveTo(topLeftRadius, 0f)
            path.lineTo(width - topRightRadius, 0f)
            path.quadTo(viewWidth, 0f, width.toFloat(), topRightRadius)
            path.lineTo(viewWidth, height - bottomRightRadius)
            path.quadTo(viewWidth, viewHeight, width - bottomRightRadius, viewHeight)
            path.lineTo(bottomLeftRadius, viewHeight)
            path.quadTo(0f, viewHeight, 0f, height - bottomLeftRadius)
            path.lineTo(0f, topLeftRadius)
            path.quadTo(0f, 0f, topLeftRadius, 0f)

            canvas?.clipPath(path)
        }

        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Cache the view size used for the clip path.
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
    }
}
