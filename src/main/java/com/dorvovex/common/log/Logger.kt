/*
 * Wraps android.util.Log so that info and verbose messages are written only when
 * BaseApplication.isDebuggable is true, while errors are always logged. The single-argument
 * methods use a fixed tag, and logDebug writes at verbose level.
 */
package com.dorvovex.common.log

import android.util.Log
import com.dorvovex.common.BaseApplication

/**
 * 描述：[Log]
 */
object Logger {
    @JvmField val instance = this

    fun logInfo(tag: String, msg: String) {
        if (BaseApplication.isDebuggable) {
            Log.i(tag, msg)
        }
    }

    fun logDebug(msg: String) {
        if (BaseApplication.isDebuggable) {
            Log.v("PetPet", msg)
        }
    }

    fun logError(msg: String) {
        Log.e("PetPet", msg)
    }

    fun logDebug(tag: String, msg: String) {
        if (BaseApplication.isDebuggable) {
            Log.v(tag, msg)
        }
    }
}
