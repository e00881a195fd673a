/*
 * LinearLayout that intercepts each touch gesture ahead of its children, so touches are delivered
 * to the layout's own onTouchEvent whatever the children are.
 */
package com.dorvovex.common.plugin.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class NoInterceptLinearLayout : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        //返回true时 拦截所有触摸事件，子view不再接收
        return true
    }
}
