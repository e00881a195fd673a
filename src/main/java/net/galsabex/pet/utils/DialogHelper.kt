/*
 * Builds a CommonDialog with a title, a message, two button labels and a click listener, shows it
 * through the given FragmentManager under tag, and returns it so the caller can dismiss it later.
 * showTipDialog and showPermissionDialog are the same call under other names. showAlertDialog
 * passes the same arguments to AlertDialogHelper and returns its AlertDialogFragment instead.
 */
package net.galsabex.pet.utils

import androidx.fragment.app.FragmentManager

import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.CommonDialog
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.DialogClickListener

/**
 * Two-button dialogs (ok and cancel) shown under a tag; the title is not shown, as in
 * AlertDialogHelper.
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
    ): CommonDialog {
        val dialog = CommonDialog().setButtons(title, msg, okString, cancelString, listener)
        // DialogFragment.show commits a fragment transaction, so the dialog is attached after this
        // returns. The call fails if the activity's state has already been saved. The tag lets
        // FragmentManager.findFragmentByTag find the dialog again.
        dialog.show(fragmentManager, tag)
        return dialog
    }

    @JvmStatic
    fun showTipDialog(
        title: String,
        msg: String,
        okString: String,
        cancelString: String,
        listener: DialogClickListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): CommonDialog = showDialog(title, msg, okString, cancelString, listener, fragmentManager, tag)

    @JvmStatic
    fun showPermissionDialog(
        title: String,
        msg: String,
        okString: String,
        cancelString: String,
        listener: DialogClickListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): CommonDialog = showDialog(title, msg, okString, cancelString, listener, fragmentManager, tag)

    @JvmStatic
    fun showAlertDialog(
        title: String,
        msg: String,
        okString: String,
        cancelString: String,
        listener: DialogActionListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): AlertDialogFragment =
        AlertDialogHelper.showDialogWithOkCancel(title, msg, okString, cancelString, listener, fragmentManager, tag)
}
