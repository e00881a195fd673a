/*
 * Callback pair for a dialog's positive and negative button clicks; each receives the dialog
 * fragment and the clicked view.
 */
package net.galsabex.pet.ui.dialog;

import android.view.View;

public interface DialogButtonListener {
    void onPositiveClick(AlertDialogFragmentJ alertDialogFragment, View v);

    void onNegativeClick(AlertDialogFragmentJ alertDialogFragment, View v);
}
