/*
 * Shows a centered dialog with three choices: retry, later and abandon. Each choice is reported to
 * an optional listener before the dialog closes. Call setListener before showing; without a
 * listener, every button only dismisses.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.CommonDialogFragment
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.weight.CenterDialog

class DynamicMoreDialogFragment : CommonDialogFragment() {

    interface DynamicMoreListener {
        fun onRetry()
        fun onLater()
        fun onAbandon()
    }


    /**
     * Stays null until setListener is called. The click handlers skip the callback when it is
     * null.
     */
    private var listener: DynamicMoreListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CenterDialog(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_dynamic_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.tv_retry).setOnClickListener {
            // The callback runs first and dismiss follows, so the listener sees the choice before
            // the dialog starts closing.
            listener?.onRetry()
            dismiss()
        }
        requireView().findViewById<TextView>(ViewIds.tv_later).setOnClickListener {
            listener?.onLater()
            dismiss()
        }
        requireView().findViewById<TextView>(ViewIds.tv_abandon).setOnClickListener {
            listener?.onAbandon()
            dismiss()
        }
    }

    /**
     * Returns this so creation can be chained, e.g.
     * DynamicMoreDialogFragment().setListener(l).show(...).
     */
    fun setListener(listener: DynamicMoreListener) : DynamicMoreDialogFragment {
        this.listener = listener
         return this
    }


}
