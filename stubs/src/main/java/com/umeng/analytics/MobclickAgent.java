// Stand-in for Umeng analytics (not served here): every call is a no-op, nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL, E_UM_GAME }

    /**
     * Umeng's own agent counts eventId in the app's statistics.
     */
    public static void onEvent(Context context, String eventId) {}
    public static void onPageStart(String page) {}
    public static void onPageEnd(String page) {}
    public static void onResume(Context context) {}
    public static void onPause(Context context) {}
    public static void openActivityDurationTrack(boolean enabled) {}
    public static void setScenarioType(Context context, EScenarioType type) {}
}
