/*
 * Loading dialog without progress; its message is set through setMessage and shown in
 * onViewCreated only when non-empty.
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

class LoadingNormalDialogFragment : CommonDialogFragment() {

    val msgKey = "msg"


    /**
     * Dismisses only when isVisible is true, so calling it on a dialog that was never shown or is
     * already hidden does nothing.
     */
    fun dismissIfVisible() {
        if (isVisible)
            dismiss()
    }

    /**
     * Replaces the whole arguments bundle with one holding only msg; onViewCreated reads it once,
     * so it must be called before the view is created to be shown.
     */
    fun setMessage(msg:String){
        val bundle = Bundle()
        bundle.putString(msgKey,msg)
        arguments = bundle
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CenterDialog(context!!)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_loading_normal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(msgKey, "")?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<TextView>(ViewIds.tv_loading).text = it
                requireView().findViewById<TextView>(ViewIds.tv_loading).visibility = View.VISIBLE
            }
        }
    }
}
