/*
 * With change animations off, RecyclerView rebinds the same view holder when an item changes.
 */
package net.galsabex.pet.utils.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * List item animations: the defaults, without the cross-fade on item changes.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
