/*
 * Shows a centred dialog with a save-image button and a cancel button. onCreateDialog supplies a
 * CenterDialog, onCreateView inflates the layout, and onViewCreated wires both buttons. Save calls
 * the listener registered through setConfirmListener and then dismisses, while cancel only
 * dismisses. The listener is kept in a plain field and stays null until setConfirmListener is
 * called; until then, save just closes the dialog.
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

/**
 * Describe : 保存图片
 */
class SaveImageDialogFragment : CommonDialogFragment() {

    private var confirmListener: OnConfirmListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CenterDialog(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_save_image, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(ViewIds.tv_save_image).setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        view.findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun setConfirmListener(listener: OnConfirmListener): SaveImageDialogFragment {
        confirmListener = listener
        return this
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
