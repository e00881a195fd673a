/*
 * Keeps the chosen dates in a set: onConfig fills it from the settings, onDateClick toggles a date
 * and redraws, and isSelected reads it for every day cell.
 */
package com.braveren.calendar.adapter

import android.content.Context
import com.braveren.calendar.model.CalendarConfig

/**
 * The calendar for choosing any number of single dates: a tap selects or clears a date and reports
 * it (yyyyMMdd).
 */
class CalendarMultipleAdapter(context: Context) : CalendarAdapter(context) {

    private val selectedDates = HashSet<Int>()

    override fun onConfig(config: CalendarConfig) {
        selectedDates.clear()
        selectedDates.addAll(config.selectedDates)
    }

    override fun isSelected(date: Int): Boolean = date in selectedDates

    override fun isInRange(date: Int): Boolean = false

    override fun onDateClick(date: Int) {
        // remove is false for a date that was not chosen, so one call both clears a chosen date
        // and decides when to add one.
        if (!selectedDates.remove(date)) {
            selectedDates.add(date)
        }
        notifyDataSetChanged()
        // The listener gets the date either way; isSelected tells whether it was added or cleared.
        dateListener?.invoke(date)
    }
}
