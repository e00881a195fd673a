/*
 * BottomSheetDialog whose two constructors, one with a fixed style and one with a caller-given
 * theme, both pin the window to the bottom edge, clear the decor view's padding and size the
 * window full width with wrap-content height.
 */
package net.galsabex.pet.weight

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.annotation.StyleRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.galsabex.pet.R

class BottomMenuDialog : BottomSheetDialog {

    constructor(context: Context) : super(context, R.style.ActionSheetDialogStyle2) {

        window?.setGravity(Gravity.BOTTOM)

        window?.decorView?.setPadding(0, 0, 0, 0)

        val lp = window?.attributes

        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Writes the edited attributes back to the window, because changing the fetched
        // LayoutParams object alone does not make the window apply them.
        window?.attributes = lp

    }

    constructor(context: Context, @StyleRes themeId: Int) : super(context, themeId) {

        window?.setGravity(Gravity.BOTTOM)

        window?.decorView?.setPadding(0, 0, 0, 0)

        val lp = window?.attributes

        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        window?.attributes = lp

    }

}
