// Stand-in for Android-PickerView 4.x (not served here): the chosen option indexes (one per wheel).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
