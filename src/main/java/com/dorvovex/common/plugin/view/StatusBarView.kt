/*
 * View whose measured height is always statusBarHeight, one value in the companion that all
 * instances share, with a default of 20 dp. That default is converted with
 * BaseApplication.instance resources when the companion first loads, so that instance must exist
 * by then.
 */
package com.dorvovex.common.plugin.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import com.dorvovex.common.BaseApplication

class StatusBarView : View{
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object{
        private var statusBarHeight = dpToPx(20F)
        fun setStatusBarHeight( height: Int) {
            statusBarHeight = height
        }

        fun dpToPx( dp: Float): Int {
            val resources: Resources = BaseApplication.instance.resources
            val density: Float = resources.displayMetrics.density
            // Rounds half up: at density 2.625, 20 dp is 52.5, and adding 0.5 gives 53.
            return (dp * density + 0.5f).toInt()
        }

    }


    // 初始化时，测量方法被调用后，view会被设置高度
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored, and a later setStatusBarHeight only takes effect
        // once the view is measured again.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight)
    }

    // 设置最小高度
    override fun setMinimumHeight(minHeight: Int) {
        if (minHeight < statusBarHeight) {
            super.setMinimumHeight(statusBarHeight)
        } else {
            super.setMinimumHeight(minHeight)
        }
    }

}
