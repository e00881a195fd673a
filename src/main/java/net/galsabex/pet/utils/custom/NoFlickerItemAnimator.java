/*
 * Same behaviour as ListItemAnimator: an item change rebinds the existing view holder instead of
 * animating a second one.
 */
package net.galsabex.pet.utils.custom;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The default item animations without the cross-fade on item changes, so a changed row (a like
 * count, say) does not flicker.
 */
public class NoFlickerItemAnimator extends DefaultItemAnimator {

    public NoFlickerItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
