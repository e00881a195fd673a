/*
 * Holds a lunar date; only the day is public, while month, year and leap flag are written through
 * setters.
 */
package com.braveren.calendar.model

// 农历
class LunarDate {
    var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0
    private var leap: Boolean = false

    fun setMonth(month: Int) {
        this.month = month
    }

    fun setYear(year: Int) {
        this.year = year
    }

    fun setLeap(leap: Boolean) {
        this.leap = leap
    }
}
