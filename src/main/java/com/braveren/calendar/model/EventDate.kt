/*
 * Describes one marked day through chained setters that store a value and return the same object;
 * only the date has a getter, and its colors are plain Int values rather than the strings
 * CalendarConfig uses.
 */
package com.braveren.calendar.model

/**
 * A marked date of the calendar: the date (yyyyMMdd), a short text shown under the day, the color
 * of the day number and the color of the text.
 */
class EventDate {
    internal var date = 0
    internal var text = ""
    internal var dayColor = 0
    internal var textColor = 0

    fun date(date: Int) = apply { this.date = date }

    fun date(): Int = date

    fun text(text: String) = apply { this.text = text }

    fun dayColor(dayColor: Int) = apply { this.dayColor = dayColor }

    fun textColor(textColor: Int) = apply { this.textColor = textColor }
}
