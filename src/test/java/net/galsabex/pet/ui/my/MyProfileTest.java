/*
 * Checks editing my nickname and how the change reaches the profile page. The test opens my
 * profile, follows its edit button to the personal-info screen and saves a new nickname. It
 * confirms the new name on the server and in the result code. It then delivers that result back to
 * the profile, which must show the new name in its header while the pet row keeps only its add
 * item.
 */
package net.galsabex.pet.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** "My" area: the profile hub, editing my nickname, adding a pet that then shows in my pet list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyProfileTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void editedNicknameIsStoredAndShownOnMyProfile() throws Exception {
        SignIn.as("13700080111");
        // The server gets an avatar and a location for me before the profile loads.
        LocalServer.post("user/edit_user_save", "user_image", "[\"/ref/avatar_service.png\"]", "province", "广东", "city", "深圳");
        String me = SPUtils.getInstance().getString("user_id");
        // The profile reads its user from a JSON string that holds only user_id.
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("user_info", "{\"user_id\":\"" + me + "\"}")).setup().get();
        RecyclerView pets = profile.findViewById(R.id.rv_pets);
        SignIn.await(() -> pets.getChildCount() > 0);   // my pets row: its "add a pet" item
        profile.findViewById(R.id.ib_a).performClick();
        // The edit intent is kept, because receiveResult below must be matched to it.
        Intent edit = shadowOf(profile).getNextStartedActivity();
        PersonInfoActivity p = Robolectric.buildActivity(PersonInfoActivity.class, edit).setup().get();
        EditText nick = p.findViewById(R.id.nick_name);
        // The nickname field fills in asynchronously from the server.
        SignIn.await(() -> nick.length() > 0);
        // The expected nickname is "user" followed by the phone's last four digits, 0111.
        assertEquals("user0111", nick.getText().toString());
        nick.setText("Mochi的主人");
        p.findViewById(R.id.bt_toolbar_right).performClick();
        Screens.idle();
        SignIn.await(p::isFinishing);
        // The latest toast is the failure message, so a rejected save shows the reason.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), p.isFinishing());
        // The server's homepage data must hold the new nickname, not just the edit screen.
        assertEquals("Mochi的主人", LocalServer.post("user/personal_homepage").getAsJsonObject("user_info").get("nick_name").getAsString());
        assertEquals(ShadowToast.getTextOfLatestToast(), Activity.RESULT_OK, shadowOf(p).getResultCode());

        // Delivering the result back to the profile is what makes it reload and show the new name.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        TextView name = profile.findViewById(R.id.tv_name);
        SignIn.await(() -> "Mochi的主人".contentEquals(name.getText()));
        assertEquals("the name under the photos", "Mochi的主人", name.getText().toString());
        // Pet rows reuse the tv_name id, so this checks that the view found sits outside any
        // RecyclerView, as parent or grandparent.
        assertFalse("not a pet row's name", name.getParent() instanceof RecyclerView || name.getParent().getParent() instanceof RecyclerView);
        java.util.List<String> rows = new java.util.ArrayList<>();
        // Each laid-out pet row's label is read to show the rename did not spill into the rows.
        for (int i = 0; i < pets.getChildCount(); i++) rows.add(((TextView) pets.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("my pets row keeps its own labels", java.util.List.of("添加宠物"), rows);
    }
}
