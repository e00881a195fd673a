/*
 * A bottom sheet whose window is stretched to full width, sized to its content and stripped of
 * decor padding. Once setEditText has registered a field, dismissing the sheet first hides the
 * soft keyboard for that field. Without a registered field, dismiss only closes the sheet.
 */
package net.galsabex.pet.weight

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import androidx.annotation.StyleRes
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom menu holding an input field: the keyboard it raised is hidden again on dismiss.
 */
class BottomMenuHiddenInputDialog(context: Context, @StyleRes themeId: Int) : BottomSheetDialog(context, themeId) {

    private var editText: EditText? = null

    init {
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }

    fun setEditText(editText: EditText) {
        this.editText = editText
    }

    override fun dismiss() {
        // The keyboard is hidden before super.dismiss, while the field is still part of the
        // showing dialog.
        editText?.let { KeyboardUtils.hideSoftInput(it) }
        super.dismiss()
    }
}
