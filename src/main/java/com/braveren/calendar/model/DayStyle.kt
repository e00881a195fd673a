/*
 * Holds optional styling for one day: public text and display colors, plus a private padding and
 * tag that only their setters write.
 */
package com.braveren.calendar.model

import android.graphics.Color

// 日期额外样式
class DayStyle {
    var textColor: Int = 0
    // 显示额外样式
    var color: Int = Color.parseColor("#FF00FF")
    private var display: Int = Color.parseColor("#FF0000")
    // 内边距
    private var padding: Int = 0
    // 简单标记
    private var tag: String? = null

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }
}
