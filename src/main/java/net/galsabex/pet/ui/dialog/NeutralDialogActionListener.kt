/*
 * Extends the two-button dialog callback with a third, neutral button.
 */
package net.galsabex.pet.ui.dialog

import android.view.View

/**
 * 三个按钮 监听
 */
interface NeutralDialogActionListener : DialogActionListener {
    fun onNeutralClick(dialog: AlertDialogFragment, tag: View)
}
