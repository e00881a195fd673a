package com.braveren.calendar.model

// 事件
class CalendarEvent constructor(val title: String, position: Int) : CalendarItem(position) {

}
