/*
 * Months are flattened by build() into one list of cells: for each month a title, seven weekday
 * headers, leading blanks, then one cell per day. Dates are yyyyMMdd ints, so plain integer
 * comparison orders them in time. startDate and endDate are the selection state shared by
 * onDateClick, isSelected, isInRange and bindDay; subclasses change selection rules through the
 * open hooks. setConfig resets the selection through onConfig before rebuilding, and setEventDates
 * only rebinds the cells that exist.
 */
package com.braveren.calendar.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braveren.calendar.model.CalendarConfig
import com.braveren.calendar.model.EventDate
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Months of days, seven to a row, for choosing one range of dates: the first tap sets the start,
 * a later date sets the end and reports both (yyyyMMdd); a tap before the start begins again.
 */
open class CalendarAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * type is one of the TYPE_ constants; date is set only for day cells and stays 0 otherwise;
     * text holds the title, weekday name or day number.
     */
    private class Cell(val type: Int, val date: Int = 0, val text: String = "")

    private val cells = ArrayList<Cell>()
    private val events = HashMap<Int, EventDate>()
    /**
     * The default config applies until setConfig is called.
     */
    private var config = CalendarConfig.builder().build()
    private var clickable = true
    /**
     * Taken once, when the adapter is created; isDisabled and the today colour compare with this
     * value.
     */
    private val today = toDate(Calendar.getInstance())
    /**
     * 0 means no date is chosen; no real yyyyMMdd date is 0.
     */
    protected var startDate = 0
    protected var endDate = 0
    protected var rangeListener: ((Int, Int) -> Unit)? = null
    protected var dateListener: ((Int) -> Unit)? = null

    init {
        // Built at construction, so months show before any config is set.
        build()
    }

    fun setConfig(config: CalendarConfig) {
        this.config = config
        // onConfig runs before build, so a subclass sets its selection from the new config before
        // cells are rebuilt and rebound.
        onConfig(config)
        build()
    }

    protected open fun onConfig(config: CalendarConfig) {
        startDate = config.startDate
        endDate = config.endDate
    }

    fun setEventDates(eventDates: List<EventDate>) {
        events.clear()
        // One event per date: a later event for the same date replaces the earlier one.
        eventDates.forEach { events[it.date()] = it }
        notifyDataSetChanged()
    }

    fun setDateClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    fun setOnCalendarChooseListener(listener: (Int, Int) -> Unit) {
        rangeListener = listener
    }

    fun setOnCalendarChooseListener(listener: (Int) -> Unit) {
        dateListener = listener
    }

    /** Title and week rows fill the line, a day takes one of seven columns. */
    fun getSpanSize(position: Int): Int = if (cells[position].type == TYPE_TITLE) 7 else 1

    /**
     * With no date chosen, both fields are 0 and no day cell (whose date is never 0) matches.
     */
    protected open fun isSelected(date: Int): Boolean = date == startDate || date == endDate

    /**
     * Both ends are excluded, since they are drawn as selected; with endDate 0 the range is empty.
     */
    protected open fun isInRange(date: Int): Boolean = date in (startDate + 1) until endDate

    protected open fun onDateClick(date: Int) {
        // A tap starts a new range when nothing is chosen, when a full range already exists, or
        // when the date is on or before the start (tapping the start again keeps it and clears no
        // end).
        if (startDate == 0 || endDate != 0 || date <= startDate) {
            startDate = date
            endDate = 0
        } else {
            endDate = date
            // The listener fires only when a range is completed; starting a range reports nothing.
            rangeListener?.invoke(startDate, endDate)
        }
        notifyDataSetChanged()
    }

    private fun build() {
        cells.clear()
        val weekNames = DateFormatSymbols.getInstance(Locale.getDefault()).shortWeekdays
        // Calendar.SUNDAY is 1 and SATURDAY is 7; shortWeekdays is indexed by these values, so
        // Monday-first order is 2…7 then 1.
        val weekOrder = if (config.mondayFirst) listOf(2, 3, 4, 5, 6, 7, 1) else (1..7).toList()
        val month = Calendar.getInstance()
        // Starting from day 1 keeps adding months from clamping a 31st, and gives the weekday of
        // each month's first day.
        month.set(Calendar.DAY_OF_MONTH, 1)
        repeat(config.monthCount) {
            cells.add(Cell(TYPE_TITLE, text = SimpleDateFormat(config.titlePattern, Locale.getDefault()).format(month.time)))
            weekOrder.forEach { cells.add(Cell(TYPE_WEEK, text = weekNames[it])) }
            // Blanks before day 1: a month that starts on a Wednesday (4) gets (4 - 2 + 7) % 7 = 2
            // blanks with Monday first, and (4 - 1 + 7) % 7 = 3 with Sunday first.
            val blanks = (month.get(Calendar.DAY_OF_WEEK) - weekOrder[0] + 7) % 7
            repeat(blanks) { cells.add(Cell(TYPE_BLANK)) }
            // A copy walks the days, so month stays on day 1 for the next month step.
            val day = month.clone() as Calendar
            // getActualMaximum gives this month's real length, including leap-year February.
            repeat(month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                cells.add(Cell(TYPE_DAY, toDate(day), day.get(Calendar.DAY_OF_MONTH).toString()))
                day.add(Calendar.DAY_OF_MONTH, 1)
            }
            month.add(Calendar.MONTH, 1)
        }
        notifyDataSetChanged()
    }

    /**
     * Calendar.MONTH counts from 0, hence the + 1; the day of month fills the last two digits.
     */
    private fun toDate(calendar: Calendar): Int =
        calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 +
                calendar.get(Calendar.DAY_OF_MONTH)

    /**
     * Only dates before today are disabled, and only when the config asks for it.
     */
    private fun isDisabled(date: Int) = config.pastDisabled && date < today

    override fun getItemCount(): Int = cells.size

    override fun getItemViewType(position: Int): Int = cells[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val density = context.resources.displayMetrics.density
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ((if (viewType == TYPE_DAY) 48 else 36) * density).toInt()
        )
        val holder = object : RecyclerView.ViewHolder(textView) {}
        if (viewType == TYPE_DAY) {
            textView.setOnClickListener {
                // The position is read at click time because holders are reused; NO_POSITION means
                // the view is not bound right now.
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val date = cells[position].date
                // Taps on disabled past dates, or while clicking is turned off, change nothing.
                if (clickable && !isDisabled(date)) {
                    onDateClick(date)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = cells[position]
        val textView = holder.itemView as TextView
        // Holders are recycled, so the selection oval must be cleared before every bind.
        textView.background = null
        when (cell.type) {
            TYPE_TITLE -> {
                textView.text = cell.text
                textView.setTextColor(Color.parseColor(config.titleColor))
            }
            TYPE_WEEK -> {
                textView.text = cell.text
                textView.setTextColor(Color.parseColor(config.weekColor))
            }
            TYPE_BLANK -> textView.text = ""
            else -> bindDay(textView, cell.date, cell.text)
        }
    }

    private fun bindDay(textView: TextView, date: Int, day: String) {
        val event = events[date]
        val text = SpannableStringBuilder(day)
        // Colour priority: disabled, then in range, then today, then the plain day colour; an
        // event's colour overrides these, and selection overrides everything.
        var color = when {
            isDisabled(date) -> Color.parseColor(config.disabledColor)
            isInRange(date) -> Color.parseColor(config.rangeColor)
            date == today -> Color.parseColor(config.todayColor)
            else -> Color.parseColor(config.dayColor)
        }
        // The event text goes on a second line, drawn at 70% size in its own colour.
        if (event != null) {
            color = event.dayColor
            text.append("\n")
            val start = text.length
            text.append(event.text)
            text.setSpan(ForegroundColorSpan(event.textColor), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(RelativeSizeSpan(0.7f), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A selected day gets the selected text colour on an oval background.
        if (isSelected(date)) {
            color = Color.parseColor(config.selectedColor)
            textView.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(config.selectedBackgroundColor))
            }
        }
        textView.setTextColor(color)
        textView.text = text
    }

    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_WEEK = 1
        private const val TYPE_BLANK = 2
        private const val TYPE_DAY = 3
    }
}
