/*
 * Robolectric tests open SettingActivity and SettingsTest reaches rows by index. Index 3 is
 * privacy, 4 is cache, 5 is about, 6 is the user agreement and 8 is the update check, so
 * reordering the rows breaks these tests. A cache file is written before the screen opens, so the
 * cache row can show a known size and then 0 after clearing. Signing out is checked locally, where
 * the token is empty, and on the server, which refuses the old token. A second test deletes an
 * address on the server while its edit screen is open.
 */
package net.galsabex.pet.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.shuyu.gsyvideoplayer.utils.StorageUtils;
import java.io.File;
import java.io.RandomAccessFile;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.home.user.setting.AboutActivity;
import net.galsabex.pet.ui.home.user.setting.PrivacyActivity;
import net.galsabex.pet.ui.home.user.setting.SettingActivity;
import net.galsabex.pet.ui.home.user.setting.address.AddNewAddressActivity;
import net.galsabex.pet.ui.home.user.setting.address.AddressListActivity;
import net.galsabex.pet.ui.web.WebActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Settings: the rows open their screens, the cache is cleared, the update check answers, and signing out ends the session; an address edit the server refuses. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h900dp")   // a phone tall enough for all nine rows
public class SettingsTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void settingRowsWorkAndSigningOutEndsTheSession() throws Exception {
        String token = SignIn.as("13700080061");
        // The cache file goes where the video player's storage utility says its cache lives, which
        // is the size the settings row reports.
        File cached = new File(StorageUtils.getIndividualCacheDirectory(RuntimeEnvironment.getApplication()), "v.tmp");
        cached.getParentFile().mkdirs();
        // setLength makes a 2 × 1024 × 1024 = 2097152-byte file. It reads as 2.00MB, so the row's
        // units step by 1024.
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) { f.setLength(2 * 1024 * 1024); }
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // 100 ms lets the cache size be worked out and bound to the row.
        Screens.advance(100);
        RecyclerView rows = s.findViewById(R.id.rv_list);
        // Nine rows fit only because of the tall screen qualifiers, since RecyclerView creates no
        // children for rows off screen.
        assertEquals(9, rows.getChildCount());
        TextView cache = rows.getChildAt(4).findViewById(R.id.tv_value);
        assertEquals("2.00MB", cache.getText().toString());

        rows.getChildAt(3).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(5).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(6).performClick();
        Intent agreement = shadowOf(s).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // String.valueOf turns a missing title into "null", so the assertion fails instead of
        // throwing.
        assertEquals("用户协议", String.valueOf(agreement.getCharSequenceExtra("key_title")));

        rows.getChildAt(4).performClick();
        Screens.idle();
        // The confirm dialog is found by the tag it was shown with.
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment) s.getSupportFragmentManager().findFragmentByTag("");
        ask.requireView().findViewById(R.id.tv_ok).performClick();
        Screens.advance(100);
        // Clearing must delete the file itself, not only reset the label.
        assertFalse(cached.exists());
        // An emptied cache shows zero with two decimals and a bare B unit.
        assertEquals("0.00B", ((TextView) rows.getChildAt(4).findViewById(R.id.tv_value)).getText().toString());

        rows.getChildAt(8).performClick();
        SignIn.await(() -> Screens.toasts().contains("已是最新版本"));
        assertTrue(Screens.toasts().toString(), Screens.toasts().contains("已是最新版本"));

        s.findViewById(R.id.bt_login_out).performClick();
        // Sign-out finishes the screen once the server's answer comes back, so the test waits for
        // it.
        SignIn.await(s::isFinishing);
        assertTrue(s.isFinishing());
        // After sign-out the stored token reads as the empty string.
        assertEquals("", SPUtils.getInstance().getString("auth_token"));
        // The old token is put back by hand, so the 4040 answer comes from the server refusing the
        // session, not from a missing local token.
        SPUtils.getInstance().put("auth_token", token);   // the old session no longer works on the server
        assertEquals(4040, LocalServer.send(LocalServer.signed("user/get_user_info")).get("code").getAsInt());
    }

    @Test
    public void anAddressEditTheServerRefusesIsNotShownAsSaved() throws Exception {
        SignIn.as("13700080063");
        // The address is created on the server first, and its id is kept so it can be deleted
        // behind the screen's back.
        String id = LocalServer.post("user/add_address", "name", "王小二", "phone_number", "13700080063", "address_detail", "幸福路1号",
                "address_array", "[\"2\",\"21\",\"211\"]").get("id").getAsString();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        // This polls in 20 ms steps until the list exists and has at least one row.
        SignIn.await(() -> { Screens.advance(20); RecyclerView rows = list.findViewById(ViewIds.rv_list); return rows != null && rows.getChildCount() > 0; });
        ((RecyclerView) list.findViewById(ViewIds.rv_list)).getChildAt(0).findViewById(R.id.iv_edit).performClick();
        // The edit screen is built from the intent the row's edit button started, so it carries
        // that address.
        AddNewAddressActivity edit = Robolectric.buildActivity(AddNewAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The deletion happens after the edit screen has loaded, so only the save meets the
        // missing address.
        LocalServer.post("user/del_address", "id", id);   // deleted on my other phone meanwhile
        edit.findViewById(R.id.bt_toolbar_right).performClick();
        Screens.until(() -> "地址不存在".equals(Screens.toast()));
        assertEquals("地址不存在", Screens.toast());
        // A refused save must leave the edit screen open.
        assertFalse(edit.isFinishing());
    }
}
