/*
 * Shows a full-width comment input sheet anchored to the bottom of the screen, prefilled from the
 * "msg" argument. It reports edits and submissions to an optional CommentInputListener. Pressing
 * the IME send action hides the keyboard, passes the trimmed text to onCommentSubmit and clears
 * the field. A text watcher forwards every edit to onTextChange. The keyboard is then requested
 * through a layout listener, and all of this setup runs only when arguments were supplied.
 */
package net.galsabex.pet.ui.answer.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.CommonDialogFragment
import com.blankj.utilcode.util.KeyboardUtils
import net.galsabex.pet.R

class InputDialogFragment : CommonDialogFragment() {
    val msgKey = "msg"
    /**
     * Set by the caller. While it is null, submissions and text changes are dropped.
     */
    var listener: CommentInputListener? = null

    /**
     * 显示软键盘
     */
    private fun showKeyboard() {
        requireView().findViewById<EditText>(R.id.et_comment).isFocusable = true
        requireView().findViewById<EditText>(R.id.et_comment).isFocusableInTouchMode = true
        requireView().findViewById<EditText>(R.id.et_comment).requestFocus()
        // The listener calls showSoftInput again on every global layout pass and removes itself
        // only after a call returns true, so the request keeps repeating until the keyboard
        // accepts it.
        requireView().findViewById<EditText>(R.id.et_comment).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE)
                if (imm is InputMethodManager) {
                    val show = imm.showSoftInput(requireView().findViewById<EditText>(R.id.et_comment), 0)
                    if (show) {
                        requireView().findViewById<EditText>(R.id.et_comment).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })
    }

    override fun dismissAllowingStateLoss() {
        // Dismissal is skipped if the fragment has no activity, the activity is finishing, or the
        // dialog is missing or not showing.
        if (activity != null && !requireActivity().isFinishing && dialog != null && requireDialog().isShowing) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(context!!, R.style.CommentDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设定点击外部可以取消
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            val decorView = window.decorView
            decorView.setPadding(0, 0, 0, 0)
            //设定位置
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.answer_dialog_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            val msg = getString(msgKey, "")
            requireView().findViewById<EditText>(R.id.et_comment).setText(msg)
            // Moves the cursor to the end of the prefilled text; for example, "hello" puts it at
            // index 5.
            requireView().findViewById<EditText>(R.id.et_comment).setSelection(msg.length)
            // Only IME_ACTION_SEND is consumed. It submits the trimmed text (so "  hi " arrives as
            // "hi") and returns true. Any other action returns false so default handling
            // continues.
            requireView().findViewById<EditText>(R.id.et_comment).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    KeyboardUtils.hideSoftInput(requireView().findViewById<EditText>(R.id.et_comment))
                    listener?.apply { onCommentSubmit(requireView().findViewById<EditText>(R.id.et_comment).text.toString().trim()) }
                    // Clearing the field fires the text watcher added below, so after each submit
                    // the listener also receives onTextChange with an empty string.
                    requireView().findViewById<EditText>(R.id.et_comment).setText("")
                    true
                } else {
                    false
                }
            }
            // The watcher is attached after the prefill, so the initial "msg" text is never
            // reported through onTextChange.
            requireView().findViewById<EditText>(R.id.et_comment).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        listener?.apply { onTextChange(s.toString()) }
                    }
                }
            })

            showKeyboard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface CommentInputListener {
        fun onCommentSubmit(text: String?)
        fun onTextChange(text: String?)
    }
}
