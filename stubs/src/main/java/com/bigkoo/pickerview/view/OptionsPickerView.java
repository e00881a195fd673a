// Stand-in for Android-PickerView 4.x (not served here): one or two linked wheels (NumberPickers) in a dialog; OK
// calls the OnOptionsSelectListener with the chosen indexes. Items show their toString().
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        dialog = null;
    }

    @Override
    protected Dialog createDialog() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker wheel1 = new NumberPicker(context);
        final NumberPicker wheel2 = new NumberPicker(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1);
        wheels.addView(wheel1, lp);
        fill(wheel1, options1Items);
        if (options2Items != null) {
            wheels.addView(wheel2, new LinearLayout.LayoutParams(0, -2, 1));
            fill(wheel2, options2Items.isEmpty() ? null : options2Items.get(0));
            wheel1.setOnValueChangedListener((picker, oldVal, newVal) ->
                    fill(wheel2, newVal < options2Items.size() ? options2Items.get(newVal) : null));
        }
        return new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) {
                        listener.onOptionsSelect(wheel1.getValue(), options2Items != null ? wheel2.getValue() : 0, 0, wheels);
                    }
                })
                .create();
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] names = new String[Math.max(n, 1)];
        names[0] = "";
        // Items show String.valueOf here, so a null item reads "null" and an IPickerViewData item
        // shows its toString(); the library's wheel shows an empty string for null and
        // getPickerViewText() for IPickerViewData items.
        for (int i = 0; i < n; i++) names[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }
}
