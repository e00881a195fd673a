/*
 * Checks a topic's page end to end: a post is first published into topic 1 by one user, then a
 * second, signed-in user opens TopicWorksActivity for that topic. Posts.waitFor must find both the
 * post's text and the topic's description on the page. The share button must add the topic_share
 * dialog. The join button must start ShotPetActivity carrying the topic's id.
 */
package net.galsabex.pet.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.dynamics.Posts;
import net.galsabex.pet.ui.release.ShotPetActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** A topic's page: its works and description, share the topic, join it with a video. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TopicPageTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void topicListsItsWorksSharesAndJoins() throws Exception {
        // The time-derived suffix makes a clash with other posts already in topic 1 unlikely, so
        // finding this text shows that this post is listed.
        String text = "今天的萌宠日常" + System.nanoTime() % 1000;
        Posts.publish(Posts.user("13700030071"), "pub_type", "2", "description", text, "topic_id", "1",
                "pub_images", "[{\"images_url\":\"/ref/snow.png\",\"images_width\":600,\"images_height\":400}]");
        SignIn.as("13700030072");
        // Camera, audio and storage permissions are granted before the page opens, so the join
        // flow finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TopicWorksActivity.class).putExtra("topic_id", "1").putExtra("title", "萌宠日常");
        try (ActivityController<TopicWorksActivity> c = Robolectric.buildActivity(TopicWorksActivity.class, open).setup()) {
            TopicWorksActivity a = c.get();
            assertNotNull("the topic lists its works", Posts.waitFor(a, text));
            assertNotNull("and its description", Posts.waitFor(a, "记录毛孩子的每一天"));

            a.findViewById(ViewIds.ib_a).performClick();
            assertTrue("the share sheet opens", Posts.dialog(a, "topic_share").isAdded());
            // The dialog is dismissed and the looper idled, so the sheet is gone before the join
            // button is tapped.
            Posts.dialog(a, "topic_share").dismiss();
            Screens.idle();

            // Earlier starts are cleared, so the next started activity is the one the join tap
            // opens.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            a.findViewById(ViewIds.iv_partake).performClick();
            // Advancing a second lets any delayed start run before it is read.
            Screens.advance(1000);
            Intent shoot = shadowOf(a).getNextStartedActivity();
            assertNotNull("joining opens the video shoot screen", shoot);
            assertEquals(ShotPetActivity.class.getName(), shoot.getComponent().getClassName());
            assertEquals("1", shoot.getStringExtra("topic_id"));
        }
    }
}
