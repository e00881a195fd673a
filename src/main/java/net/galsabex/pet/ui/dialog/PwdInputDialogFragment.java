/*
 * Centered payment dialog that shows an amount and a six-digit password field. show adds the
 * fragment and then raises the keyboard after 200 ms. A text watcher hands the password to the
 * listener as soon as six characters are present and then closes the dialog. Closing goes through
 * the overridden dismiss, which also hides the keyboard and schedules a later super.dismiss.
 * setAmount and setPasswordListener take effect only when called before the dialog is created and
 * before input completes.
 */
package net.galsabex.pet.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.CommonDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dorvovex.common.plugin.view.PasswordInputView;

import net.galsabex.pet.R;

/**
 * <p>描述：微信支付样式密码框</p>
 */
public class PwdInputDialogFragment extends CommonDialogFragment {


    private PasswordInputView passwordInput;

    private ImageView closeIcon;

    private TextView moneyView;

    private String amount;
    private PasswordListener listener;

    /**
     * 关闭输入键盘
     */
    public void dismissDelayed() {
        // Does nothing until onCreateDialog has assigned passwordInput. After that, it hides the
        // keyboard at once and schedules super.dismiss 500 ms later on the calling thread's
        // looper.
        if (passwordInput != null) {
            new Handler().postDelayed(() -> {
                super.dismiss();
            }, 500);
            KeyboardUtils.hideSoftInput(passwordInput);
        }
    }

    public void bindListeners() {
        // The close icon goes through the overridden dismiss, so it also hides the keyboard.
        closeIcon.setOnClickListener(v -> dismiss());
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the length is exactly 6, which happens on the sixth digit. The
                // string is trimmed before it reaches the listener.
                if (s.length() == 6) {
                    //密码输入满6位,隐藏弹框
                    listener.onPasswordInput(s.toString().trim());
                    dismiss();
                }
            }
        });
    }

    /**
     * 支付弹框--延时弹出键盘
     */
    public void showKeyboardDelayed() {
        // The 200 ms delay lets the dialog window appear before the keyboard is requested.
        new Handler().postDelayed(() -> {
            KeyboardUtils.showSoftInput(passwordInput);
        }, 200);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard and schedules the delayed close, then closes right away through the
        // parent.
        dismissDelayed();
        super.dismiss();
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pwd_input);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        closeIcon = dialog.findViewById(R.id.ic_close);
        moneyView = dialog.findViewById(R.id.money_tv);
        TextView title = dialog.findViewById(R.id.procedures_tv);
        passwordInput = dialog.findViewById(R.id.et_pay_password);
        // An empty or unset amount keeps the text that the layout defines.
        if (!TextUtils.isEmpty(amount)) {
            moneyView.setText(amount);
        }
        bindListeners();
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // super.show commits the fragment transaction asynchronously, so the keyboard request is
        // delayed until the dialog can exist.
        super.show(manager, tag);
        showKeyboardDelayed();
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public interface PasswordListener {
        void onPasswordInput(String password);
    }
}
