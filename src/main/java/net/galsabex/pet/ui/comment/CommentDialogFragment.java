/*
 * Shows a comment input dialog pinned to the bottom of the screen at full width. Its hint, saved
 * draft and send action all come from a ReplyInputCallback. onCreateDialog builds the window,
 * binds the EditText, wires the Rx listeners, then takes focus and keeps asking for the soft
 * keyboard. The hint and draft are read from the listener only once, while the dialog is created,
 * so setListener must be called before that for them to appear. The send action and the draft
 * write-back in onDismiss and onCancel read the listener when they run.
 */
package net.galsabex.pet.ui.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import net.galsabex.pet.R;

public class CommentDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateDialog; clearText, onDismiss and onCancel dereference it, so they need
     * the dialog to have been created first.
     */
    private EditText inputField;
    private InputMethodManager inputMethodManager;
    private ReplyInputCallback listener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog
                = new Dialog(getActivity(), R.style.CommentDialogStyle);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_fragment_comment_layout);
        // A touch outside cancels the dialog, which runs onCancel and saves the typed text as the
        // draft.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Changes the window's existing attributes and sets them back, so the dialog sits at
            // the bottom and spans the full width.
            WindowManager.LayoutParams p = window.getAttributes();
            p.gravity = Gravity.BOTTOM;
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(p);
        }
        // The layout must contain et_comment, or inputField is null and the calls below fail.
        inputField = (EditText) dialog.findViewById(R.id.et_comment);
        setupInputListeners();


        setupFocus();
        return dialog;
    }

    /**
     * Without a listener the hint falls back to the resource and no draft is restored, and the
     * send subscription ignores the send action.
     */
    private void setupInputListeners() {

        if (listener != null) {
            inputField.setHint(listener.getHintText());
            inputField.setText(listener.getReplyContent());
            // The cursor is put after the restored draft. getReplyContent() must not return null.
            inputField.setSelection(listener.getReplyContent().length());
        } else {
            inputField.setHint(R.string.base_hint_comment);
            inputField.setSelection(0);
        }

        // Send the comment when the IME send action is pressed with non-empty text
        com.jakewharton.rxbinding2.widget.RxTextView.editorActions(inputField)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer typeValue) throws Exception {
                        // Passes only the send action, and only when the text is non-empty after
                        // trimming; for example "   " is blocked.
                        return typeValue == EditorInfo.IME_ACTION_SEND && !TextUtils.isEmpty(inputField.getText().toString().trim());
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (listener != null) {
                            // Sends the trimmed text but does not clear the field; the caller
                            // clears it with clearText after the reply goes out.
                            listener.sendReply(inputField.getText().toString().trim());
                        }
                    }
                });

        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(inputField)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .debounce(600L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                    }
                });
    }

    private void setupFocus() {
        inputField.setFocusable(true);
        inputField.setFocusableInTouchMode(true);
        // Focus comes first so the soft-input request below targets this field.
        inputField.requestFocus();

        // Keep requesting the soft keyboard on layout passes until it is shown
        inputField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Looked up again on each layout pass until the keyboard actually shows.
                inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    if (inputMethodManager.showSoftInput(inputField, 0)) {
                        // Removed only after showSoftInput reports success. Until then, each
                        // layout pass tries again.
                        inputField.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }


        });
    }

    public void clearText() {

        inputField.setText("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if (listener != null) {
            // Saves the untrimmed text, so a reopened dialog shows exactly what was left, spaces
            // included.
            listener.setReplyContent(inputField.getText().toString());
        }
        super.onDismiss(dialog);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            // The same draft write-back as onDismiss, for closing by back press or an outside
            // touch.
            listener.setReplyContent(inputField.getText().toString());
        }
        super.onCancel(dialog);
    }

    public void setListener(ReplyInputCallback listener) {

        this.listener = listener;
    }


}
