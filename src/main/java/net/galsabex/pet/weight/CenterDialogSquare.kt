/*
 * Plain Dialog with a fixed style that pads its decor view 30 px on each side, sizes the window to
 * a 270 dp square, and cannot be dismissed by the back key or by a touch outside.
 */
package net.galsabex.pet.weight

import android.app.Dialog
import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import net.galsabex.pet.R

class CenterDialogSquare(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    init {

        window?.decorView?.setPadding(30, 0, 30, 0)

        val lp = window?.attributes

        lp?.width = ConvertUtils.dp2px(270f)
        lp?.height = ConvertUtils.dp2px(270f)

        window?.setAttributes(lp)

        setCanceledOnTouchOutside(false)

        setCancelable(false);

    }

}
