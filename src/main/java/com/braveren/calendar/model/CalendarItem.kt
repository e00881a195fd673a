package com.braveren.calendar.model

// 日历模型
open class CalendarItem constructor(val position: Int) {

}
