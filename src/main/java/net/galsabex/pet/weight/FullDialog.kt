/*
 * A dialog using TransparentDialogStyle whose window has no decor padding and is stretched to
 * match the parent in both width and height.
 */
package net.galsabex.pet.weight

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import net.galsabex.pet.R

/**
 * A transparent dialog filling the window.
 */
class FullDialog(context: Context) : Dialog(context, R.style.TransparentDialogStyle) {

    init {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    }
}
