/*
 * Lets a listener implement only onConfirm and onCancel. DialogActionListener's positive and
 * negative clicks forward to them with the same dialog and view.
 */
package net.galsabex.pet.ui.dialog

import android.view.View

/**
 * DialogActionListener under the confirm / cancel names.
 */
interface AlertDialogListener : DialogActionListener {
    fun onConfirm(dialog: AlertDialogFragment, view: View)

    fun onCancel(dialog: AlertDialogFragment, view: View)

    override fun onPositiveClick(dialog: AlertDialogFragment, tag: View) = onConfirm(dialog, tag)

    override fun onNegativeClick(dialog: AlertDialogFragment, tag: View) = onCancel(dialog, tag)
}
