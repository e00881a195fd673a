/*
 * Centered dialog for entering a foster service name and price, optionally prefilled with existing
 * values. onCreateDialog builds the window, fills the fields, limits the price to one decimal
 * place and wires the OK button. The OK handler checks the name first, then the price, and hands
 * both trimmed strings to the listener before closing. Closing the dialog any other way reports
 * nothing to the listener.
 */
package net.galsabex.pet.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.CommonDialogFragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import net.galsabex.pet.R;
import net.galsabex.pet.utils.PetUtils;

/**
 * 寄养服务弹出框
 */
public class FosterServiceDialogFragment extends CommonDialogFragment {

    private AppCompatEditText nameEdit, priceEdit;

    private ServiceConfirmListener listener;
    private String serviceName;
    private String servicePrice;
    private AppCompatTextView okView;

    /**
     * The values are only stored here and applied in onCreateDialog; a null or empty value leaves
     * its field blank.
     */
    public FosterServiceDialogFragment(String serviceName, String servicePrice, ServiceConfirmListener listener) {
        this.serviceName = serviceName;
        this.servicePrice = servicePrice;
        this.listener = listener;
    }


    public void bindOkClick() {
        // Validation stops at the first failure, so an empty name shows only the name tip even
        // when the price is also invalid.
        okView.setOnClickListener(v -> {
            String serviceName = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(serviceName)) {
                ToastUtils.showLong(getString(R.string.input_service_name));
                return;
            }

            String price = priceEdit.getText().toString().trim();
            // An empty price, a price that does not parse or a parsed value of 0 is rejected.
            // limitDecimalInput allows one decimal place, so the price is parsed as a decimal.
            if (TextUtils.isEmpty(price) || parsePrice(price) == 0) {
                ToastUtils.showLong(getString(R.string.input_price_tips));
                return;
            }
            // The listener receives the trimmed text, not the parsed number: an entry of "12.5" is
            // passed on as "12.5".
            listener.onConfirm(serviceName, price);
            // Hides the keyboard for both fields because either one may hold focus.
            KeyboardUtils.hideSoftInput(nameEdit);
            KeyboardUtils.hideSoftInput(priceEdit);
            dismiss();

        });

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CentreDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_foster_service);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        nameEdit = dialog.findViewById(R.id.pet_service_name_et);
        priceEdit = dialog.findViewById(R.id.price_et);
        if (!TextUtils.isEmpty(serviceName)) {
            nameEdit.setText(serviceName);
        }
        if (!TextUtils.isEmpty(servicePrice)) {
            priceEdit.setText(servicePrice);
        }
        okView = dialog.findViewById(R.id.ok_tv);
        // Allows at most one digit after the decimal point in the price field.
        PetUtils.getInstance().limitDecimalInput(priceEdit, 1);

        bindOkClick();

        return dialog;
    }


    /**
     * Maps any text that Double.parseDouble rejects to 0, so the caller treats it like a zero
     * price. For example, "abc" and "0.0" both give 0 and are rejected, while "12.5" gives 12.5
     * and passes.
     */
    private static double parsePrice(String price) {
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface ServiceConfirmListener {
        void onConfirm(String serviceName, String servicePrice);
    }
}
