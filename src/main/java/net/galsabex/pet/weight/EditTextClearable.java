/*
 * An EditText that shows a platform clear icon as its end compound drawable whenever it holds
 * text. A text watcher updates the icon after every change, and the constructor updates it once
 * for any starting text. A tap released over the icon empties the field and then calls the
 * ClearCallBack, if one is set.
 */
package net.galsabex.pet.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText with a clear icon at its end while it holds text; tapping the icon empties it and
 * tells the ClearCallBack.
 */
public class EditTextClearable extends AppCompatEditText {

    public interface ClearCallBack {
        void clear();
    }

    private ClearCallBack clearCallBack;
    private final Drawable clearIcon;

    public EditTextClearable(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is sized 1.2 times the text size. For example, 40 px text gives a 48 × 48 px
        // icon.
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        updateIcon();
    }

    public void setClearCallBack(ClearCallBack clearCallBack) {
        this.clearCallBack = clearCallBack;
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawablesRelative();
        // The start, top and bottom drawables are kept, and only the end slot is swapped, so other
        // compound drawables survive.
        setCompoundDrawablesRelative(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is measured from the right edge, inward past the right padding, by the
        // icon's width. With a width of 500, padding of 20 and a 48 px icon, a release at x ≥ 432
        // clears the field. Only ACTION_UP is tested, so the down still goes to the normal
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // Emptying the text fires afterTextChanged, which removes the icon through updateIcon.
            setText("");
            if (clearCallBack != null) {
                clearCallBack.clear();
            }
            // The release is consumed so the normal handling does not also act on it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
