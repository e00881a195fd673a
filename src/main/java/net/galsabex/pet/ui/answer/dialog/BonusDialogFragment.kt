/*
 * Shows a full-screen FullDialog prompt that includes a money amount taken from the "money"
 * argument and offers two choices. Choosing to stay only closes the dialog. Choosing to leave
 * closes it, sets the host activity's result to canceled and finishes that activity.
 */
package net.galsabex.pet.ui.answer.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.CommonDialogFragment
import net.galsabex.pet.R
import net.galsabex.pet.weight.FullDialog

class BonusDialogFragment : CommonDialogFragment() {
    val moneyKey = "money"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FullDialog(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.answer_dialog_bonus_prompt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments bundle or the key is missing, this yields an empty string, so the
        // formatted prompt still renders.
        val money = arguments?.getString(moneyKey, "") ?: ""
        requireView().findViewById<TextView>(R.id.tv_give_up_prompt).text = getString(R.string.answer_format_bonus, money)
        requireView().findViewById<TextView>(R.id.tv_stay).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_leave).setOnClickListener {
            dismiss()
            // Both activity calls are skipped without error if the fragment is no longer attached
            // to an activity.
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
