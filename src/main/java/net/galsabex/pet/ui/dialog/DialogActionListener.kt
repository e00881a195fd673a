/*
 * Callback contract for the positive and negative buttons of an AlertDialogFragment.
 */
package net.galsabex.pet.ui.dialog

import android.view.View

interface DialogActionListener {
    fun onPositiveClick(dialog: AlertDialogFragment, tag: View)
    fun onNegativeClick(dialog: AlertDialogFragment, tag: View)
}
