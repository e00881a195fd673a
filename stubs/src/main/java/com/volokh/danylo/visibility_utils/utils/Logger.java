// Stand-in for list-visibility-utils (com.volokh.danylo, not served here): its log helper.
package com.volokh.danylo.visibility_utils.utils;

import android.util.Log;

public class Logger {
    public static int v(String tag, String message) {
        return Log.v(tag, message);
    }
}
