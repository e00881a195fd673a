/*
 * Thin wrappers over the system Vibrator that do nothing when the service is missing; vibrate also
 * skips devices that have no vibrator.
 */
package net.galsabex.pet.ui.answer.helper;

import android.content.Context;
import android.os.Vibrator;

/**
 * 答题倒计时的震动
 */
public class VibrateHelper {

    /**
     * @param pattern 停/震交替的毫秒数
     * @param repeat  从 pattern 的哪一位开始重复，-1 不重复
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // With repeat at 0 or above, the pattern loops until cancel is called.
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void cancel(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
