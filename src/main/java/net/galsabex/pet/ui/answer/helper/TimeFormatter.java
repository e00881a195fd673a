/*
 * Stateless formatting that tolerates bad input: negative seconds become zero, and strings that
 * are not numbers come back unchanged.
 */
package net.galsabex.pet.ui.answer.helper;

import java.util.Locale;

/**
 * 答题页的时间与数字显示
 */
public class TimeFormatter {

    /**
     * 秒数转为 时:分:秒（如 3725 -> 01:02:05）
     */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours are not capped at 24, so 90000 gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 人数、金额：一万及以上显示为 x.x万，其余原样；不是数字时原样返回
     */
    public static String formatNumber(String number) {
        try {
            double value = Double.parseDouble(number);
            if (value >= 10000) {
                // Keeps one rounded decimal: 12345 gives 1.2万 and 10000 gives 1.0万.
                return String.format(Locale.CHINA, "%.1f万", value / 10000);
            }
        } catch (NumberFormatException | NullPointerException e) {
            // 原样显示
        }
        return number;
    }
}
