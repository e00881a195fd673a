/*
 * Shows a full-screen FullDialog notice whose message comes from the optional "msg" argument. The
 * dialog closes when the OK view is tapped.
 */
package net.galsabex.pet.ui.answer.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.CommonDialogFragment
import net.galsabex.pet.R
import net.galsabex.pet.weight.FullDialog

class MissDialogFragment : CommonDialogFragment() {

    val msgKey = "msg"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FullDialog(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.answer_dialog_miss, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val msg = it.getString(msgKey, "")
            // An empty or missing message leaves the text that the layout already puts in tv_msg,
            // so the argument only replaces it when it has content.
            if (msg.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_msg).text = msg
            }
        }
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
