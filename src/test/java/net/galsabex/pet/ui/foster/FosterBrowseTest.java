package net.galsabex.pet.ui.foster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.ui.foster.family.FosterFamilyActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** J1-J2: the boarding tab lists the families near the located city; tapping one opens its page with its data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class FosterBrowseTest {

    @Before
    public void device() {
        LocalServer.start();
        SPUtils.getInstance().clear(true);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c2b7e9a1d4c3b");
    }

    @After
    public void placeBack() {
        for (String k : new String[]{"amap.latitude", "amap.longitude", "amap.city", "amap.citycode"}) System.clearProperty(k);
    }

    /** A user signs in, passes the real-name check and applies, so the stand-in approves the family; returns the owner's name. */
    private static String family(String mobile, String idCard) throws Exception {
        SPUtils.getInstance().clear(true);
        JsonObject u = LocalServer.newUser(mobile);
        SPUtils.getInstance().put("auth_token", u.get("auth_token").getAsString());
        SPUtils.getInstance().put("user_id", u.get("user_id").getAsString());
        LocalServer.post("user/user_authentication", "true_name", "张伟", "certificate", idCard);
        LocalServer.post("FosterFamily/init_apply");
        LocalServer.post("FosterFamily/apply");
        SPUtils.getInstance().clear(true);   // the browsing user is signed out
        return u.get("nick_name").getAsString();
    }

    @Test
    public void boardingTabListsFamiliesAndOpensOne() throws Exception {
        String first = family("13900007101", "110105198001010016"), second = family("13900007102", "110105198001010024");
        System.setProperty("amap.latitude", "39.95");
        System.setProperty("amap.longitude", "116.40");
        System.setProperty("amap.city", "北京市");
        System.setProperty("amap.citycode", "010");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Intent next;
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            Screens.advance(3500);
            m.get().findViewById(R.id.v_tab_foster).performClick();
            Screens.advance(2000);   // locate, then the first page of families
            RecyclerView list = m.get().getSupportFragmentManager().findFragmentByTag("foster").getView().findViewById(R.id.rv_list);
            List<String> names = new ArrayList<>();
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                if (name == null) continue;
                names.add(name.getText().toString());
                if (second.equals(name.getText().toString())) row = list.getChildAt(i);
            }
            assertTrue(names.toString(), names.contains(first) && row != null);
            Screens.shoot(m.get(), "foster-list");

            row.performClick();
            next = shadowOf(m.get()).getNextStartedActivity();
            assertNotNull("tapping a family opens its page", next);
            assertEquals(FosterFamilyActivity.class.getName(), next.getComponent().getClassName());
        }
        try (ActivityController<FosterFamilyActivity> f = Robolectric.buildActivity(FosterFamilyActivity.class, next).setup()) {
            Screens.advance(2000);   // locate, then the detail
            FosterFamilyActivity page = f.get();
            assertEquals(second, ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("小型犬寄养", ((TextView) page.findViewById(R.id.tv_tag_1)).getText().toString());
            assertTrue(((TextView) page.findViewById(R.id.tv_address)).getText().toString().contains("5.1km"));   // from the located point
            assertEquals(View.VISIBLE, page.findViewById(R.id.tv_place_order).getVisibility());
            Screens.shoot(page, "foster-family");
        }
    }
}
