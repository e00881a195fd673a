/*
 * Holds every calendar setting in module-internal fields with defaults, changed by chained setters
 * that each return the same object. builder() makes a fresh instance and build() returns it
 * unchanged, so the object handed on is the one the setters wrote, and setter calls made after
 * build still change it.
 */
package com.braveren.calendar.model

/**
 * Calendar settings, written through a builder: `CalendarConfig.builder().apply { … }.build()` gives
 * the settings for CalendarView.setConfig. Dates are yyyyMMdd integers, colors "#RRGGBB" strings.
 */
class CalendarConfig private constructor() {

    companion object {
        /**
         * Each call gives a new, independent set of defaults.
         */
        fun builder(): CalendarConfig = CalendarConfig()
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
    /**
     * Filled only by copying inside selectedDates(), so later changes to the caller's list do not
     * reach it.
     */
    internal val selectedDates = ArrayList<Int>()

    /**
     * Each setter stores its value and returns this, so calls chain one after another or inside
     * apply.
     */
    fun pastDisabled(pastDisabled: Boolean) = apply { this.pastDisabled = pastDisabled }

    fun mondayFirst(mondayFirst: Boolean) = apply { this.mondayFirst = mondayFirst }

    fun titleColor(titleColor: String) = apply { this.titleColor = titleColor }

    fun titlePattern(titlePattern: String) = apply { this.titlePattern = titlePattern }

    fun weekColor(weekColor: String) = apply { this.weekColor = weekColor }

    fun dayColor(dayColor: String) = apply { this.dayColor = dayColor }

    fun todayColor(todayColor: String) = apply { this.todayColor = todayColor }

    fun disabledColor(disabledColor: String) = apply { this.disabledColor = disabledColor }

    fun selectedBackgroundColor(selectedBackgroundColor: String) = apply { this.selectedBackgroundColor = selectedBackgroundColor }

    fun selectedColor(selectedColor: String) = apply { this.selectedColor = selectedColor }

    fun rangeColor(rangeColor: String) = apply { this.rangeColor = rangeColor }

    fun monthCount(monthCount: Int) = apply { this.monthCount = monthCount }

    fun startDate(startDate: Int) = apply { this.startDate = startDate }

    fun endDate(endDate: Int) = apply { this.endDate = endDate }

    /**
     * Clearing first makes a second call replace the earlier dates rather than add to them.
     */
    fun selectedDates(selectedDates: List<Int>) = apply {
        this.selectedDates.clear()
        this.selectedDates.addAll(selectedDates)
    }

    /** Ends the building; the settings are this object. */
    fun build(): CalendarConfig = this
}
