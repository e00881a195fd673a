/*
 * Shows long or short toasts through the context held by ImManager.AppSession, so callers pass
 * only the message text.
 */
package com.evnomex.im.common

import android.widget.Toast
import app.im.ImManager

object ToastUtil {
    fun showLongToast(message: String) {
        Toast.makeText(ImManager.AppSession.context, message, Toast.LENGTH_LONG).show()
    }

    fun showShortToast(message: String) {
        Toast.makeText(ImManager.AppSession.context, message, Toast.LENGTH_SHORT).show()
    }
}
