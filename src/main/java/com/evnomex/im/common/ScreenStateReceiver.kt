/*
 * Reacts only to screen-on and user-present broadcasts, asking IM to reconnect when TcpClient
 * reports no connection; any other action, or a null intent, does nothing.
 */
package com.evnomex.im.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.im.IM

/**
 * Registered by IM.init for screen on/off and user present: when the user comes back to the
 * device and the IM socket is down, the connection is opened again.
 */
class ScreenStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT -> {
                if (!TcpClient.isConnected()) IM.reConnect()
            }
        }
    }
}
