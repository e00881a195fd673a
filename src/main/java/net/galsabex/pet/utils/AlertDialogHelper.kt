/*
 * Builds and shows alert dialogs in one call. Each method creates a new dialog fragment, passes
 * the title, message, button texts and optional listener to one chained setter, shows it on the
 * given FragmentManager under the given tag, and returns it so the caller can keep or dismiss it.
 * The first five methods use AlertDialogFragment with DialogActionListener or
 * NeutralDialogActionListener; the last four use AlertDialogFragmentJ with DialogButtonListener.
 * The object keeps no state between calls, and nothing here checks whether a dialog with the same
 * tag is already showing.
 */
package net.galsabex.pet.utils

import androidx.fragment.app.FragmentManager
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.AlertDialogFragmentJ
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.DialogButtonListener
import net.galsabex.pet.ui.dialog.NeutralDialogActionListener

object AlertDialogHelper {
    @JvmField val instance = this

    fun showDialog(
        title: String,
        msg: String,
        fragmentManager: FragmentManager,
        tag: String
    ): AlertDialogFragment {
        // The setter returns the fragment itself, so the configured instance is the one that is
        // shown and returned.
        val dialogFragment = AlertDialogFragment().setMessage(title, msg)
        // Configuration must come before show; the tag is what callers later pass to
        // findFragmentByTag to find or dismiss this dialog.
        dialogFragment.show(fragmentManager, tag)

        return dialogFragment
    }

    fun showDialogWithOk(
        title: String,
        msg: String,
        okString: String,
        fragmentManager: FragmentManager,
        tag: String
    ): AlertDialogFragment {
        val dialogFragment = AlertDialogFragment().setMessageAndOk(title, msg, okString)
        dialogFragment.show(fragmentManager, tag)

        return dialogFragment
    }

    fun showDialogWithCallback(
        title: String,
        msg: String,
        actionListener: DialogActionListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): AlertDialogFragment {
        val dialogFragment =
            AlertDialogFragment().setMessageAndListener(title, msg, actionListener)
        dialogFragment.show(fragmentManager, tag)

        return dialogFragment
    }

    fun showDialogWithOkCancel(
        title: String,
        msg: String,
        okString: String,
        cancelString: String,
        actionListener: DialogActionListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): AlertDialogFragment {
        // The order is ok text, then cancel text; SimpleSmallVideoPlayer passes its continue text
        // as ok and its pause text as cancel.
        val dialogFragment = AlertDialogFragment().setButtons(
            title,
            msg,
            okString,
            cancelString,
            actionListener
        )
        dialogFragment.show(fragmentManager, tag)

        return dialogFragment
    }

    fun showDialogWithThreeButtons(
        title: String,
        msg: String,
        okString: String,
        cancelString: String,
        middleString: String,
        neutralDialogActionListener: NeutralDialogActionListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): AlertDialogFragment {
        // The middle string labels a third button, and its clicks go to the
        // NeutralDialogActionListener, which may be null.
        val dialogFragment = AlertDialogFragment().setButtonsWithMiddle(
            title,
            msg,
            okString,
            cancelString,
            middleString,
            neutralDialogActionListener
        )
        dialogFragment.show(fragmentManager, tag)

        return dialogFragment
    }

    fun showJavaDialog(
        title: String,
        msg: String,
        actionListener: DialogButtonListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): AlertDialogFragmentJ {
        val dialogFragment =
            AlertDialogFragmentJ().setTextsWithListener(title, msg, actionListener)
        dialogFragment.show(fragmentManager, tag)

        return dialogFragment
    }

    fun showJavaDialogSimple(
        title: String,
        msg: String,
        fragmentManager: FragmentManager,
        tag: String
    ): AlertDialogFragmentJ {
        val dialogFragment =
            AlertDialogFragmentJ().setTexts(title, msg)
        dialogFragment.show(fragmentManager, tag)
        return dialogFragment
    }

    fun showJavaDialogWithOk(
        title: String,
        msg: String,
        ok: String,
        actionListener: DialogButtonListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): AlertDialogFragmentJ {
        val dialogFragment =
            AlertDialogFragmentJ().setTextsWithOkListener(
                title,
                msg,
                ok,
                actionListener
            )
        dialogFragment.show(fragmentManager, tag)

        return dialogFragment
    }

    fun showJavaDialogWithOkCancel(
        title: String,
        msg: String,
        ok: String,
        cancel: String,
        actionListener: DialogButtonListener?,
        fragmentManager: FragmentManager,
        tag: String
    ): AlertDialogFragmentJ {
        val dialogFragment =
            AlertDialogFragmentJ().setTextsWithCancelAndOk(
                title,
                msg,
                ok,
                cancel,
                actionListener
            )
        dialogFragment.show(fragmentManager, tag)

        return dialogFragment
    }
}
