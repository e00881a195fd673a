/*
 * Drives the profile and fans-list screens against LocalServer, checking both what the screen
 * shows and what the server stored. Each test signs in one phone number and creates the other user
 * through the server. It then opens the activity with the extras that activity reads, waits for
 * the asynchronous load, acts, and queries the server again. With the looper PAUSED, posted work
 * runs only when a test awaits, idles or advances the clock, so those calls are what let server
 * replies reach the views.
 */
package net.galsabex.pet.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Another user's profile with follow/unfollow, and my fans list leading to a fan's profile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserPagesTest {

    @Before
    public void device() {
        // Runs before each test, so every test begins from LocalServer's fresh-device state rather
        // than from whatever the previous test left signed in.
        LocalServer.freshDevice();
    }

    /**
     * Reads the fan count straight from the server's homepage reply for uid, so the assertions
     * check what was stored and not only what the screen shows.
     */
    private static int fans(String uid) throws Exception {
        return LocalServer.post("user/user_homepage", "user_id", uid).getAsJsonObject("user_info").get("befollow_count").getAsInt();
    }

    @Test
    public void followingAnotherUserFromTheirProfileIsStored() throws Exception {
        SignIn.as("13700080021");
        String other = LocalServer.newUser("13700080022").get("user_id").getAsString();
        // The profile screen takes its target as a JSON string extra, and only user_id is
        // supplied, so the name and counts shown can only come from the server load.
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, new Intent()
                .putExtra("user_info", "{\"user_id\":\"" + other + "\"}")).setup().get();
        TextView name = a.findViewById(R.id.tv_name), follow = a.findViewById(R.id.bt_attention);
        // The name stays empty until the profile reply arrives, and waiting on it means the label
        // checks below see loaded data.
        SignIn.await(() -> name.length() > 0);
        assertEquals("user0022", name.getText().toString());
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The button label flips once the follow call returns, and Screens.idle then drains the
        // remaining posted work before the server is asked for the count.
        SignIn.await(() -> "取消关注".contentEquals(follow.getText()));
        Screens.idle();
        assertEquals(1, fans(other));
        // The on-screen fans counter must also read 1, so the page has to update it after
        // following.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_fans)).getText().toString());
        // A second click unfollows, and the stored count must drop back to 0, which shows the
        // toggle removes the relation rather than adding a second one.
        follow.performClick();
        SignIn.await(() -> "关注".contentEquals(follow.getText()));
        Screens.idle();
        assertEquals(0, fans(other));
    }

    @Test
    public void myFansListShowsMyFansAndOpensTheirProfile() throws Exception {
        SignIn.as("13700080031");
        // SignIn.as leaves the signed-in id in SPUtils under user_id, and the test reads it there
        // to know whom the fan should follow.
        String me = SPUtils.getInstance().getString("user_id");
        JsonObject fan = LocalServer.newUser("13700080032");
        // The follow is made as the fan, with the fan's own token and id, so the signed-in user
        // gains exactly one fan.
        LocalServer.postAs(fan.get("auth_token").getAsString(), fan.get("user_id").getAsString(), "follow/add_user", "follow_user_id", me);
        // type 2 selects the fans list, and the loop below finds the hosted fragment whose
        // arguments carry that same type.
        UserListActivity a = Robolectric.buildActivity(UserListActivity.class, new Intent()
                .putExtra("type", 2).putExtra("id", me).putExtra("name", "user0031")).setup().get();
        Screens.idle();
        RecyclerView list = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getInt("type") == 2) list = f.requireView().findViewById(R.id.rv_list);
        // Copied into a variable that is never reassigned, because the lambda below cannot capture
        // list, which the loop reassigns.
        RecyclerView fans = list;
        SignIn.await(() -> fans.getAdapter().getItemCount() > 0);
        // Advancing the clock lets the RecyclerView lay out its rows, so getChildAt(0) returns the
        // fan's row view.
        Screens.advance(100);
        assertEquals("user0032", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        // The row click must start UserInfoActivity with a user_info extra carrying the fan's id,
        // the same extra the first test supplies by hand.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("user_info").contains(fan.get("user_id").getAsString()));
    }
}
