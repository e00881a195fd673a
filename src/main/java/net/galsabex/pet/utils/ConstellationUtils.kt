/*
 * Parses a date string with the given or default pattern and hands the result to utilcode's
 * TimeUtils.getZodiac for the sign name. A new SimpleDateFormat is made for each call, so no two
 * threads share one.
 */
package net.galsabex.pet.utils

import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The constellation (zodiac sign, e.g. 白羊座) of a birthday given as text; the one-argument forms
 * read "yyyy年MM月dd日".
 */
object ConstellationUtils {

    @JvmStatic
    fun getConstellation(date: String, pattern: String): String =
        TimeUtils.getZodiac(date, SimpleDateFormat(pattern, Locale.CHINA))

    @JvmStatic
    fun getConstellation(date: String): String = getConstellation(date, "yyyy年MM月dd日")

    @JvmStatic
    fun getConstellationName(date: String): String = getConstellation(date)
}
