/*
 * Shows an invitation result dialog: two counts from the arguments bundle fill format strings, a
 * close icon dismisses it, and one text button opens either the sign screen or the login screen.
 * onCreateDialog supplies the dialog, onCreateView inflates the layout, and onViewCreated wires
 * the clicks and fills the text once the view exists.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.CommonDialogFragment
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.ui.web.sign.SignActivity
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.weight.CenterDialog

class InvitationScoreDialog : CommonDialogFragment() {
    /**
     * Bundle keys for the two Int arguments; callers put their values under these names before the
     * dialog is shown.
     */
    val userNumKey = "user_num"

    val scoreNumKey = "score_num"

    /**
     * Picks the target screen by the CommonUtils login check; only the sign path dismisses, so
     * after the login path the dialog is still showing when the user comes back.
     */
    private fun goToSignOrLogin() {
        if (CommonUtils.instance.isLoggedIn()) {
            startActivity(
                Intent(
                    activity,
                    SignActivity::class.java
                )
            )
            dismiss()
        } else {
            startActivity(
                Intent(
                    activity,
                    LoginActivity::class.java
                )
            )
        }

    }
    override fun onCreateDialog(savedInstanceState: Bundle?):Dialog {
        return CenterDialog(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_invitation_score, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(ViewIds.ivCancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.tvLookScoreStore).setOnClickListener {
            goToSignOrLogin()
        }
        // Without arguments both counts keep the layout's text; a missing key reads as 0, so
        // user_num 3 with no score_num shows 3 and 0.
        arguments?.let {
            requireView().findViewById<AppCompatTextView>(ViewIds.tvUserNum).text =
                getString(R.string.dialog_format_invitation_user_num,it.getInt(userNumKey, 0))
            requireView().findViewById<AppCompatTextView>(ViewIds.tvScoreNum).text =
                getString(R.string.dialog_format_score_add_num,it.getInt(scoreNumKey, 0))
        }
    }
}
