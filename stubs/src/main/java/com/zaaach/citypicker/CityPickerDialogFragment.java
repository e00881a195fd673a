// Stand-in for citypicker (com.zaaach, a modified 2.0.x fork; not served here): a dialog with the located city, a
// search box and the city list, built in code. The fork sets its list through i(List<City>) (the name the app's
// subclass overrides); the base calls it once with an empty list when the view is made.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialogFragment extends AppCompatDialogFragment {
    private final List<City> allCities = new ArrayList<>();
    private final List<City> shown = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private TextView locatedView;
    private EditText searchBox;
    private LocatedCity locatedCity;
    private int locateState = LocateState.SUCCESS;
    private boolean enableAnim;
    private OnPickListener onPickListener;
    private boolean picked;

    public void enableAnimation(boolean enable) { this.enableAnim = enable; }

    public void setLocatedCity(LocatedCity location) {
        this.locatedCity = location;
        this.locateState = location == null ? LocateState.FAILURE : LocateState.SUCCESS;
        showLocated();
    }

    public void setOnPickListener(OnPickListener listener) { this.onPickListener = listener; }

    public void locationChanged(LocatedCity location, int state) {
        this.locatedCity = location;
        this.locateState = state;
        showLocated();
    }

    /** The fork's "set the cities" call: replaces the list shown. */
    public void i(List<City> cities) {
        allCities.clear();
        if (cities != null) allCities.addAll(cities);
        filter(searchBox == null ? "" : searchBox.getText().toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * dp);
        searchBox = new EditText(requireContext());
        searchBox.setHint("输入城市名或拼音查询");
        searchBox.setSingleLine(true);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { filter(s.toString()); }

            @Override public void afterTextChanged(Editable s) { }
        });
        root.addView(searchBox, new LinearLayout.LayoutParams(-1, -2));
        locatedView = new TextView(requireContext());
        locatedView.setPadding(pad, pad, pad, pad);
        locatedView.setGravity(Gravity.CENTER_VERTICAL);
        locatedView.setOnClickListener(v -> {
            if (locateState == LocateState.SUCCESS && locatedCity != null && locatedCity.getName() != null
                    && !locatedCity.getName().isEmpty()) {
                pick(0, locatedCity);
            } else if (locateState == LocateState.FAILURE) {
                locateState = LocateState.LOCATING;
                showLocated();
                if (onPickListener != null) onPickListener.onLocate();
            }
        });
        root.addView(locatedView, new LinearLayout.LayoutParams(-1, -2));
        ListView list = new ListView(requireContext());
        listAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(listAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(position, shown.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        showLocated();
        i(new ArrayList<>());
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        picked = false;
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (enableAnim) window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!picked && onPickListener != null) onPickListener.onCancel();
    }

    private void pick(int position, City city) {
        picked = true;
        dismiss();
        if (onPickListener != null) onPickListener.onPick(position, city);
    }

    private void showLocated() {
        if (locatedView == null) return;
        String text;
        if (locateState == LocateState.LOCATING) text = "正在定位...";
        else if (locateState == LocateState.FAILURE) text = "定位失败，点击重试";
        else text = locatedCity == null ? "正在定位..." : "当前定位：" + locatedCity.getName();
        locatedView.setText(text);
    }

    private void filter(String key) {
        shown.clear();
        String k = key.trim().toLowerCase();
        for (City c : allCities) {
            if (k.isEmpty() || (c.getName() != null && c.getName().contains(k))
                    || (c.getPinyin() != null && c.getPinyin().toLowerCase().startsWith(k))) shown.add(c);
        }
        if (listAdapter == null) return;
        List<String> names = new ArrayList<>();
        for (City c : shown) names.add(c.getName());
        listAdapter.clear();
        listAdapter.addAll(names);
    }
}
