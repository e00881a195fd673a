/*
 * Holds no state. Because all four methods have defaults, an empty implementation is valid and
 * ignores both clicks.
 */
package net.galsabex.pet.ui.dialog;

import android.view.View;

/**
 * Clicks on a CommonDialog's two buttons. Callers implement either pair: onPositiveClick /
 * onNegativeClick, or onConfirm / onCancel (which the first pair calls by default).
 */
public interface DialogClickListener {
    /**
     * An override of this that does not call onConfirm means onConfirm never runs for the positive
     * button.
     */
    default void onPositiveClick(CommonDialog dialog, View view) {
        onConfirm(dialog, view);
    }

    default void onNegativeClick(CommonDialog dialog, View view) {
        onCancel(dialog, view);
    }

    default void onConfirm(CommonDialog dialog, View view) {
    }

    default void onCancel(CommonDialog dialog, View view) {
    }
}
