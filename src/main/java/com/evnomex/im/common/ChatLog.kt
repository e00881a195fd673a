/*
 * Sends verbose log lines under one fixed tag, bracketing the caller's tag.
 */
package com.evnomex.im.common

import android.util.Log

object ChatLog {
    fun logVerbose(tag: String, msg: String): Int {
        return Log.v("IM_Log", "[ $tag ] $msg")
    }
}
