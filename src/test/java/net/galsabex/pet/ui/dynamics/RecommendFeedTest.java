/*
 * Checks that the posts tab's video icon opens the recommended-video feed, that a video another
 * user published appears there, and that liking it from the feed reaches the server. The author
 * publishes directly on the server before a second user signs in on the device, so the like comes
 * from someone other than the author. Robolectric records the started activity instead of
 * launching it, so the test builds RecommendActivity itself from the recorded intent.
 */
package net.galsabex.pet.ui.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** The recommended-video feed behind the posts tab's video icon: lists the server's videos, like one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecommendFeedTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void videoIconOpensTheRecommendedVideosAndLikesOne() throws Exception {
        JsonObject author = Posts.user("13700030061");
        // The suffix, from 0 to 999, sets this post's text apart from posts of earlier runs, so
        // row finds this video's page.
        String text = "猫咪开罐头" + System.nanoTime() % 1000;
        String id = Posts.videoPost(author, text);
        // The liker is signed in only after the author's post exists on the server.
        SignIn.asNew("13700030062");
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, new Intent()).setup()) {
            // With the paused looper nothing on the main thread runs until Screens lets it, so the
            // main screen must settle before the click.
            Screens.idle();
            m.get().findViewById(ViewIds.iv_video).performClick();
            Intent next = shadowOf(m.get()).getNextStartedActivity();
            assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
            try (ActivityController<RecommendActivity> r = Robolectric.buildActivity(RecommendActivity.class, next).setup()) {
                ViewGroup list = r.get().findViewById(ViewIds.rv_list);
                // row waits and scrolls until a page showing the text is bound, then returns that
                // page, so the like tapped belongs to this video.
                View page = Posts.row(list, text);
                page.findViewById(ViewIds.iv_like).performClick();
                // Gives the like request time to reach the server before the likes are read back.
                Screens.advance(1000);
                // The signed-in user's likes are read as raw text, which must hold this post's id
                // as a JSON "id" string field.
                assertTrue("the server stores my like", Posts.ask("moments/love").contains("\"id\":\"" + id + "\""));
            }
        }
    }
}
