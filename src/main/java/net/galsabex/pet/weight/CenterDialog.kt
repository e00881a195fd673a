/*
 * A dialog using ActionSheetDialogStyle whose window is 270 dp wide, converted to pixels for the
 * device, and as high as its content. Its position comes from the window's gravity.
 */
package net.galsabex.pet.weight

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import com.blankj.utilcode.util.ConvertUtils
import net.galsabex.pet.R

/**
 * A dialog centred on the screen, 270 dp wide and as high as its content.
 */
class CenterDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    init {

        val lp = window?.attributes

        lp?.width = ConvertUtils.dp2px(270f)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        window?.setAttributes(lp)

    }

}
