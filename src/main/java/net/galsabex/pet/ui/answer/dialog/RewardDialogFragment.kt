/*
 * Shows a centered CenterDialog that congratulates the user using the ad name from the "ad_name"
 * argument. The dialog closes when the close icon is tapped.
 */
package net.galsabex.pet.ui.answer.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.CommonDialogFragment
import net.galsabex.pet.R
import net.galsabex.pet.weight.CenterDialog

class RewardDialogFragment : CommonDialogFragment() {
    private val adNameKey = "ad_name"
    private val moneyKey = "money"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CenterDialog(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.answer_dialog_reward, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            val adName = getString(adNameKey, "")
            val money = getString(moneyKey, "")
            // Inside the Bundle apply block, this getString call receives a string resource id, so
            // it resolves to the fragment's resource formatter rather than a Bundle lookup. A
            // missing ad name is formatted as an empty string.
            requireView().findViewById<TextView>(R.id.tv_congratulate).text = getString(R.string.answer_format_congratulate, adName)
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
