/*
 * Opens DynamicInfoActivity on posts created through the local server and checks each action both
 * on screen and in the server's later answer. open builds the screen from the post the server
 * returns and gives it 500 ms to load. comments fetches up to 50 comments, newest first, as raw
 * JSON text. send fills and submits the comment keyboard dialog, and share opens the share sheet
 * and taps one entry by its label. The last test starts from the main feed instead of the detail
 * screen.
 */
package net.galsabex.pet.ui.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.dialog.report.ReportDynamicActivity;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity;
import net.galsabex.pet.ui.dynamics.info.VideoFullPlayActivity;
import net.galsabex.pet.ui.music.MusicWorksActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** A post's detail screen: gallery, like, follow, full-screen video; comments; copy link, report, shield, delete. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PostDetailTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    private static ActivityController<DynamicInfoActivity> open(String id) throws Exception {
        // The intent carries the Dynamics object fetched from the server under "dynamic", the
        // extra the feed puts when a post's text is tapped.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicInfoActivity.class).putExtra("dynamic", Posts.dynamic(id));
        ActivityController<DynamicInfoActivity> d = Robolectric.buildActivity(DynamicInfoActivity.class, i).setup();
        Screens.advance(500);
        return d;
    }

    private static String comments(String id) throws Exception {
        // Returned as JSON text, so callers test with contains against fragments such as a
        // comment's words or "\"is_zan\":1".
        return LocalServer.post("comment/get_comment_list", "works_video_id", id, "current_page", "1", "item_count", "50", "orderby", "desc").toString();
    }

    /** Types text into the comment keyboard the screen opened and taps send. */
    private static void send(DynamicInfoActivity a, String text) throws Exception {
        // The keyboard dialog must already be open, from the caller's tap on a comment or on the
        // comment field, before it is looked up by its tag.
        DialogFragment input = Posts.dialog(a, "EmotionKeyBoardDialogFragment");
        ((EditText) input.getDialog().findViewById(R.id.et_comment)).setText(text);
        input.getDialog().findViewById(R.id.send_comment).performClick();
        // 1000 ms gives the send request time to reach the server before the caller reads
        // comments.
        Screens.advance(1000);
    }

    /** Taps the share sheet's entry named name. */
    private static void share(DynamicInfoActivity a, String name) {
        a.findViewById(ViewIds.iv_forward).performClick();
        // The sheet is looked up by tag right after the forward tap. The 300 ms pause comes before
        // its function list is searched by label.
        DialogFragment sheet = Posts.dialog(a, "dynamic_share");
        Screens.advance(300);
        Posts.row(sheet.requireView().findViewById(ViewIds.rvShareFunction), name).performClick();
        Screens.advance(1000);
    }

    @Test
    public void galleryPreviewLikeAndFollow() throws Exception {
        JsonObject author = Posts.user("13700030011");
        String id = Posts.photoPost(author, "两只柯基");
        SignIn.as("13700030012");
        try (ActivityController<DynamicInfoActivity> d = open(id)) {
            DynamicInfoActivity a = d.get();
            assertEquals("both pictures in the gallery", 2, ((ViewPager2) a.findViewById(ViewIds.cb_img)).getAdapter().getItemCount());
            a.findViewById(ViewIds.iv_enlarge).performClick();
            a.findViewById(ViewIds.iv_enlarge).performClick();   // a quick second tap opens it once
            Screens.idle();
            // The preview is found by tag, then dismissed and idled so the later taps run with it
            // gone.
            assertTrue("the preview opens", Posts.dialog(a, "preview_image").isAdded());
            Posts.dialog(a, "preview_image").dismiss();
            Screens.idle();

            a.findViewById(ViewIds.iv_like).performClick();
            Screens.advance(1000);
            assertTrue(((TextView) a.findViewById(ViewIds.tv_like_count)).getText().toString().startsWith("1"));
            // The like label only has to start with 1. The server check looks for this post's id
            // in the moments/love answer.
            assertTrue("the server stores my like", Posts.ask("moments/love").contains("\"id\":\"" + id + "\""));

            a.findViewById(ViewIds.tv_toolbar_attention).performClick();
            Screens.advance(500);
            assertEquals(View.GONE, a.findViewById(ViewIds.tv_toolbar_attention).getVisibility());
            assertTrue("the server stores the follow",
                    Posts.ask("follow/user_follow_list").contains("\"user_id\":\"" + author.get("uid").getAsString() + "\""));
        }
    }

    @Test
    public void writeReplyLikeAndDeleteComments() throws Exception {
        JsonObject author = Posts.user("13700030021"), other = Posts.user("13700030022");
        String id = Posts.photoPost(author, "猫咪的新窝");
        // The other user's comment id is kept so the reply can be checked for a target_cid equal
        // to it.
        int theirs = LocalServer.postAs(other.get("auth_token").getAsString(), other.get("uid").getAsString(), "comment/add_comment",
                "works_video_id", id, "content", "好可爱的窝", "target_cid", "0").get("comment_id").getAsInt();
        SignIn.as("13700030023");
        try (ActivityController<DynamicInfoActivity> d = open(id)) {
            DynamicInfoActivity a = d.get();
            RecyclerView list = a.findViewById(R.id.recyclerView);
            // Finding the header with count 1 confirms the list has loaded the single existing
            // comment before anything is tapped.
            Posts.row(list, "全部评论（1）");

            Posts.row(list, "好可爱的窝").findViewById(R.id.comment_love_tv).performClick();
            Screens.advance(1000);
            assertTrue("the server counts my like", comments(id).contains("\"is_zan\":1"));

            // Tapping a comment's text opens the keyboard aimed at that comment, so the next send
            // is a reply.
            Posts.row(list, "好可爱的窝").findViewById(R.id.comment_content_tv).performClick();
            send(a, "谢谢夸奖");
            assertTrue("the reply targets their comment", comments(id).contains("谢谢夸奖") && comments(id).contains("\"target_cid\":" + theirs));

            a.findViewById(R.id.et_comment).performClick();
            send(a, "我也想要一个");
            assertTrue("the server stores my comment", comments(id).contains("我也想要一个"));
            // The header now counts 3: the existing comment, the reply and the new comment. After
            // the delete it drops to 2.
            Posts.row(list, "全部评论（3）");

            Posts.row(list, "我也想要一个").findViewById(R.id.comment_del).performClick();
            // The delete goes through a confirmation dialog tagged DEL_COMMENT; only its tv_ok
            // sends the deletion.
            DialogFragment confirm = Posts.dialog(a, "DEL_COMMENT");
            confirm.requireView().findViewById(ViewIds.tv_ok).performClick();
            Screens.advance(1000);
            assertFalse("the server drops my comment", comments(id).contains("我也想要一个"));
            Posts.row(list, "全部评论（2）");
        }
    }

    @Test
    public void copyLinkReportAndDeleteOwnPost() throws Exception {
        JsonObject author = Posts.user("13700030031");
        String id = Posts.photoPost(author, "狗狗学会握手");
        SignIn.as("13700030032");
        try (ActivityController<DynamicInfoActivity> d = open(id)) {
            share(d.get(), "复制链接");
            ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's first item must contain "id=" followed by the post id. String.valueOf
            // turns a null text into "null" instead of throwing.
            assertTrue("the post's link is copied", String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()).contains("id=" + id));

            // Cleared so the report check reads only the start caused by the report entry.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            share(d.get(), "举报");
            Intent report = shadowOf(d.get()).getNextStartedActivity();
            assertEquals(ReportDynamicActivity.class.getName(), report.getComponent().getClassName());
            // The report screen is built from the captured intent. Picking a reason must finish
            // it, and the server must then hold a type 9 message with the expected text.
            ReportDynamicActivity r = Robolectric.buildActivity(ReportDynamicActivity.class, report).setup().get();
            Posts.row(r.findViewById(ViewIds.rv_list), "垃圾广告").performClick();
            Screens.until(r::isFinishing);
            assertTrue("the report is accepted", r.isFinishing());
            assertTrue("the server answers the report",
                    LocalServer.post("msg/get_msg_list", "type", "9", "current_page", "1", "item_count", "20").toString().contains("举报已收到"));

            share(d.get(), "屏蔽");
            // Shielding also needs confirmation through a dialog tagged SHIELD before the author
            // appears in shield/user_shield_list.
            Posts.dialog(d.get(), "SHIELD").requireView().findViewById(ViewIds.tv_ok).performClick();
            Screens.advance(1000);
            assertTrue("the server shields the author", Posts.ask("shield/user_shield_list").contains("\"user_id\":\"" + author.get("uid").getAsString() + "\""));
        }

        // Posted through LocalServer.post without another user's token, for the delete flow that
        // follows.
        String mine = LocalServer.post("works/add_works_video", "pub_type", "2", "description", "我的第一条",
                "pub_images", "[{\"images_url\":\"/ref/snow.png\",\"images_width\":600,\"images_height\":400}]").get("works_video_id").getAsString();
        try (ActivityController<DynamicInfoActivity> d = open(mine)) {
            share(d.get(), "删除");
            Posts.dialog(d.get(), "DELETE").requireView().findViewById(ViewIds.tv_ok).performClick();
            // Confirming DELETE must close the detail screen, and the id must be gone from
            // moments/my.
            Screens.until(d.get()::isFinishing);
            assertTrue("the detail closes", d.get().isFinishing());
            assertFalse("the server drops my post", Posts.ask("moments/my").contains("\"id\":\"" + mine + "\""));
        }
    }

    @Test
    public void feedVideoPlaysFullScreenAndOpensItsMusic() throws Exception {
        String text = "小猫追激光笔" + System.nanoTime() % 1000;
        Posts.videoPost(Posts.user("13700030033"), text);
        // Starts on the main feed after freshDevice, with no SignIn call in this test.
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, new Intent()).setup()) {
            ViewGroup list = m.get().findViewById(ViewIds.rv_list);
            View foot = Posts.row(list, text);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Posts.row returns the row holding the text; the child just before it in the list is
            // taken as the row with the video's iv_enlarge.
            list.getChildAt(list.indexOfChild(foot) - 1).findViewById(ViewIds.iv_enlarge).performClick();
            Intent full = shadowOf(m.get()).getNextStartedActivity();
            assertEquals(VideoFullPlayActivity.class.getName(), full.getComponent().getClassName());
            try (ActivityController<VideoFullPlayActivity> f = Robolectric.buildActivity(VideoFullPlayActivity.class, full).setup()) {
                Screens.advance(1000);
                // rotate_note_fl must start MusicWorksActivity, read here without launching it;
                // iv_close must then finish the player.
                f.get().findViewById(ViewIds.rotate_note_fl).performClick();
                Intent music = shadowOf(f.get()).getNextStartedActivity();
                assertEquals(MusicWorksActivity.class.getName(), music.getComponent().getClassName());
                f.get().findViewById(ViewIds.iv_close).performClick();
                assertTrue(f.get().isFinishing());
            }
        }
    }
}
