/*
 * A RecyclerView that lays out the adapter's cells on a seven-column grid. Span sizes come from
 * the adapter, so each month title takes a full row. Every setter besides setCalendarAdapter calls
 * the adapter through a null-safe call.
 */
package com.braveren.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braveren.calendar.adapter.CalendarAdapter
import com.braveren.calendar.model.CalendarConfig
import com.braveren.calendar.model.EventDate

/**
 * The month list of the calendar; what it shows and how a tap chooses dates comes from the adapter
 * given to [setCalendarAdapter]. The other setters pass on to that adapter, so [setCalendarAdapter]
 * comes first.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var calendarAdapter: CalendarAdapter? = null

    /**
     * Nested scrolling is turned off when the view is created.
     */
    init {
        isNestedScrollingEnabled = false
    }

    fun setCalendarAdapter(adapter: CalendarAdapter) {
        calendarAdapter = adapter
        // Seven spans, one per weekday; a new layout manager is made each time an adapter is set.
        layoutManager = GridLayoutManager(context, 7).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The lookup asks the adapter it was created with, so a title cell spans 7 and
                // every other cell spans 1.
                override fun getSpanSize(position: Int): Int = adapter.getSpanSize(position)
            }
        }
        setAdapter(adapter)
    }

    /**
     * Does nothing until an adapter has been set.
     */
    fun setConfig(config: CalendarConfig) {
        calendarAdapter?.setConfig(config)
    }

    /** Range calendar: start and end of the chosen range. */
    fun setOnCalendarChooseListener(listener: (Int, Int) -> Unit) {
        calendarAdapter?.setOnCalendarChooseListener(listener)
    }

    /** Multiple calendar: the date just selected or cleared. */
    fun setOnCalendarChooseListener(listener: (Int) -> Unit) {
        calendarAdapter?.setOnCalendarChooseListener(listener)
    }

    /**
     * Like the other setters, this is dropped while no adapter is set.
     */
    fun setEventDates(eventDates: List<EventDate>) {
        calendarAdapter?.setEventDates(eventDates)
    }

    fun setDateClickable(clickable: Boolean) {
        calendarAdapter?.setDateClickable(clickable)
    }
}
