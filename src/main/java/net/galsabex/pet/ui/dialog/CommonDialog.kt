/*
 * Adapts a DialogClickListener to the DialogActionListener that AlertDialogFragment's own
 * setButtons takes, so the caller's callbacks receive this CommonDialog instead of the base type.
 */
package net.galsabex.pet.ui.dialog

import android.view.View

/**
 * The two-button alert dialog (AlertDialogFragment) for callers that listen with a
 * DialogClickListener.
 */
class CommonDialog : AlertDialogFragment() {

    fun setButtons(
        title: String,
        msg: String,
        okString: String,
        cancelString: String,
        listener: DialogClickListener?
    ): CommonDialog {
        // A null listener gives a null action listener, which is passed on as it is.
        val actionListener = listener?.let {
            object : DialogActionListener {
                override fun onPositiveClick(dialog: AlertDialogFragment, tag: View) =
                    it.onPositiveClick(this@CommonDialog, tag)

                override fun onNegativeClick(dialog: AlertDialogFragment, tag: View) =
                    it.onNegativeClick(this@CommonDialog, tag)
            }
        }
        // Resolves to the inherited overload, because actionListener is a DialogActionListener.
        // Returning this lets the caller chain the call.
        setButtons(title, msg, okString, cancelString, actionListener)
        return this
    }
}
