/*
 * Date helpers that work in the default Calendar time zone. daysBetween counts calendar days
 * between two dates by zeroing each time of day. getAge parses a birth-date string and formats the
 * full months elapsed as years and months through a string resource.
 */
package net.galsabex.pet.utils

import com.dorvovex.common.BaseApplication
import net.galsabex.pet.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils{
    /**
     * 求两个时间差（天）
     */
    fun daysBetween(beginDate: Date, endDate: Date): Int {
        val cFrom = Calendar.getInstance()
        cFrom.time = beginDate
        // Truncating to midnight counts calendar days rather than 24-hour spans, e.g. 23:00 to
        // 01:00 the next day gives 1, not 0.
        cFrom.set(Calendar.HOUR_OF_DAY, cFrom.getMinimum(Calendar.HOUR_OF_DAY))
        cFrom.set(Calendar.MINUTE, cFrom.getMinimum(Calendar.MINUTE))
        cFrom.set(Calendar.SECOND, cFrom.getMinimum(Calendar.SECOND))
        cFrom.set(Calendar.MILLISECOND, cFrom.getMinimum(Calendar.MILLISECOND))

        val cTo = Calendar.getInstance()
        cTo.time = endDate
        cTo.set(Calendar.HOUR_OF_DAY, cFrom.getMinimum(Calendar.HOUR_OF_DAY))
        cTo.set(Calendar.MINUTE, cFrom.getMinimum(Calendar.MINUTE))
        cTo.set(Calendar.SECOND, cFrom.getMinimum(Calendar.SECOND))
        cTo.set(Calendar.MILLISECOND, cFrom.getMinimum(Calendar.MILLISECOND))

        val mDay = (cTo.time.time - cFrom.time.time) / (1000 * 60 * 60 * 24)
        // The sign is dropped, so argument order doesn't matter: 5 March to 2 March gives 3.
        return Math.abs(Math.abs(mDay)).toInt()
    }

    /**
     * 按日期字符串求年龄（x岁x个月），不足一个月的天数不计
     */
    fun getAge(date: String, format: String): String {
        val birth = Calendar.getInstance()
        // An unparseable string makes parse throw ParseException, which is not caught here. The
        // elvis return only covers a null result.
        birth.time = SimpleDateFormat(format, Locale.CHINA).parse(date) ?: return ""
        val now = Calendar.getInstance()
        // Example: birth 20 May 2020, now 10 March 2023 gives 3*12 + (2-4) = 34. Then 10 < 20
        // lowers it to 33, which is 2 years 9 months.
        var months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 +
                now.get(Calendar.MONTH) - birth.get(Calendar.MONTH)
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--
        }
        // A birth date in the future clamps to zero months.
        if (months < 0) {
            months = 0
        }
        return BaseApplication.instance.getString(R.string.utils_format_age, months / 12, months % 12)
    }
}
