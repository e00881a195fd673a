/*
 * Keeps the bound Switch in mSwitch; the subclass's setSwitch writes it and getSwitch returns it,
 * null until set.
 */
package net.galsabex.pet.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.galsabex.pet.bean.Switch;

/**
 * Binding of user_activity_switch (SwitchActivity); its one variable, "switchBean", is the Switch
 * the screen edits.
 */
public abstract class UserActivitySwitchBinding extends ViewDataBinding {

    @Nullable
    protected Switch mSwitch;

    /**
     * localFieldCount is the number of observable slots the subclass may register.
     */
    protected UserActivitySwitchBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setSwitch(@Nullable Switch switchBean);

    @Nullable
    public Switch getSwitch() {
        return mSwitch;
    }
}
