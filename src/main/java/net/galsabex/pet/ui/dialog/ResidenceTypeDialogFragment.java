/*
 * Dialog that lets the user pick one of three residence options, coded 1, 2 or 3, and reports the
 * code through an IndexCallback when the OK text is tapped. A starting code can be set with
 * setSelectedType before the dialog is built. onCreateDialog inflates the layout, looks up the
 * four views, wires the click handlers and then highlights that code's row. Each option tap
 * repaints all three rows so that only the tapped one is yellow.
 */
package net.galsabex.pet.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.CommonDialogFragment;

import net.galsabex.pet.R;
import net.galsabex.pet.ui.foster.apply.listener.IndexCallback;
import net.galsabex.pet.weight.BottomMenuDialog;

public class ResidenceTypeDialogFragment extends CommonDialogFragment {

    private IndexCallback listener;
    /**
     * 0 means nothing has been chosen; OK still reports 0 as it is.
     */
    private int selectedType = 0;
    private AppCompatTextView okTv;
    private View unitResidenceView;
    private View apartmentView;
    private View villaView;

    private void initListeners() {
        unitResidenceView.setOnClickListener(v -> {
            unitResidenceView.setBackgroundResource(R.color.base_yellow);
            apartmentView.setBackgroundResource(R.color.base_g_1);
            villaView.setBackgroundResource(R.color.base_g_1);
            selectedType = 1;
        });

        apartmentView.setOnClickListener(v -> {
            unitResidenceView.setBackgroundResource(R.color.base_g_1);
            apartmentView.setBackgroundResource(R.color.base_yellow);
            villaView.setBackgroundResource(R.color.base_g_1);
            selectedType = 2;
        });

        villaView.setOnClickListener(v -> {
            unitResidenceView.setBackgroundResource(R.color.base_g_1);
            apartmentView.setBackgroundResource(R.color.base_g_1);
            villaView.setBackgroundResource(R.color.base_yellow);
            selectedType = 3;
        });

        // With no listener set, OK only closes the dialog and reports nothing.
        okTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onIndexSelected(selectedType);
            }
            dismiss();
        });
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    /**
     * Paints only the given row yellow and leaves the others as the layout draws them; a value
     * outside 1 to 3 changes nothing. The views must already be looked up, so this only works once
     * onCreateDialog has run.
     */
    public void updateSelection(int selectedType) {
        switch (selectedType) {
            case 1 -> unitResidenceView.setBackgroundResource(R.color.base_yellow);
            case 2 -> apartmentView.setBackgroundResource(R.color.base_yellow);
            case 3 -> villaView.setBackgroundResource(R.color.base_yellow);
        }
    }

    /**
     * Only stores the value. Call it before the dialog is built, because after that the highlight
     * changes only through updateSelection or a tap.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomMenuDialog dialog = new BottomMenuDialog(getActivity());
        dialog.setContentView(R.layout.dialog_residential_type);
        okTv = dialog.findViewById(R.id.ok_tv);
        unitResidenceView = dialog.findViewById(R.id.unit_residence_view);
        apartmentView = dialog.findViewById(R.id.apartment_view);
        villaView = dialog.findViewById(R.id.villa_view);

        initListeners();  // 初始化点击事件监听器
        updateSelection(selectedType);  // 更新初始选择状态

        return dialog;
    }
}
