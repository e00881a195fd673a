package net.galsabex.pet.utils

import java.util.Calendar
import java.util.Date

object DateUtils{
    /**
     * 求两个时间差（天）
     */
    fun daysBetween(beginDate: Date, endDate: Date): Int {
        val cFrom = Calendar.getInstance()
        cFrom.time = beginDate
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
        return Math.abs(Math.abs(mDay)).toInt()
    }
}
