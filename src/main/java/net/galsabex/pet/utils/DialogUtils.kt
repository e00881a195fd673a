/*
 * Forwards to the top-level DialogHelper.showDialog under the names show and showDialog. It also
 * does so through a nested DialogHelper object, which Java callers reach as
 * DialogUtils.DialogHelper with static methods. Every path creates and shows the same two-button
 * CommonDialog.
 */
package net.galsabex.pet.utils

import androidx.fragment.app.FragmentManager

import net.galsabex.pet.ui.dialog.CommonDialog
import net.galsabex.pet.ui.dialog.DialogClickListener

/**
 * The two-button dialogs of utils.DialogHelper, under the names its Java callers use.
 */
object DialogUtils {

    fun showDialog(
        title: String,
        msg: String,
        okString: String,
        cancelString: String,
        listener: DialogClickListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): CommonDialog = net.galsabex.pet.utils.DialogHelper.showDialog(title, msg, okString, cancelString, listener, fragmentManager, tag)

    fun show(
        title: String,
        msg: String,
        okString: String,
        cancelString: String,
        listener: DialogClickListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): CommonDialog = showDialog(title, msg, okString, cancelString, listener, fragmentManager, tag)

    /**
     * Inside DialogUtils this name hides the top-level DialogHelper, so a plain
     * DialogHelper.showDialog here would reach this object; that is why every call uses the fully
     * qualified name.
     */
    object DialogHelper {
        @JvmStatic
        fun showDialog(
            title: String,
            msg: String,
            okString: String,
            cancelString: String,
            listener: DialogClickListener?,
            fragmentManager: FragmentManager,
            tag: String
        ): CommonDialog = net.galsabex.pet.utils.DialogHelper.showDialog(title, msg, okString, cancelString, listener, fragmentManager, tag)

        @JvmStatic
        fun showTipDialog(
            title: String,
            msg: String,
            okString: String,
            cancelString: String,
            listener: DialogClickListener?,
            fragmentManager: FragmentManager,
            tag: String
        ): CommonDialog = net.galsabex.pet.utils.DialogHelper.showDialog(title, msg, okString, cancelString, listener, fragmentManager, tag)
    }
}
