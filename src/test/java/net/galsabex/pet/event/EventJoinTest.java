/*
 * Checks that events posted on one screen reach a screen still alive behind it, using Robolectric
 * with a paused looper and LocalServer. The sign-out test stops the main activity while
 * SettingActivity signs out, then resumes it and reads the same name view it found before. The
 * delete test creates a picture post on the server, deletes it through the share sheet and its
 * confirm dialog, and waits for the picture screen to finish. Each test starts from
 * LocalServer.freshDevice.
 */
package net.galsabex.pet.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.ui.dynamics.info.ImageDynamicInfoActivity;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.home.user.setting.SettingActivity;
import net.galsabex.pet.ui.my.MyFragment;
import net.galsabex.pet.utils.CommonUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Events joined to the renamed copy that is really posted: what the screen behind does when it arrives. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EventJoinTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    /** ClearUserInfoEvent is LogoutEvent: signing out in the settings empties the "my" tab behind. */
    @Test
    public void signingOutClearsTheMyTab() {
        SignIn.asNew("13700100001");
        try (ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            MainActivityKt m = c.get();
            // Opens the "my" tab so MyFragment is added and its view exists.
            m.findViewById(ViewIds.v_tab_my).performClick();
            Screens.idle();
            TextView name = null;
            // Finds MyFragment among the attached fragments. If none is attached, name stays null
            // and the wait below fails.
            for (androidx.fragment.app.Fragment f : m.getSupportFragmentManager().getFragments())
                if (f instanceof MyFragment) name = f.requireView().findViewById(ViewIds.tv_name);
            // A lambda needs an effectively final variable, and name is reassigned in the loop.
            TextView shown = name;
            SignIn.await(() -> shown.getText().length() > 0);
            assertFalse("the my tab shows the signed-in user", name.getText().toString().isEmpty());
            // Stopping the main screen puts it behind settings as in the app, so the event must
            // reach an activity that is not in the foreground.
            c.pause().stop();
            SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
            s.findViewById(ViewIds.bt_login_out).performClick();
            // Sign-out is done once settings finishes itself.
            SignIn.await(s::isFinishing);
            assertFalse(CommonUtils.INSTANCE.isLoggedIn());
            // Brings the main screen back so any UI work held until it resumes can run before the
            // check.
            c.start().resume();
            Screens.idle();
            // The TextView found before sign-out is checked again. This proves MyFragment cleared
            // its existing view and did not just build a new one.
            assertEquals("the signed-out user's name is gone", "", name.getText().toString());
        }
    }

    /** DynamicDeleteEvent is DynamicIdHolder: deleting a post from its picture screen closes that screen. */
    @Test
    public void deletingAPostClosesItsPictureScreen() throws Exception {
        SignIn.asNew("13700100002");
        // Creates a one-picture post (600x400) owned by the signed-in user, so the share sheet
        // offers the owner's actions.
        JsonObject made = LocalServer.post("works/add_works_video", "pub_type", "2", "description", "要删的动态",
                "pub_images", "[{\"images_url\":\"/ref/snow.png\",\"images_width\":600,\"images_height\":400}]");
        // The server's info object is parsed into Dynamics and passed under "dynamic", the extra
        // the picture screen is opened with.
        Dynamics d = GsonHolder.getGson().fromJson(made.get("info"), Dynamics.class);
        ImageDynamicInfoActivity a = Robolectric.buildActivity(ImageDynamicInfoActivity.class, new Intent().putExtra("dynamic", d)).setup().get();
        a.findViewById(R.id.tv_forward).performClick();
        Screens.idle();
        // The share sheet is a dialog fragment found by its tag. Its actions are rows in a
        // RecyclerView.
        RecyclerView actions = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dynamic_share")).requireView().findViewById(ViewIds.rvShareFunction);
        actions.getChildAt(0).performClick();   // the owner's first action: delete
        Screens.idle();
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DELETE")).requireView().findViewById(ViewIds.tv_ok).performClick();
        SignIn.await(a::isFinishing);
        assertTrue("the deleted post's screen closes", a.isFinishing());
    }
}
