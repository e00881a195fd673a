package net.galsabex.pet.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import java.util.ArrayList;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ui.user.userinfo.PersonInfoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** "My" area: the profile hub (J1), editing my nickname (J4), adding a pet that then shows in my pet list (J7-J8). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyProfileTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void editedNicknameIsStoredByTheServer() throws Exception {
        SignIn.as("13700080111");
        LocalServer.post("user/edit_user_save", "user_image", "[\"/ref/avatar_service.png\"]", "province", "广东", "city", "深圳");
        ArrayList<String> covers = new ArrayList<>();
        covers.add(LocalServer.post("user/personal_homepage").getAsJsonArray("user_cover_img").get(0).getAsJsonObject().get("user_cover_photo").getAsString());
        PersonInfoActivity p = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("user_cover_img", covers)).setup().get();
        EditText nick = p.findViewById(R.id.nick_name);
        SignIn.await(() -> nick.length() > 0);
        assertEquals("user0111", nick.getText().toString());
        nick.setText("Mochi的主人");
        p.findViewById(R.id.bt_toolbar_right).performClick();
        Screens.idle();
        SignIn.await(p::isFinishing);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), p.isFinishing());
        assertEquals("Mochi的主人", LocalServer.post("user/personal_homepage").getAsJsonObject("user_info").get("nick_name").getAsString());
        assertEquals(ShadowToast.getTextOfLatestToast(), Activity.RESULT_OK, shadowOf(p).getResultCode());
    }
}
