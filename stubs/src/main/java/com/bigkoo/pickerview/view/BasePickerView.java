// Stand-in for Android-PickerView 4.x (not served here): a picker shown as a dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;

public abstract class BasePickerView {
    protected Dialog dialog;

    protected abstract Dialog createDialog();

    /**
     * This stub always shows a platform Dialog, built once and reused until dialog is cleared; the
     * library by default adds its picker view over the activity window and uses a dialog only in
     * its dialog mode.
     */
    public void show() {
        if (dialog == null) dialog = createDialog();
        dialog.show();
    }
}
