/*
 * Robolectric tests for the comment, like, fans and system message lists, each fed by data that
 * other users or the signed-in user create through the LocalServer API. rows() waits until a list
 * has rendered a row, and started() clicks a view and returns the intent that the click launched,
 * which the tests check for the target screen and its extras. The system message test drags a row
 * with synthetic touch events to reveal its delete button, then checks that the server no longer
 * lists the message.
 */
package net.galsabex.pet.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity;
import net.galsabex.pet.ui.msg.comment.CommentActivity;
import net.galsabex.pet.ui.msg.system.SystemActivity;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.weight.swipe.SwipeLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Comment and like messages, fans messages, system messages with swipe-to-delete. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageListsTest {

    @Before
    public void device() {
        // Each test gets a fresh device and server state.
        LocalServer.freshDevice();
    }

    private static RecyclerView rows(ActivityController<?> c) {
        // Waits until the list view exists and has laid out at least one row, because the rows
        // come from an asynchronous server load.
        Screens.until(() -> c.get().findViewById(ViewIds.rv_list) != null && ((RecyclerView) c.get().findViewById(ViewIds.rv_list)).getChildCount() > 0);
        return c.get().findViewById(ViewIds.rv_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The activity the click started, or null. */
    private static Intent started(ActivityController<?> c, View clicked) {
        // The click is followed by a looper turn, so a start posted by the click handler has
        // happened before the intent is read.
        clicked.performClick();
        Screens.idle();
        // getNextStartedActivity consumes the intent, so each call returns only what this click
        // started; it returns null if nothing started.
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void commentAndLikeMessagesOpenThePostAndTheUser() throws Exception {
        SignIn.as("13700070101");
        // The post has one image and a description; its id comes back in the response and is later
        // checked against what the comment row opens.
        String post = LocalServer.post("works/add_works_video", "pub_type", "2", "description", "午后的猫",
                "pub_images", "[{\"image_url\":\"a.jpg\",\"images_width\":400,\"images_height\":300}]").get("works_video_id").getAsString();
        JsonObject fan = LocalServer.newUser("13700070102");
        String token = fan.get("auth_token").getAsString(), uid = fan.get("user_id").getAsString(), nick = fan.get("nick_name").getAsString();
        // The second user comments on the post and likes it, which gives the post's owner one
        // comment message and one like message.
        LocalServer.postAs(token, uid, "comment/add_comment", "works_video_id", post, "content", "好可爱");
        LocalServer.postAs(token, uid, "love/add_love", "works_video_id", post);

        try (ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class).setup()) {
            View row = rows(c).getChildAt(0);
            // The list shows the sender's nickname with an @ prefix.
            assertEquals("@" + nick, text(row, ViewIds.tv_name));
            assertEquals("好可爱", text(row, ViewIds.tv_content));
            Intent next = started(c, row);
            assertEquals(DynamicInfoActivity.class.getName(), next.getComponent().getClassName());
            // The post travels as a serialized Dynamics extra, and its id must equal the created
            // post's id.
            assertEquals(post, ((Dynamics) next.getSerializableExtra("dynamic")).getId());
            // Tapping the avatar opens the sender's profile instead of the post.
            next = started(c, row.findViewById(ViewIds.iv_head));
            assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
            // The profile arrives as a JSON string extra; only its user_id field is checked.
            assertTrue(next.getStringExtra("user_info"), next.getStringExtra("user_info").contains("\"user_id\":\"" + uid + "\""));
        }
        // The same activity shows likes instead of comments when is_like is true.
        Intent likes = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("is_like", true);
        try (ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, likes).setup()) {
            View row = rows(c).getChildAt(0);
            assertEquals("the liker", "@" + nick, text(row, ViewIds.tv_name));
            assertEquals("赞了你的作品", text(row, ViewIds.tv_content));
            Intent next = started(c, row.findViewById(ViewIds.iv_head));
            assertTrue(next.getStringExtra("user_info"), next.getStringExtra("user_info").contains("\"user_id\":\"" + uid + "\""));
        }
    }

    @Test
    public void fansMessagesOpenTheFollower() throws Exception {
        SignIn.as("13700070111");
        String me = SPUtils.getInstance().getString("user_id");
        JsonObject fan = LocalServer.newUser("13700070112");
        LocalServer.postAs(fan.get("auth_token").getAsString(), fan.get("user_id").getAsString(), "follow/add_user", "follow_user_id", me);
        try (ActivityController<FansMsgActivity> c = Robolectric.buildActivity(FansMsgActivity.class).setup()) {
            View row = rows(c).getChildAt(0);
            assertEquals(fan.get("nick_name").getAsString(), text(row, ViewIds.tv_name));
            assertEquals("关注了你", text(row, ViewIds.tv_desc));
            Intent next = started(c, row);
            assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getStringExtra("user_info").contains("\"user_id\":\"" + fan.get("user_id").getAsString() + "\""));
        }
    }

    @Test
    public void systemMessageIsSwipedAwayAndDeletedOnTheServer() throws Exception {
        SignIn.as("13700070121");
        // Passing the real-name check through the API gives the user a system message saying it
        // passed.
        LocalServer.post("user/user_authentication", "true_name", "李娜", "certificate", "11010819900707003X");
        try (ActivityController<SystemActivity> c = Robolectric.buildActivity(SystemActivity.class).setup()) {
            RecyclerView list = rows(c);
            int before = list.getAdapter().getItemCount();
            assertEquals("实名认证已通过", text(list.getChildAt(0), ViewIds.tv_content));
            SwipeLayout swipe = list.getChildAt(0).findViewById(ViewIds.swipe_layout);
            long t = SystemClock.uptimeMillis();
            // The touch starts 10 px inside the row's right edge, at half its height.
            float y = swipe.getHeight() / 2f, x = swipe.getWidth() - 10;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // Ten moves 10 ms apart, each 40 px further left; with the final up at x minus 400 at
            // 120 ms, the drag is a 400 px swipe to the left.
            for (int i = 1; i <= 10; i++) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
            // Lets the swipe layout's settle animation finish before its position is checked.
            Screens.advance(500);
            // A negative left edge means the content slid left, which uncovers the delete view
            // behind it.
            assertTrue("the swipe uncovers the delete button", swipe.getContentView().getLeft() < 0);
            swipe.getDeleteView().performClick();
            // Deletion asks the server first; the row count drops only once the answer has come
            // back.
            Screens.until(() -> list.getAdapter().getItemCount() < before);
            assertEquals(before - 1, list.getAdapter().getItemCount());
        }
        // The server's own list, read with the same type, no longer holds the deleted message.
        JsonObject left = LocalServer.post("msg/get_msg_list", "type", "9", "current_page", "1", "item_count", "12");
        assertTrue(left.toString(), !left.toString().contains("实名认证已通过"));
    }
}
