/*
 * ScrollView that reports its vertical offset to one listener on every scroll change; setting a
 * new listener replaces the old one, and horizontal offsets are not passed on.
 */
package com.dorvovex.common.plugin.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class MyScrollView : ScrollView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var scrollListener: OnScrollListener? = null
    //设置滚动监听，ScrollView滚动的时候会回调它。
    fun setOnScrollListener(onScrollListener: OnScrollListener) {
        scrollListener = onScrollListener
    }
    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        // The base handling runs first, then the listener gets the new y.
        super.onScrollChanged(x, y, oldX, oldY)
        scrollListener?.onScroll(y)
    }

    interface OnScrollListener {
        fun onScroll(scrollY: Int)
    }
}
