/*
 * Lets the user pick a foster date range on a calendar and, when allowed, returns it to the
 * caller. onCreate reads the preset range, the banned dates and a clickable flag from the Intent
 * extras, wires the toolbar, then calls initCalendar, which configures the calendar and registers
 * the range listener. The listener and the confirm button share startDate, endDate, dayCount and
 * errorMessage. The listener fills them, and the button checks them before it returns RESULT_OK
 * with start_date, end_date and day_count.
 */
package net.galsabex.pet.ui.foster.family

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.SnackbarUtils
import com.braveren.calendar.adapter.CalendarAdapter
import com.braveren.calendar.model.CalendarConfig
import com.braveren.calendar.model.EventDate
import kotlinx.android.synthetic.main.foster_activity_time.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivityKt
import net.galsabex.pet.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale

class FosterTimeActivity : BasicActivityKt() {

    /**
     * Dates are held as yyyyMMdd strings to match dateFormat; an empty string means no date has
     * been chosen yet.
     */
    private var startDate = ""
    private var endDate = ""
    private var clickable = true

    private lateinit var banDateList: ArrayList<String>

    private var dayCount = 0

    /**
     * Non-empty while the last chosen range was rejected; the confirm button will not finish until
     * a later valid range clears it.
     */
    private var errorMessage = ""
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)


    private fun initCalendar() {
        vCalendar.setCalendarAdapter(CalendarAdapter(this))
        vCalendar.setOnCalendarChooseListener { startRQ, endRQ ->
            errorMessage = ""
            // A range that contains a banned date is rejected
            for (eventDate in eventDates) {
                // Both ends are inclusive, and yyyyMMdd integers compare in calendar order: a
                // range from the 5th to the 10th of one month is rejected if the 5th, 7th or 10th
                // is banned, but not if only the 11th is.
                if (startRQ <= eventDate.date() && endRQ >= eventDate.date()) {
                    errorMessage =
                        getString(R.string.foster_tip_choose_ban_date, eventDate.date().toString())
                    SnackbarUtils.with(vCalendar).setMessage(errorMessage).setDuration(0).showError()
                    return@setOnCalendarChooseListener
                }
            }
            // A rejected range returns before this point, so startDate and endDate keep the last
            // accepted range.
            startDate = "$startRQ"
            endDate = "$endRQ"
            val dateStart = if (startDate.isNotEmpty()) dateFormat.parse(startDate) else null
            val dateEnd = if (endDate.isNotEmpty()) dateFormat.parse(endDate) else null
            if (dateStart != null && dateEnd != null) {
                dayCount = DateUtils.daysBetween(dateStart, dateEnd)
            }
        }
        // Computes dayCount for the range passed in by the caller, so confirming without touching
        // the calendar still returns a count.
        val dateStart = if (startDate.isNotEmpty()) dateFormat.parse(startDate) else null
        val dateEnd = if (endDate.isNotEmpty()) dateFormat.parse(endDate) else null
        if (dateStart != null && dateEnd != null) {
            dayCount = DateUtils.daysBetween(dateStart, dateEnd)
        }
        vCalendar.setConfig(CalendarConfig.builder().apply {
            pastDisabled(true)
            mondayFirst(false)
            titleColor("#333333")
            titlePattern("yyyy.MM")

            weekColor("#000000")
            dayColor("#333333")
            todayColor("#00ff00")
            disabledColor("#CCCCCC")
            selectedBackgroundColor("#FF5A00")
            selectedColor("#FFFFFF")
            rangeColor("#FF5A00")
            monthCount(3)
            // An empty or non-numeric extra is passed as 0 instead of throwing.
            startDate("$startDate".toIntOrNull() ?: 0)
            endDate("$endDate".toIntOrNull() ?: 0)
        }.build())
        // Each banned entry must be a numeric yyyyMMdd string, because toInt throws otherwise; the
        // same list is what the range listener checks against.
        for (ban in banDateList) {
            eventDates.add(EventDate().apply {
                date("$ban".toInt())
                text("休")
                dayColor(Color.parseColor("#CCCCCC"))
                textColor(Color.parseColor("#FF0000"))
            })
        }
        vCalendar.setEventDates(eventDates)///添加事件样式列表
        // With clickable false, the confirm button is already hidden in onCreate, and date clicks
        // follow the same flag here.
        vCalendar.setDateClickable(clickable)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.foster_activity_time)
        startDate = intent.getStringExtra("start_date") ?: ""
        endDate = intent.getStringExtra("end_date") ?: ""
        banDateList = intent.getStringArrayListExtra("ban_date") ?: ArrayList()
        clickable = intent.getBooleanExtra("clickable", true)
        ib_toolbar_left.setOnClickListener { finish() }
        tv_toolbar_title.text = getString(R.string.foster_time)
        if (clickable) {
            bt_toolbar_right.text = getString(R.string.base_ok)
            bt_toolbar_right.setOnClickListener {
                if (errorMessage.isNotEmpty()) {
                    SnackbarUtils.with(vCalendar).setMessage(errorMessage).setDuration(0)
                        .showError()
                    return@setOnClickListener
                }
                if (startDate.isEmpty() || endDate.isEmpty()) {
                    SnackbarUtils.with(vCalendar).setMessage(getString(R.string.foster_tip_please_choose_time))
                        .showError()
                    return@setOnClickListener
                }
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("start_date", startDate)
                    putExtra("end_date", endDate)
                    putExtra("day_count", dayCount)
                })
                finish()
            }
            bt_toolbar_right.visibility = View.VISIBLE
        } else {
            bt_toolbar_right.visibility = View.GONE
        }
        initCalendar()
    }

    /**
     * Filled in initCalendar and read by the range listener; because it is lazy, declaring it
     * after onCreate does not matter.
     */
    private val eventDates by lazy { ArrayList<EventDate>() }

}
