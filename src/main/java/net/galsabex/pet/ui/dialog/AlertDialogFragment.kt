/*
 * Shows a centered alert with a message and one, two or three buttons, set up through chained
 * setters before it is shown. Each setter only stores text, the cancel-visibility flag and the
 * listener in fields, then returns this. No view is touched until onViewCreated calls updateViews,
 * which copies those fields into the inflated layout. Every button click reports to the stored
 * listener, if there is one, and then dismisses the dialog, so a null listener gives buttons that
 * only close it.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.CommonDialogFragment
import androidx.fragment.app.FragmentManager
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.weight.CenterDialog

open class AlertDialogFragment: CommonDialogFragment() {
    /**
     * Receives every button click. The middle button reports only when this object is also a
     * NeutralDialogActionListener.
     */
    private var listener: DialogActionListener? = null
    private var cancelVisible = false
    /**
     * message is always written to tv_msg, even when empty. The three button texts below replace
     * the layout's labels only when non-empty, and a non-empty middleText also makes the middle
     * row visible.
     */
    private var message = ""
    private var cancelText = ""
    private var okText = ""
    private var middleText = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is built.
        return CenterDialog(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_alert, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateViews()
    }

    /**
     * Runs only from onViewCreated, so setter calls made after the view exists do not reach the
     * screen until the view is created again.
     */
    private fun updateViews() {
        requireView().findViewById<TextView>(ViewIds.tv_msg).text = message

        if (cancelText.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.tv_cancel).text = cancelText
        }

        if (okText.isNotEmpty()) requireView().findViewById<TextView>(ViewIds.tv_ok).text = okText

        if (middleText.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.rl_middle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tv_middle).text = middleText
            requireView().findViewById<TextView>(ViewIds.tv_middle).setOnClickListener {
                // Only listeners that also implement NeutralDialogActionListener receive the neutral
                // click; any other listener type is ignored and the dialog still dismisses.
                listener.let { middleListener ->
                    if (middleListener is NeutralDialogActionListener) {
                        middleListener.onNeutralClick(this, it)
                    }
                }
                dismiss()
            }
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.rl_middle).visibility = View.GONE
        }

        // The cancel click is wired even when the button is hidden below; cancelVisible changes
        // only its visibility.
        requireView().findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener {
            listener?.onNegativeClick(this, it)
            dismiss()
        }

        requireView().findViewById<TextView>(ViewIds.tv_ok).setOnClickListener {
            listener?.onPositiveClick(this, it)
            dismiss()
        }

        // The divider v_line is shown and hidden together with the cancel button.
        if (cancelVisible) {
            requireView().findViewById<TextView>(ViewIds.tv_cancel).visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.v_line).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.tv_cancel).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.v_line).visibility = View.GONE
        }
    }
    /**
     * An instance that is already added is first removed in its own commit before being shown
     * again. An IllegalStateException from the base show is caught, and the dialog then simply
     * does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded) {
            manager.beginTransaction().remove(this).commit()
        }
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
        }
    }
    /**
     * A message with a single OK button that keeps the layout's label. Cancel is hidden, and no
     * listener is set by this call.
     */
    fun setMessage(title: String, msg: String): AlertDialogFragment {
        cancelVisible = false
        message = msg
        return this
    }
    fun setMessageAndOk(title: String, msg: String, okString: String): AlertDialogFragment {
        cancelVisible = false
        message = msg
        okText = okString
        return this
    }
    fun setMessageAndListener(
        title: String,
        msg: String,
        listener: DialogActionListener?
    ): AlertDialogFragment {
        // Shows cancel and OK with the layout's default labels and reports their clicks to
        // listener.
        cancelVisible = true
        message = msg
        this.listener = listener
        return this
    }
    /**
     * Dialog with 2 buttons
     */
    fun setButtons(
        title: String,
        msg: String,
        okString: String,
        cancelString: String,
        listener: DialogActionListener?
    ): AlertDialogFragment {
        cancelVisible = true
        message = msg
        okText = okString
        cancelText = cancelString
        this.listener = listener
        return this
    }
    /**
     * Dialog with 3 buttons
     */
    fun setButtonsWithMiddle(
        title: String,
        msg: String,
        okString: String,
        cancelString: String,
        middle: String,
        listener: NeutralDialogActionListener?
    ): AlertDialogFragment {
        cancelVisible = true
        message = msg
        okText = okString
        cancelText = cancelString
        middleText = middle
        // The listener is stored in the general listener field. Because its type is
        // NeutralDialogActionListener, the is-check in updateViews lets the middle button call
        // onNeutralClick.
        this.listener = listener
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
