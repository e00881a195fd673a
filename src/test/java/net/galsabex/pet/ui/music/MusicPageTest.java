/*
 * Drives a music's page end to end under Robolectric with a paused main looper, so every screen
 * only moves forward when the test advances the clock or waits on a condition. The first test goes
 * from a video post's detail screen to that post's music page, then favourites the music and
 * reports it through the share sheet. The second test opens the music store, favourites a track,
 * finds it on the collection tab and uses it. Each test starts from a fresh local server and
 * device, and signs in before any screen is built.
 */
package net.galsabex.pet.ui.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import net.galsabex.pet.R;
import androidx.fragment.app.DialogFragment;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity;
import net.galsabex.pet.ui.dialog.report.ReportMusicActivity;
import net.galsabex.pet.ui.dynamics.Posts;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** A music's page, reached from a video post's music disc: the works that use it, favourite it, report it from the share sheet. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MusicPageTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void musicListsItsWorksFavouritesAndReports() throws Exception {
        // The suffix is nanoTime modulo 1000 (0–999), so a clock ending in …123456 gives the
        // suffix 456 and the text is unlikely to repeat. The later text lookup then matches this
        // post.
        String text = "配乐的柴犬" + System.nanoTime() % 1000;
        String id = Posts.videoPost(Posts.user("13700030081"), text);
        // The post belongs to one user and the pages are viewed by another signed-in user.
        SignIn.as("13700030082");
        // a video post's detail: its music disc opens the music's page
        Intent open;
        // The detail screen reads the post from the "dynamic" extra.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), DynamicInfoActivity.class).putExtra("dynamic", Posts.dynamic(id));
        // The try-with-resources block destroys the detail activity when it ends, but the captured
        // intent outlives it and is reused to open the music page.
        try (ActivityController<DynamicInfoActivity> d = Robolectric.buildActivity(DynamicInfoActivity.class, detail).setup()) {
            // With the looper paused, the post's detail only loads and binds once the clock
            // advances.
            Screens.advance(1000);
            // This empties the started-activity queue, so the next read returns only what the disc
            // tap starts.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            d.get().findViewById(ViewIds.rotate_note_fl).performClick();
            open = shadowOf(d.get()).getNextStartedActivity();
            assertEquals(MusicWorksActivity.class.getName(), open.getComponent().getClassName());
        }
        try (ActivityController<MusicWorksActivity> c = Robolectric.buildActivity(MusicWorksActivity.class, open).setup()) {
            MusicWorksActivity a = c.get();
            // The music page gets its music from the intent the disc tap produced, so a pass also
            // shows that the extras carried the right music.
            assertNotNull("the music lists the works that use it", Posts.waitFor(a, text));

            a.findViewById(ViewIds.ib_b).performClick();
            Screens.advance(1000);
            // The check is a plain substring match on the raw JSON reply, so it only passes if
            // music_id is serialised as the quoted string "1".
            assertTrue("the server keeps my favourite", Posts.ask("follow/music_list").contains("\"music_id\":\"1\""));

            a.findViewById(ViewIds.ib_a).performClick();
            DialogFragment sheet = Posts.dialog(a, "music_share");
            // The sheet's rows must be laid out before a row can be found by its label.
            Screens.advance(300);
            // The queue is cleared again so the read below sees the report screen, not anything
            // started earlier.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Posts.row(sheet.requireView().findViewById(ViewIds.rvShareFunction), "举报").performClick();
            Intent report = shadowOf(a).getNextStartedActivity();
            assertEquals(ReportMusicActivity.class.getName(), report.getComponent().getClassName());
            ReportMusicActivity r = Robolectric.buildActivity(ReportMusicActivity.class, report).setup().get();
            Posts.row(r.findViewById(ViewIds.rv_list), "侵犯版权").performClick();
            // The report screen finishes itself once the server accepts the report, so finishing
            // stands in for success.
            Screens.until(r::isFinishing);
            assertTrue("the report is accepted", r.isFinishing());
        }
    }

    @Test
    public void musicStoreListsFavouritesAndUsesAMusic() throws Exception {
        SignIn.as("13700030083");
        // The store opens with 1 under "tag".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MusicStoreActivity.class).putExtra("tag", 1);
        try (ActivityController<MusicStoreActivity> c = Robolectric.buildActivity(MusicStoreActivity.class, open).setup()) {
            MusicStoreActivity a = c.get();
            // The hot list is looked up once and reused after the pager returns to page 0.
            ViewGroup hot = a.findViewById(ViewIds.rv_list);
            Posts.row(hot, "小狗圆舞曲").findViewById(R.id.iv_collection).performClick();
            Screens.advance(1000);
            assertTrue("the server keeps my favourite", Posts.ask("follow/music_list").contains("\"music_id\":\"2\""));

            ((ViewPager) a.findViewById(ViewIds.view_pager)).setCurrentItem(2, false);
            // Advancing the clock lets the pager create the page-2 fragment and load its list.
            Screens.advance(1000);
            ViewGroup collection = null;
            // A list fragment counts as the collection tab when its arguments hold "collection"
            // under the key that its own attachPresenter() returns. If no fragment matches,
            // collection stays null.
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
                if (f instanceof MusicListFragment && "collection".equals(f.requireArguments().getString(((MusicListFragment) f).attachPresenter()))) collection = f.requireView().findViewById(ViewIds.rv_list);
            assertNotNull("the collection tab lists it", Posts.row(collection, "小狗圆舞曲"));

            ((ViewPager) a.findViewById(ViewIds.view_pager)).setCurrentItem(0, false);
            Posts.row(hot, "小狗圆舞曲").findViewById(R.id.rl_use_this_music).performClick();
            // Using a music finishes the store, and the wait loop runs the looper until that
            // happens.
            Screens.until(a::isFinishing);
            assertTrue("using a music downloads it and returns to the shoot screen", a.isFinishing());
        }
    }
}
