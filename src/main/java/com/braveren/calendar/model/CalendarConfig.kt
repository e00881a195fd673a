package com.braveren.calendar.model

/**
 * Calendar settings, written through a builder: `CalendarConfig.a().apply { … }.a()` gives the settings for
 * CalendarView.setConfig. Dates are yyyyMMdd integers, colors "#RRGGBB" strings.
 */
class CalendarConfig private constructor() {

    companion object {
        fun a(): CalendarConfig = CalendarConfig()
    }

    /** Days before today can not be chosen. */
    internal var pastDisabled = true
    /** Weeks start on Monday instead of Sunday. */
    internal var mondayFirst = false
    internal var titleColor = "#333333"
    internal var titlePattern = "yyyy.MM"
    internal var weekColor = "#000000"
    internal var dayColor = "#333333"
    internal var todayColor = "#333333"
    internal var disabledColor = "#CCCCCC"
    internal var selectedBackgroundColor = "#FF5A00"
    internal var selectedColor = "#FFFFFF"
    internal var rangeColor = "#FF5A00"
    /** Months shown, starting with the current one. */
    internal var monthCount = 3
    internal var startDate = 0
    internal var endDate = 0
    internal val selectedDates = ArrayList<Int>()

    fun b(pastDisabled: Boolean) = apply { this.pastDisabled = pastDisabled }

    fun a(mondayFirst: Boolean) = apply { this.mondayFirst = mondayFirst }

    fun h(titleColor: String) = apply { this.titleColor = titleColor }

    fun i(titlePattern: String) = apply { this.titlePattern = titlePattern }

    fun g(weekColor: String) = apply { this.weekColor = weekColor }

    fun e(dayColor: String) = apply { this.dayColor = dayColor }

    fun b(todayColor: String) = apply { this.todayColor = todayColor }

    fun a(disabledColor: String) = apply { this.disabledColor = disabledColor }

    fun c(selectedBackgroundColor: String) = apply { this.selectedBackgroundColor = selectedBackgroundColor }

    fun d(selectedColor: String) = apply { this.selectedColor = selectedColor }

    fun f(rangeColor: String) = apply { this.rangeColor = rangeColor }

    fun a(monthCount: Int) = apply { this.monthCount = monthCount }

    fun c(startDate: Int) = apply { this.startDate = startDate }

    fun b(endDate: Int) = apply { this.endDate = endDate }

    fun a(selectedDates: List<Int>) = apply {
        this.selectedDates.clear()
        this.selectedDates.addAll(selectedDates)
    }

    /** Ends the building; the settings are this object. */
    fun a(): CalendarConfig = this
}
