/*
 * Shows a privacy consent dialog, centred on screen, that the back key cannot close, so the user
 * must pick one of its buttons. onCreateDialog builds the window and attaches the key listener.
 * onCreateView inflates the layout, and onViewCreated wires the buttons. Accepting calls the
 * listener given to setConfirmListener and then dismisses. Declining releases all video and
 * finishes the host activity, and the link text opens the privacy page in WebActivity.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.CommonDialogFragment
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.ui.web.WebActivity
import net.galsabex.pet.utils.SpanUtils
import net.galsabex.pet.video.VideoManager
import net.galsabex.pet.weight.CenterDialog

class PrivacyDialog : CommonDialogFragment() {
    /**
     * Each getter looks the view up again on every access through requireView, so it only works
     * between onCreateView and onDestroyView and throws outside that window.
     */
    private val tvMsg: TextView get() = requireView().findViewById(ViewIds.tvMsg)
    private val tvAllPrivacy: AppCompatTextView get() = requireView().findViewById(ViewIds.tvAllPrivacy)

    private val tvOk: TextView get() = requireView().findViewById(ViewIds.tvOk)
    private val tvCancel: TextView get() = requireView().findViewById(ViewIds.tvCancel)

    /**
     * Set through setConfirmListener and null when none is given, in which case OK only dismisses
     * the dialog.
     */
    private var confirmListener: OnConfirmListener? = null

    // Consumes the back key so the dialog cannot be dismissed without a choice
    private object BackKeyListener : DialogInterface.OnKeyListener {

        /**
         * Returns true for both the down and up events of the back key, which consumes them; any
         * other key returns false and keeps its default handling.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CenterDialog(context!!)
        dialog.setOnKeyListener(BackKeyListener)
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_privacy, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the message text scroll inside the view's own bounds.
        tvMsg.movementMethod = ScrollingMovementMethod.getInstance()
        val spanUtils = SpanUtils()
        spanUtils.append(getString(R.string.dialog_see_all_content))
        spanUtils.append(getString(R.string.dialog_privacy))
        spanUtils.setForegroundColor(ContextCompat.getColor(App.getApplication(), R.color.base_m_22))
        tvAllPrivacy.text = spanUtils.create()

        tvAllPrivacy.setOnClickListener { openPrivacyPolicy() }
        // Cancel does not just close the dialog: it releases every video through VideoManager and
        // finishes the host activity.
        tvCancel.setOnClickListener { releaseVideoAndFinish() }

        tvOk.setOnClickListener {

            confirmListener?.onConfirm()
            dismiss()
        }
    }

    private fun releaseVideoAndFinish() {
        VideoManager.releaseAll()
        activity?.finish()
    }

    private fun openPrivacyPolicy() {
        // Skipped when the fragment has no context, so no page is opened after detach.
        context?.let {
            val intent = Intent(it, WebActivity::class.java)
            intent.putExtra(
                "key_title",
                getString(R.string.base_user_privacy_protocol)
            )
            intent.putExtra("key_url", "https://pm.company.example/forward/privacy.html")
            startActivity(intent)
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }


    fun setConfirmListener(listener: OnConfirmListener): PrivacyDialog {
        confirmListener = listener
        return this
    }
}
