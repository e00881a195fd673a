/*
 * Builds an AlertDialog from public fields, which must be set before the fragment creates its
 * dialog. A title, message or button is added only when its field is non-null. Positive and
 * negative clicks are forwarded to their listeners if set, and the neutral button has no listener
 * of its own. The dialog is shown here as well as returned.
 */
package net.galsabex.pet.weight;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

public class AlertDialogFragment extends DialogFragment {
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;
    public String title;
    public String message;
    private boolean canceledOnTouchOutside = true;
    @Override

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (title != null) {
            builder.setTitle(title);
        }

        if (message != null) {
            builder.setMessage(message);
        }

        if (positiveText != null) {
            // The listener is read at click time, so it may be assigned after the dialog is built;
            // a null listener only closes the dialog.
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, which);
                    }
                }
            });
        }

        if (neutralText != null) {
            // A null listener means the neutral button just dismisses the dialog.
            builder.setNeutralButton(neutralText, null);
        }

        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, which);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // The field starts true, so a tap outside cancels the dialog.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
