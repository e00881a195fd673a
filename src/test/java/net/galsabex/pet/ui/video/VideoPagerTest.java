/*
 * Robolectric test of the full-screen video pager, opened the way search results open it. One user
 * creates a video post on LocalServer, and a second user opens the pager from the search answer
 * for that post. Each action on the page is then checked by asking the server, not by reading the
 * screen. The looper is paused, so every tap is followed by advancing the clock before the server
 * is asked.
 */
package net.galsabex.pet.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.bean.Music;
import net.galsabex.pet.constant.AppConstants;
import net.galsabex.pet.ui.dynamics.Posts;
import net.galsabex.pet.ui.music.MusicWorksActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Full-screen video pager, opened from search results: like, follow, comments, go to the music. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoPagerTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void likeFollowCommentAndOpenMusic() throws Exception {
        JsonObject author = Posts.user("13700030051");
        // A suffix of 0 to 999 from System.nanoTime makes the text unlikely to match a post from
        // an earlier run, so both the search and the row lookup find this post.
        String text = "跳舞的鹦鹉" + System.nanoTime() % 1000;
        String id = Posts.videoPost(author, text);
        // The viewer is a different user from the author, so the like and the follow come from
        // someone else.
        SignIn.as("13700030052");
        // as the search results screen does: the shown rows go over as JSON, the tapped one as position
        AppConstants.videoListJson = LocalServer.post("search/search_like", "so_content", text, "type", "1", "current_page", "1").getAsJsonArray("video_list").toString();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("tag", "search").putExtra("position", 0);
        // The controller is closed when the block ends, including when an assertion fails.
        try (ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, open).setup()) {
            VideoActivity a = c.get();
            // The page is found by the post's text inside the pager's RecyclerView.
            View page = Posts.row((ViewGroup) a.findViewById(R.id.activity_video_rv), text);

            page.findViewById(R.id.item_recommend_zan).performClick();
            Screens.advance(1000);
            // The check matches raw JSON text, so it depends on the server writing the id as a
            // quoted string.
            assertTrue("the server stores my like", Posts.ask("moments/love").contains("\"id\":\"" + id + "\""));

            page.findViewById(R.id.item_recommend_follow_iv).performClick();
            Screens.advance(1000);
            // The follow list is matched on the author's uid in the same quoted form.
            assertTrue("the server stores the follow", Posts.ask("follow/user_follow_list").contains("\"user_id\":\"" + author.get("uid").getAsString() + "\""));

            page.findViewById(R.id.item_recommend_comment).performClick();
            // The comment list opens as a dialog fragment under the tag VideoActivity. Its
            // tv_comment opens the input dialog under CommentDialogFragment.
            DialogFragment comments = Posts.dialog(a, "VideoActivity");
            comments.requireView().findViewById(R.id.tv_comment).performClick();
            // The input's fields are looked up through getDialog, unlike the comment list's
            // button, which is found in requireView.
            DialogFragment input = Posts.dialog(a, "CommentDialogFragment");
            ((EditText) input.getDialog().findViewById(R.id.et_comment)).setText("会说话吗");
            input.getDialog().findViewById(R.id.send_comment).performClick();
            Screens.advance(1000);
            // Asks for the first page of ten comments on this video.
            assertTrue("the server stores my comment", Posts.ask("comment/get_comment_list", "works_video_id", id, "current_page", "1", "item_count", "10").contains("会说话吗"));
            // Both dialogs are closed and the looper is turned before the music tap, so the tap
            // reaches the page.
            comments.dismiss();
            Screens.idle();

            // Earlier recorded starts are dropped so that the next started activity read below is
            // the one from the music tap.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            page.findViewById(R.id.music_tv).performClick();
            Intent music = shadowOf(a).getNextStartedActivity();
            assertEquals(MusicWorksActivity.class.getName(), music.getComponent().getClassName());
            assertEquals("1", ((Music) music.getSerializableExtra("music")).getMusic_id());
        }
    }
}
