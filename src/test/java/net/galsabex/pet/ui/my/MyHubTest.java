package net.galsabex.pet.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.home.user.setting.SettingActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** The "my" tab (J1): my name and counts from the server, and the entries to the other "my" screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyHubTest {

    @Before
    public void device() {
        LocalServer.start();
        SPUtils.getInstance().clear(true);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c2b7e9a1d4c3b");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it opened. */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void hubShowsMyCountsAndOpensMyScreens() throws Exception {
        SignIn.as("13700080011");
        String me = SPUtils.getInstance().getString("user_id");
        JsonObject fan = LocalServer.newUser("13700080012"), friend = LocalServer.newUser("13700080013");
        LocalServer.postAs(fan.get("auth_token").getAsString(), fan.get("user_id").getAsString(), "follow/add_user", "follow_user_id", me);
        LocalServer.postAs(friend.get("auth_token").getAsString(), friend.get("user_id").getAsString(), "follow/add_user", "follow_user_id", me);
        LocalServer.post("follow/add_user", "follow_user_id", friend.get("user_id").getAsString());
        try (ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            MainActivityKt m = c.get();
            m.findViewById(ViewIds.v_tab_my).performClick();
            Screens.idle();
            SignIn.await(() -> "2".equals(text(m, ViewIds.tv_fans)));
            assertEquals("user0011", text(m, ViewIds.tv_name));
            assertEquals("2", text(m, ViewIds.tv_fans));
            assertEquals("1", text(m, ViewIds.tv_attention));
            assertEquals("1", text(m, ViewIds.tv_friends));
            Intent fans = tap(m, ViewIds.ll_fans);
            assertEquals(UserListActivity.class.getName(), fans.getComponent().getClassName());
            assertEquals(2, fans.getIntExtra("type", -1));
            assertEquals(me, fans.getStringExtra("id"));
            assertEquals(MyCouponActivity.class.getName(), tap(m, ViewIds.bt_coupon).getComponent().getClassName());
            assertEquals(MyPetListActivity.class.getName(), tap(m, ViewIds.bt_my_pets).getComponent().getClassName());
            assertEquals(SettingActivity.class.getName(), tap(m, ViewIds.bt_my_setting).getComponent().getClassName());
            assertEquals(WelfareWebActivity.class.getName(), tap(m, ViewIds.bt_my_welfare).getComponent().getClassName());
            assertEquals(UserInfoActivity.class.getName(), tap(m, ViewIds.v_my_info).getComponent().getClassName());
        }
    }
}
