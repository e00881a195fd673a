/*
 * Loading dialog with an optional message and a progress bar that callers can update while it is
 * shown. The message comes from the msg argument and is read once, when the view is created.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.CommonDialogFragment
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.weight.CenterDialog
import net.galsabex.pet.weight.RoundProgressBarWidthNumber

class LoadingDialogFragment : CommonDialogFragment() {

    val msgKey = "msg"

    /**
     * Does nothing when the view is not created yet or is already gone, so progress sent before
     * onViewCreated or after dismissal is dropped, not stored.
     */
    fun updateProgress(progress: Int) {
        if (view?.findViewById<RoundProgressBarWidthNumber>(ViewIds.rpb_loading) != null) {
            requireView().findViewById<ProgressBar>(ViewIds.rpb_loading).progress = progress
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CenterDialog(context!!)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or empty msg leaves tv_loading as the layout defines it; any text sets it and
        // makes it visible.
        arguments?.getString(msgKey, "")?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<TextView>(ViewIds.tv_loading).text = it
                requireView().findViewById<TextView>(ViewIds.tv_loading).visibility = View.VISIBLE
            }
        }
    }
}
