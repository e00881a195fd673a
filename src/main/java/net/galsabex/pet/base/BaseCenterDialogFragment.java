/*
 * Builds a centred dialog from the subclass's layout. The layout is inflated and bound once, and
 * the same view is returned on later onCreateView calls until onDestroy clears both. initViews
 * runs after binding every time a view is requested. show replaces any copy already added under
 * the tag before adding this one.
 */
package net.galsabex.pet.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A plain centred dialog base with no presenter. The root view and binding are created once and reused
 * until the fragment is destroyed.
 */
public abstract class BaseCenterDialogFragment extends DialogFragment {

    private View rootView;
    private Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, because the dialog places the view itself.
        if (rootView == null)

            rootView = inflater.inflate(getLayoutId(), container, false);

        if (unbinder == null)
            unbinder = ButterKnife.bind(this, rootView);
        // initView runs on every onCreateView, even when rootView is being reused.
        initViews();
        return rootView;
    }

    /**
     * Must return a real layout resource, since it is inflated with no check.
     */
    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        // unbinder is null if onCreateView never ran, so it is only released when present.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Clearing rootView makes the next onCreateView inflate and bind anew.
        rootView = null;
        super.onDestroy();
    }

    // Removes a previously added instance, then adds this one allowing state loss
    @Override
    public void show(@NonNull final FragmentManager manager, @Nullable String tag) {

        // Removes this instance, or any earlier one, first so that adding under the same tag does
        // not fail or duplicate.
        final Fragment existing = manager.findFragmentByTag(tag);
        if (this.isAdded() || existing != null) {
            final FragmentTransaction removal = manager.beginTransaction();
            if (this.isAdded()) {
                removal.remove(this);
            }
            // The existing != this check stops this instance from being removed twice in one
            // transaction.
            if (existing != null && existing != this) {
                removal.remove(existing);
            }
            removal.commit();
        }
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Flushes the pending remove so it has taken effect before the add is committed.
        manager.executePendingTransactions();
        // Allowing state loss avoids an exception when show is called after state has been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Called after ButterKnife binding, so bound view fields are already set.
     */
    protected abstract void initViews();
}
