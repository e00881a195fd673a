/*
 * Callbacks raised by the chat input bar: text changes, picture, camera, send, layout and key
 * events.
 */
package com.evnomex.im.extension

import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

interface ExtensionClickListener : TextWatcher {
    fun onCameraClick()
    fun onPictureClick()
    fun onSendMessage(v: View, message: String)
    fun onLayoutChanged()

    fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean
}
