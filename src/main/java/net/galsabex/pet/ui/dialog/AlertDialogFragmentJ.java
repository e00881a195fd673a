/*
 * Shows a centered alert with a title, an optional message and one or two buttons. Callers
 * configure it through one of the chained setters before showing it. The setters only store values
 * in fields, and onViewCreated later copies them into the inflated dialog_alert_j layout through
 * bindViews. The last setter called decides whether the cancel button and its divider are shown,
 * since only setTextsWithCancelAndOk sets showCancel to true. Both buttons pass the click to the
 * optional listener and then dismiss.
 */
package net.galsabex.pet.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.CommonDialogFragment;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.CenterDialog;

/**
 * 提示信息类型的dialog
 *
 */
public class AlertDialogFragmentJ extends CommonDialogFragment {

    /**
     * These defaults are empty strings. An unset message leaves tv_msg as the layout defines it,
     * and unset button texts keep the layout's own labels.
     */
    private String title = "";
    private String message = "";
    private String cancelText = "";
    private String okText = "";
    /**
     * Optional: when it is null, both buttons only dismiss the dialog.
     */
    private DialogButtonListener listener = null;
    private boolean showCancel = false;

    /**
     * Resets showCancel, but leaves okText, cancelText and listener from any earlier setter call
     * as they were.
     */
    public AlertDialogFragmentJ setTexts(String title, String message) {
        showCancel = false;
        this.title = title;
        this.message = message;
        return this;
    }

    /**
     * 创建dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // No content view is set here; the fragment supplies it through onCreateView.
        CenterDialog dialog = new CenterDialog(getActivity());
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_alert_j, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews reads the fields at this point, so setter calls made after the view exists do
        // not reach the shown dialog unless bindViews is called again.
        bindViews(view);
    }

    public AlertDialogFragmentJ setTextsWithListener(String title, String message, DialogButtonListener listener) {
        showCancel = false;
        this.title = title;
        this.message = message;
        this.listener = listener;
        return this;
    }

    public AlertDialogFragmentJ setTextsWithOkListener(String title, String message, String okText, DialogButtonListener listener) {
        showCancel = false;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.listener = listener;
        return this;
    }

    public AlertDialogFragmentJ setTextsWithCancelAndOk(String title, String message, String okText, String cancelText, DialogButtonListener listener) {
        showCancel = true;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listener = listener;
        return this;
    }

    /**
     * 设置数据
     */
    public void bindViews(View view) {


        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        // A null or empty message leaves tv_msg untouched. A non-empty one is made visible and
        // scrollable so long text can be read inside the dialog.
        if (!TextUtils.isEmpty(message)) {
            TextView msgView = view.findViewById(R.id.tv_msg);
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(message);
            msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        if (!TextUtils.isEmpty(cancelText))
            ((TextView) view.findViewById(R.id.tv_cancel)).setText(cancelText);
        if (!TextUtils.isEmpty(okText))
            ((TextView) view.findViewById(R.id.tv_ok)).setText(okText);
        // The listener field is read at click time, not at bind time. dismiss runs whether or not
        // a listener is set.
        view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
            if (listener != null)
                listener.onPositiveClick(this, view1);
            dismiss();
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(view12 -> {
            if (listener != null)
                listener.onNegativeClick(this, view12);

            dismiss();
        });

        // The cancel button and the v_line divider are always shown or hidden together.
        if (showCancel) {

            view.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
            view.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        } else {

            view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.v_line).setVisibility(View.GONE);
        }

    }

}
