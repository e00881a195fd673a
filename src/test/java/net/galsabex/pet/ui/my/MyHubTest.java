package net.galsabex.pet.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.foster.family.FosterFamilyActivity;
import net.galsabex.pet.ui.foster.order.FamilyOrderActivity;
import net.galsabex.pet.ui.foster.order.FosterOrderActivity;
import net.galsabex.pet.ui.home.user.setting.SettingActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** The "my" tab: my name and counts from the server, my boarding family, and the entries to my screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyHubTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it opened. */
    private static Intent tap(View v, int id) {
        v.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void hubShowsMyCountsAndFamilyAndOpensMyScreens() throws Exception {
        SignIn.asNew("13700150011");
        // My user id comes from shared preferences after sign-in and is the target of the follows
        // below.
        String me = SPUtils.getInstance().getString("user_id");
        JsonObject fan = LocalServer.newUser("13700150012"), friend = LocalServer.newUser("13700150013");
        // Both new users follow me, which makes the fan count 2.
        LocalServer.postAs(fan.get("auth_token").getAsString(), fan.get("user_id").getAsString(), "follow/add_user", "follow_user_id", me);
        LocalServer.postAs(friend.get("auth_token").getAsString(), friend.get("user_id").getAsString(), "follow/add_user", "follow_user_id", me);
        LocalServer.post("follow/add_user", "follow_user_id", friend.get("user_id").getAsString());
        LocalServer.post("user/user_authentication", "true_name", "张伟", "certificate", "110105198801011578");
        // The family id from init_apply is kept so the family entry's extra can be compared
        // against it.
        String family = LocalServer.post("FosterFamily/init_apply").get("family_id").getAsString();
        LocalServer.post("FosterFamily/apply");
        try (ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            MainActivityKt m = c.get();
            m.findViewById(ViewIds.v_tab_my).performClick();
            Screens.idle();
            View my = m.getSupportFragmentManager().findFragmentByTag("my").requireView();
            // The counts load asynchronously, so the test waits for the fans text before checking
            // all the fields.
            SignIn.await(() -> "2".equals(text(my, ViewIds.tv_fans)));
            // The expected name is "user" followed by the sign-in phone's last four digits, 0011.
            assertEquals("user0011", text(my, ViewIds.tv_name));
            assertEquals("2", text(my, ViewIds.tv_fans));
            assertEquals("1", text(my, ViewIds.tv_attention));
            assertEquals("1", text(my, ViewIds.tv_friends));
            assertEquals(View.VISIBLE, my.findViewById(ViewIds.tvFosterFamily).getVisibility());
            assertEquals("寄养家庭：已通过", text(my, ViewIds.tvFosterFamilyState));
            Intent fans = tap(my, ViewIds.ll_fans);
            assertEquals(UserListActivity.class.getName(), fans.getComponent().getClassName());
            // The fans entry opens the user list with type 2 and my own id.
            assertEquals(2, fans.getIntExtra("type", -1));
            assertEquals(me, fans.getStringExtra("id"));
            Intent home = tap(my, ViewIds.tvFosterFamily);
            assertEquals(FosterFamilyActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(family, home.getStringExtra("family_id"));
            // The remaining entries are each checked only for the screen they start.
            assertEquals(FamilyOrderActivity.class.getName(), tap(my, ViewIds.bt_home_order).getComponent().getClassName());
            assertEquals(FosterOrderActivity.class.getName(), tap(my, ViewIds.bt_foster_order).getComponent().getClassName());
            assertEquals(MyCouponActivity.class.getName(), tap(my, ViewIds.bt_coupon).getComponent().getClassName());
            assertEquals(MyPetListActivity.class.getName(), tap(my, ViewIds.bt_my_pets).getComponent().getClassName());
            assertEquals(SettingActivity.class.getName(), tap(my, ViewIds.bt_my_setting).getComponent().getClassName());
            assertEquals(WelfareWebActivity.class.getName(), tap(my, ViewIds.bt_my_welfare).getComponent().getClassName());
            assertEquals(UserInfoActivity.class.getName(), tap(my, ViewIds.v_my_info).getComponent().getClassName());
        }
    }
}
