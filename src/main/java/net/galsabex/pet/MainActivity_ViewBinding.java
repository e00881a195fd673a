/*
 * Looks up the activity's view pager in the given view when constructed and assigns it to the
 * activity; unbind clears it.
 */
package net.galsabex.pet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galsabex.pet.weight.HackyViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View view) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.activity_main_vp, "field 'mViewPager'", HackyViewPager.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a second unbind hits the check above and throws.
        this.target = null;
        target.mViewPager = null;
    }
}
