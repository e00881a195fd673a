package com.braveren.calendar.model

// 日期模型
class CalendarDay constructor(
    val day: Int,
    val lunar: LunarDate,
    val isLeap: Boolean,
    position: Int
) : CalendarItem(position) {
    // 是否选中
    var isSelected: Boolean = false
    // 日期额外样式
    var style: DayStyle? = null
}
