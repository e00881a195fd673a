/*
 * Drives the app's first and later starts in Robolectric against LocalServer. The launcher
 * activity is resolved from the manifest, built with a MAIN intent, and moved along by idling or
 * advancing the paused looper. What the splash launches is read from its shadow's queue of started
 * intents. The cached-ad test runs two starts in one test, so the second splash finds the image
 * path that the first main screen stored in SPUtils. Screenshots from Screens.shoot are checked
 * for more than a few colours, so a blank frame fails.
 */
package net.galsabex.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import com.blankj.utilcode.util.SPUtils;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.util.HashSet;
import net.galsabex.pet.ui.web.WebActivity;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as a new user meets it: the launcher activity from the manifest shows the privacy
 * consent; accepting it leads on to the main screen, refusing it closes the app. Each screen
 * reached is drawn to screenshot.dir (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartTest {

    @Before
    public void device() {
        // Runs before each test. The consent assertions below expect a first start, so they depend
        // on this reset running first.
        LocalServer.freshDevice();
    }

    /**
     * Resolves the launcher the way the system does, by querying MAIN/LAUNCHER intents limited to
     * this package, so the tests follow whatever the manifest declares. Only the first match is
     * used.
     */
    private static Class<? extends Activity> launcher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // An empty result means this package declares no launcher. Failing here gives a clearer
        // message than the index error get(0) would throw.
        assertFalse("launcher activity in the manifest", found.isEmpty());
        String name = found.get(0).activityInfo.targetActivity;   // the splash enables an alias of itself
        // An alias name is not a loadable class, so its targetActivity is loaded instead.
        // asSubclass throws if the resolved class is not an Activity.
        return Class.forName(name != null ? name : found.get(0).activityInfo.name).asSubclass(Activity.class);
    }

    /**
     * Samples every 4th pixel in both directions and counts the distinct ARGB values. On this
     * 411x731 dp xhdpi screen (822x1462 px) that is 206 x 366 = 75,396 samples, which is enough to
     * tell a drawn screen from an empty one.
     */
    private static int colours(Bitmap bmp) {
        Set<Integer> c = new HashSet<>();
        for (int y = 0; y < bmp.getHeight(); y += 4)
            for (int x = 0; x < bmp.getWidth(); x += 4) c.add(bmp.getPixel(x, y));
        return c.size();
    }

    @Test
    public void acceptingPrivacyLeadsToTheMainScreen() throws Exception {
        Class<? extends Activity> cls = launcher();
        // setup() takes the activity through create, start and resume. The try block closes the
        // controller when the test leaves it.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(Intent.ACTION_MAIN)).setup()) {
            // In PAUSED looper mode, posted work runs only when the test idles or advances the
            // clock. This lets the consent dialog be posted and shown before it is looked up.
            Screens.idle();
            Activity splash = c.get();
            assertTrue("privacy consent shows on the first start", ShadowDialog.getLatestDialog().isShowing());
            assertTrue(colours(Screens.shoot(splash, "1-splash-privacy")) > 3);
            // Tapping the policy link must leave the dialog open, because the same latest dialog
            // is used again below for the OK button.
            ShadowDialog.getLatestDialog().findViewById(ViewIds.tvAllPrivacy).performClick();
            // getNextStartedActivity removes the intent from the queue, so the later read below
            // sees only what the splash starts after consent.
            Intent web = shadowOf(splash).getNextStartedActivity();
            assertEquals("the privacy link opens the policy page", WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://pm.company.example/forward/privacy.html", web.getStringExtra("key_url"));

            ShadowDialog.getLatestDialog().findViewById(ViewIds.tvOk).performClick();
            // 1500 ms covers the 1 s countdown with room to spare.
            Screens.advance(1500);   // the splash countdown (1 s without a cached ad)
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertNotNull("the splash starts the main screen", next);
            assertEquals(MainActivityKt.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            // The main screen is built from the exact intent the splash sent, so any extras it
            // carries reach MainActivityKt.
            try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, next).setup()) {
                // Gives the main screen 3.5 s of clock for its delayed work before it is drawn.
                Screens.advance(3500);
                Screens.shoot(m.get(), "2-main");
            }
        }
    }

    /** The main screen fetches the splash ad (index/start_up) for the next start, which shows it with an 8 s countdown. */
    @Test
    public void aLaterStartShowsTheCachedAdWhichOpensItsPage() throws Exception {
        // The first start repeats the accept path without checks. It only needs to reach the main
        // screen, which fetches and caches the ad.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(launcher(), new Intent(Intent.ACTION_MAIN)).setup()) {
            Screens.idle();
            ShadowDialog.getLatestDialog().findViewById(ViewIds.tvOk).performClick();
            Screens.advance(1500);
            // The intent read here is the one the splash started after the 1.5 s advance.
            try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, shadowOf(c.get()).getNextStartedActivity()).setup()) {
                // SPUtils.getString returns an empty string for a missing key. Polling for a
                // non-empty value therefore waits until the main screen has stored the ad image
                // path.
                SignIn.await(() -> !SPUtils.getInstance().getString("splash_img").isEmpty());
                Screens.advance(3500);
            }
        }
        // Checked after both controllers have closed: the stored path must point to a real file,
        // not just a value saved in preferences.
        assertTrue("the ad image is cached", new java.io.File(SPUtils.getInstance().getString("splash_img")).isFile());
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(launcher(), new Intent(Intent.ACTION_MAIN)).setup()) {
            Activity splash = c.get();
            // 3.5 s into the 8 s countdown, about 4.5 s remain. The skip label may round to 4 or
            // 5, so the pattern below accepts 3 to 5 to allow for timing slack.
            Screens.advance(3500);
            // On a later start, no fragment with the consent tag may exist.
            assertNull("no consent on a later start", ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("privacy_dialog"));
            TextView skip = splash.findViewById(ViewIds.tv_goto);
            assertEquals(View.VISIBLE, skip.getVisibility());
            assertTrue(skip.getText().toString(), skip.getText().toString().matches("跳过 [3-5]"));
            assertNull("the ad stays on screen while counting down", shadowOf(splash).getNextStartedActivity());
            Screens.shoot(splash, "1b-splash-ad");

            // Tapping the ad picture opens WebActivity with the ad's URL. Here the server answers
            // with the same URL as the policy page.
            splash.findViewById(ViewIds.iv_sd).performClick();
            Intent web = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://pm.company.example/forward/privacy.html", web.getStringExtra("key_url"));
            // 8 s would outlast the full countdown, so nothing being started proves the countdown
            // is paused while the page is open.
            Screens.advance(8000);
            assertNull("the countdown stops while the ad page is open", shadowOf(splash).getNextStartedActivity());
            // Delivers a cancelled result as if the ad page had been closed. The splash then goes
            // on to the main screen.
            shadowOf(splash).receiveResult(web, Activity.RESULT_CANCELED, null);
            Screens.idle();
            assertEquals("back from the ad page", MainActivityKt.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void refusingPrivacyClosesTheApp() throws Exception {
        // No idle is needed before setup here. The idle below makes the consent dialog show before
        // it is refused.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(launcher(), new Intent(Intent.ACTION_MAIN)).setup()) {
            Screens.idle();
            View refuse = ShadowDialog.getLatestDialog().findViewById(ViewIds.tvCancel);
            refuse.performClick();
            Screens.idle();
            assertTrue(c.get().isFinishing());
            // Refusing must start nothing at all, not even the main screen.
            assertFalse(shadowOf(c.get()).getNextStartedActivity() != null);
        }
    }
}
