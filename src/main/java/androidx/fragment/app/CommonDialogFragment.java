/*
 * If the normal show throws IllegalStateException, the dialog is added again through a commit that
 * allows state loss.
 */
package androidx.fragment.app;

/**
 * The app's DialogFragment base: show() still shows the dialog when the host has already saved
 * its state, instead of throwing.
 */
public class CommonDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // The retry adds the fragment in its own transaction, which a later restore of the
            // host may not keep.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
