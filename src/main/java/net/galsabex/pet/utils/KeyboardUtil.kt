/*
 * Hides the soft keyboard when a touch begins outside the currently focused EditText. It reacts
 * only to ACTION_DOWN and does nothing when nothing has focus or the focused view is not an
 * EditText.
 */
package net.galsabex.pet.utils

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

object KeyboardUtil {
    fun hideKeyboardOnTouch(ev: MotionEvent?, activity: FragmentActivity) {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val view = activity.currentFocus
            if (view != null && isTouchOutsideEditText(view, ev)) {
                val manager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    private fun isTouchOutsideEditText(view: View, ev: MotionEvent): Boolean {
        return if (view is EditText) {
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + view.height
            val right = left + view.width
            // Touches exactly on an edge count as outside. For example, an EditText at left 100
            // with width 200 spans 100 to 300, so x = 300 hides the keyboard.
            ev.x <= left || ev.x >= right || ev.y <= top || ev.y >= bottom
        } else {
            false
        }
    }
}
