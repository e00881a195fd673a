/*
 * Dialog listener whose confirm button opens AuthenticationIDCardActivity from the given activity,
 * passing the stored state as the "state" extra.
 */
package net.galsabex.pet.ui.msg.im

import android.app.Activity
import android.content.Intent
import android.view.View
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.wallet.AuthenticationIDCardActivity

class AuthPromptListener(private val activity: Activity, private val state: Int) : DialogActionListener {
    override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
        val intent = Intent(activity, AuthenticationIDCardActivity::class.java)
        intent.putExtra("state", state)
        activity.startActivity(intent)
    }

    /**
     * Cancelling starts no activity and changes no state.
     */
    override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {

    }

}
