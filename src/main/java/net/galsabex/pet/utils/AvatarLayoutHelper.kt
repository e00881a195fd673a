/*
 * View helpers that callers reach by several names. One sets an image's scale type; the other
 * sends focus, the cursor and the keyboard to a text field.
 */
package net.galsabex.pet.utils

import android.widget.EditText
import android.widget.ImageView

import com.blankj.utilcode.util.KeyboardUtils

/**
 * Small view helpers: the pet avatar in a post's header, and sending the user back to a field
 * whose input was refused.
 */
object AvatarLayoutHelper {
    @JvmField
    val instance = this

    /** The avatar fills its circle. */
    fun adjustAvatar(imageView: ImageView) {
        // CENTER_CROP scales uniformly until both sides cover the view, then crops the overflow: a
        // 200×100 bitmap in a 50×50 view becomes 100×50, with 25 px cut from each side.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun setScaleWithAvatar(imageView: ImageView) = adjustAvatar(imageView)

    /** Puts the cursor at the end of the field and opens the keyboard on it. */
    fun focusEditText(editText: EditText) {
        editText.requestFocus()
        editText.setSelection(editText.text.length)
        KeyboardUtils.showSoftInput(editText)
    }

    fun focusInput(editText: EditText) = focusEditText(editText)

    fun highlightError(editText: EditText) = focusEditText(editText)

    fun showInputError(editText: EditText) = focusEditText(editText)
}
