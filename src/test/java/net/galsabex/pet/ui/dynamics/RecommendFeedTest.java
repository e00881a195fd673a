/*
 * A Robolectric test seeds LocalServer with a video post whose description is unique, plus a post
 * that has an empty description and names only a pet. It then signs in as a second user. The main
 * screen's video icon opens RecommendActivity, which is built from the captured intent. The test
 * likes the first video and checks the server's moments/love list for its id. It then taps the
 * pet's name in the second row and expects PetDynamicsActivity.
 */
package net.galsabex.pet.ui.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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

/** The recommended-video feed behind the posts tab's video icon: lists the server's videos, like one, open a pet from its name. */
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
        // The suffix, 0 to 999 from nanoTime, makes it unlikely that a row from another post
        // matches this text.
        String text = "猫咪开罐头" + System.nanoTime() % 1000;
        String id = Posts.videoPost(author, text);
        String petName = "团子" + System.nanoTime() % 1000;   // a post that names only its pet, with no text
        String pet = LocalServer.postAs(author.get("auth_token").getAsString(), author.get("uid").getAsString(), "Pet/pet_add", "pet_name", petName, "pet_type", "1").get("pet_id").getAsString();
        // The description is empty, so the second row's tv_desc holds no post text of its own.
        Posts.publish(author, "pub_type", "1", "description", "", "pet_id", pet, "original_video_address", "v/" + System.nanoTime() + ".mp4",
                "music_id", "1", "play_time", "10", "width", "720", "height", "1280");
        // The viewer signs in after the seeding, so the like comes from a different account than
        // the author.
        SignIn.asNew("13700030062");
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, new Intent()).setup()) {
            Screens.idle();
            m.get().findViewById(ViewIds.iv_video).performClick();
            Intent next = shadowOf(m.get()).getNextStartedActivity();
            assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
            try (ActivityController<RecommendActivity> r = Robolectric.buildActivity(RecommendActivity.class, next).setup()) {
                ViewGroup list = r.get().findViewById(ViewIds.rv_list);
                // Posts.row gives the row that shows the post's text.
                View page = Posts.row(list, text);
                page.findViewById(ViewIds.iv_like).performClick();
                // One simulated second lets the like request finish before the server is asked.
                Screens.advance(1000);
                // A plain string search finds the post's id field in the server's liked list.
                assertTrue("the server stores my like", Posts.ask("moments/love").contains("\"id\":\"" + id + "\""));

                TextView desc = Posts.row(list, petName).findViewById(ViewIds.tv_desc);   // tap the pet's name
                // Tapping 2 px inside the padding lands on the first character of the text.
                // performClick would not reach a clickable span, so a real down/up pair is sent at
                // that point.
                float x = desc.getTotalPaddingLeft() + 2, y = desc.getTotalPaddingTop() + 2;
                desc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                desc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                Intent petPage = shadowOf(r.get()).getNextStartedActivity();
                // A missing intent gives a failed assertion with null instead of a
                // NullPointerException.
                assertEquals(PetDynamicsActivity.class.getName(), petPage == null ? null : petPage.getComponent().getClassName());
            }
        }
    }
}
