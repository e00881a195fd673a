/*
 * Robolectric tests of the app's main activity. The looper is paused, so every asynchronous step
 * runs only when Screens.idle or Screens.advance pumps it. Each test starts from
 * LocalServer.freshDevice, builds MainActivityKt through an ActivityController and drives it by
 * clicking view ids. It then checks the fragments shown, label typefaces, started activities or
 * the process exit. The tab helper and the recursive shows/listShows searches are shared, and
 * StartExtrasTest reuses shows. Signing in goes through SignIn.as on a separate screen, so the
 * controller is paused and resumed afterwards to hand the main screen its resume.
 */
package net.galsabex.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.galsabex.pet.ui.dynamics.IndexFragment;
import net.galsabex.pet.ui.foster.FosterFragment;
import net.galsabex.pet.ui.msg.MsgFragment;
import net.galsabex.pet.ui.my.MyFragment;
import net.galsabex.pet.ui.user.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** The main screen: its four tabs (messages and "my" only once signed in) and leaving it with two backs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainScreenTest {

    /**
     * Runs before every test, so each starts from the state LocalServer.freshDevice sets up; the
     * first test depends on starting signed out.
     */
    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    /**
     * The four tab labels the tab helper walks; after each tap exactly the one passed as label
     * must be bold.
     */
    private static final int[] LABELS = {ViewIds.tv_tab_circle, ViewIds.tv_tab_foster, ViewIds.tv_tab_msg, ViewIds.tv_tab_my};

    /** Taps a tab; asserts the fragment the container then shows and that only this tab's label is bold. */
    private static void tab(MainActivityKt m, int tab, int label, Class<? extends Fragment> shows) {
        m.findViewById(tab).performClick();
        // Pumps the looper after the click so the fragment transaction has committed before the
        // fragment manager is read.
        Screens.idle();
        // Only fragments placed in R.id.container and not hidden are collected. The list must
        // therefore equal exactly the expected class, and a second visible fragment in the
        // container makes it fail.
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.container && !f.isHidden()) shown.add(f.getClass());
        assertEquals(Collections.singletonList(shows), shown);
        // Compares by identity against Typeface.DEFAULT_BOLD, so a label counts as selected only
        // when it holds that exact shared instance.
        for (int l : LABELS) {
            Typeface t = ((TextView) m.findViewById(l)).getTypeface();
            if (l == label) assertSame(Typeface.DEFAULT_BOLD, t); else assertNotSame(Typeface.DEFAULT_BOLD, t);
        }
    }

    @Test
    public void tabsSwitchAndMessagesAndMyAskToSignInFirst() {
        // setup() runs create, start, resume and visible, so the tab views exist before the first
        // idle.
        try (ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            Screens.idle();
            MainActivityKt m = c.get();
            tab(m, ViewIds.v_tab_foster, ViewIds.tv_tab_foster, FosterFragment.class);
            // While signed out, each gated tab starts LoginActivity instead of switching.
            // getNextStartedActivity consumes that intent, so the second pass reads its own.
            for (int gated : new int[] {ViewIds.v_tab_msg, ViewIds.v_tab_my}) {
                m.findViewById(gated).performClick();
                assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
            }
            // Re-tapping foster and finding it still shown and bold checks that the two refused
            // taps changed nothing.
            tab(m, ViewIds.v_tab_foster, ViewIds.tv_tab_foster, FosterFragment.class);   // the selection stayed

            SignIn.as("13800004444");
            // SignIn.as ran a separate LoginActivity; only this pause and resume lets the main
            // screen see the stored session.
            c.pause().resume();   // back from the sign-in screen
            Screens.idle();
            tab(m, ViewIds.v_tab_msg, ViewIds.tv_tab_msg, MsgFragment.class);
            tab(m, ViewIds.v_tab_my, ViewIds.tv_tab_my, MyFragment.class);
            tab(m, ViewIds.v_tab_circle, ViewIds.tv_tab_circle, IndexFragment.class);
        }
    }

    /** Whether a shown view under v shows the text. */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Whether the posts list shows the text on one of its rows, scrolling down it as a user does. */
    static boolean listShows(MainActivityKt m, String text) {
        // Scrolls one position at a time and advances 50 ms so the recycler binds the row at i
        // before the search. The item count is reread on every pass.
        RecyclerView list = m.findViewById(ViewIds.rv_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.advance(50);
            if (shows(list, text)) return true;
        }
        return false;
    }

    @Test
    public void reTappingThePostsTabRefreshesIt() throws Exception {
        try (ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            MainActivityKt m = c.get();
            // Two seconds of looper time let the posts tab finish its first load before the new
            // post exists on the server.
            Screens.advance(2000);
            JsonObject in = LocalServer.newUser("13700020001");
            // nanoTime makes the text unique, so a post from an earlier run cannot satisfy either
            // check.
            String text = "刚发的新动态 " + System.nanoTime();
            // Posts as a different user straight to LocalServer, bypassing the app, so the feed
            // can only learn of it by loading again.
            LocalServer.postAs(in.get("auth_token").getAsString(), in.get("user_id").getAsString(), "works/add_works_video", "pub_type", "2",
                    "description", text, "pub_images", "[{\"images_url\":\"/ref/snow.png\",\"images_width\":600,\"images_height\":400}]");
            Screens.advance(2000);
            assertFalse("the feed shows what it loaded at the start", listShows(m, text));
            // The circle tab is already selected; tapping it again is the action under test.
            m.findViewById(ViewIds.v_tab_circle).performClick();
            Screens.advance(2000);
            assertTrue("tapping the selected posts tab reloads it", listShows(m, text));
        }
    }

    @Test
    public void backTwiceWithinTheIntervalExits() {
        try (ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            Screens.idle();
            MainActivityKt m = c.get();
            // The previous manager is kept and put back in finally so later tests run without this
            // one.
            SecurityManager before = System.getSecurityManager();
            // The replacement allows every permission check and refuses only exit. This turns the
            // app's process exit into a SecurityException that carries the status.
            System.setSecurityManager(new SecurityManager() {   // the app ends its process: stop that at the exit
                @Override public void checkPermission(Permission p) {}
                @Override public void checkPermission(Permission p, Object context) {}
                @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            });
            try {
                // The first back only arms the interval and must leave the activity running.
                m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertFalse("the first back only warns", m.isFinishing());
                // A second back inside the interval reaches the exit, so control jumps to the
                // catch; reaching fail means no exit was attempted.
                m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                fail("the second back within the interval exits");
            } catch (SecurityException e) {
                // The message comes from checkExit above, so "exit 0" proves the app asked to exit
                // with status 0.
                assertEquals("exit 0", e.getMessage());
            } finally {
                System.setSecurityManager(before);
            }
            // Checked after the security manager is restored: the activity must already be
            // finishing by the time exit was attempted, even though the exit itself was refused.
            assertTrue(m.isFinishing());
        }
    }
}
