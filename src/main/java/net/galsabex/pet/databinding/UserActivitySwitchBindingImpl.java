/*
 * Keeps one TextView in step with the play status of the bound Switch. Setting the variable, or a
 * change in the observed playStatus field, sets a dirty bit and requests a rebind. executeBindings
 * then clears the bits, re-reads playStatus, registers it again as local field 0 and writes its
 * text.
 */
package net.galsabex.pet.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import net.galsabex.pet.ViewIds;
import net.galsabex.pet.bean.Switch;

/**
 * Binds switchBean.playStatus (the chosen auto-play label) to tv_play_setting_value.
 */
public class UserActivitySwitchBindingImpl extends UserActivitySwitchBinding {

    /** BR id of "switchBean" (see DataBinderMapperImpl). */
    private static final int BR_SWITCH_BEAN = 1;

    @Nullable
    private final TextView playSettingValue;

    // 0x1: switchBean.playStatus changed, 0x2: switchBean set, 0x4: everything
    private long mDirtyFlags = -1;

    public UserActivitySwitchBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // 1 reserves the single observable slot that updateRegistration(0, ...) uses.
        super(bindingComponent, root, 1);
        playSettingValue = root.findViewById(ViewIds.tv_play_setting_value);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, which tells the caller this binding has no such variable.
        if (variableId == BR_SWITCH_BEAN) {
            setSwitch((Switch) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSwitch(@Nullable Switch switchBean) {
        mSwitch = switchBean;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the playStatus field; returning true makes the framework schedule a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Every dirty bit leads to the same full rebind; a null Switch leaves playStatus null.
        ObservableField<String> playStatus = mSwitch != null ? mSwitch.getPlayStatus() : null;
        // Registering again moves the observer onto the current Switch's field, or drops it when
        // that field is null.
        updateRegistration(0, playStatus);
        if (playSettingValue != null) {
            // A null Switch or a null field blanks the text.
            playSettingValue.setText(playStatus != null ? playStatus.get() : null);
        }
    }
}
