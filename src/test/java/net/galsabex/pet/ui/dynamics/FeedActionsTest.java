/*
 * Checks that a signed-out user who switches the posts tab's ViewPager to pages 1, 2 and 3 is each
 * time sent to LoginActivity. The before hook resets the device through LocalServer.freshDevice.
 * posts finds the IndexFragment among the activity's fragments, and pager reads its view_pager.
 * The looper is paused, so Screens.advance drives all delayed work.
 */
package net.galsabex.pet.ui.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.Screens;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.user.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Posts tab: the Follow, Like and My tabs ask to sign in when signed out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedActionsTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    private static Fragment posts(MainActivityKt m) {
        // Fails the test with an AssertionError instead of returning null when no IndexFragment is
        // attached.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (f instanceof IndexFragment) return f;
        throw new AssertionError("no posts tab");
    }

    private static ViewPager pager(MainActivityKt m) {
        return posts(m).requireView().findViewById(ViewIds.view_pager);
    }

    @Test
    public void signedOutFollowLikeMyTabsAskToSignIn() {
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, new Intent()).setup()) {
            Screens.idle();
            // Clears starts queued during launch, so the first getNextStartedActivity sees only
            // what a tab switch caused.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            for (int tab = 1; tab <= 3; tab++) {
                pager(m.get()).setCurrentItem(tab, false);
                // 500 ms of paused-looper time lets the page react to becoming current before the
                // start queue is read.
                Screens.advance(500);
                Intent next = shadowOf(m.get()).getNextStartedActivity();
                assertNotNull("tab " + tab + " asks to sign in", next);
                assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
                // Emptied again so each tab is judged only by its own start request; otherwise an
                // old login intent could satisfy the next tab.
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            }
        }
        Screens.advance(3000); // the first-run tip's 3 s timer must not fire into the closed screen
    }
}
