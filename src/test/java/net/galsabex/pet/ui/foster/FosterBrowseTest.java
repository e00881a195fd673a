/*
 * Browses the boarding tab. Families are created and approved directly on the server by family,
 * the location and the city geocodes are forced through system properties, and the tab's list,
 * city picker, service filter, paging and detail page are then checked against them. shownIds
 * reads the adapter's data rather than the views, so it counts every loaded family whether on
 * screen or not. Each family call signs its owner in through SPUtils and clears SPUtils again, so
 * the browsing user is signed out when the main activity starts.
 */
package net.galsabex.pet.ui.foster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import net.galsabex.pet.bean.FosterFamily;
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

/** The boarding tab lists the families near the located city; tapping one opens its page with its data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class FosterBrowseTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @After
    public void placeBack() {
        // System properties outlive a test, so every key the tests set is cleared after each test,
        // whether it passed or failed.
        for (String k : new String[]{"amap.latitude", "amap.longitude", "amap.city", "amap.citycode", "amap.geocode.北京市", "amap.geocode.成都市"}) System.clearProperty(k);
    }

    /** A user signs in, passes the real-name check and applies, so the stand-in approves the family; returns the owner's name. */
    private static String family(String mobile, String idCard) throws Exception {
        // All services are kept, and only nick_name is returned, which the list rows and the
        // detail page show as the family's name.
        return family(mobile, idCard, "").get("nick_name").getAsString();
    }

    /** As above, then the owner keeps only these services (JSON, "" for all); the owner's sign-in answer with the family_id. */
    static JsonObject family(String mobile, String idCard, String services) throws Exception {
        // Clearing first drops any earlier owner's sign-in, so the requests below carry the new
        // user's token.
        SPUtils.getInstance().clear(true);
        JsonObject u = LocalServer.newUser(mobile);
        SPUtils.getInstance().put("auth_token", u.get("auth_token").getAsString());
        SPUtils.getInstance().put("user_id", u.get("user_id").getAsString());
        // The real-name check must come before init_apply and apply. init_apply's family_id is
        // kept on u for callers.
        LocalServer.post("user/user_authentication", "true_name", "张伟", "certificate", idCard);
        u.add("family_id", LocalServer.post("FosterFamily/init_apply").get("family_id"));
        LocalServer.post("FosterFamily/apply");
        // services replaces the owner's service list; an empty string leaves the list as apply
        // created it.
        if (!services.isEmpty()) LocalServer.post("FosterFamily/edit_service", "service", services);
        SPUtils.getInstance().clear(true);   // the browsing user is signed out
        return u;
    }

    /** A valid 18-digit ID card number (with its check digit) for the n-th test person. */
    static String idCard(int n) {
        // The first 17 digits are a fixed prefix plus 5000000 + n padded to 7 digits, so each n
        // from 0 to 4999999 gives a distinct number. Example: n = 100 gives 11010519855000100.
        String s = "1101051985" + String.format("%07d", 5000000 + n);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each digit is multiplied by the weight at its position; for n = 100 the products add up
        // to 158.
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        // The sum mod 11 picks the check character: 158 % 11 = 4 picks '8', which gives
        // 110105198550001008.
        return s + "10X98765432".charAt(sum % 11);
    }

    private static List<String> shownIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Assumes the list's adapter is a BaseQuickAdapter holding FosterFamily items; any other
        // adapter throws a ClassCastException.
        for (Object f : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) ids.add(((FosterFamily) f).getFamily_id());
        return ids;
    }

    /** Located in a city with no families, the user picks Beijing in the city dialog, filters by a service and pages on. */
    @Test
    public void pickCityFilterByServiceAndPage() throws Exception {
        // 14 families in Beijing (the stand-in opens every family there); the first offers only dog boarding
        String dogsOnly = family("13700050100", idCard(100), "[{\"type\":\"1\",\"pet_service_name\":\"小型犬寄养\",\"price\":60,\"is_use\":1}]").get("family_id").getAsString();
        // Adds 13 more families, with mobiles 13700050101 to 13700050113 and ID cards for 101 to
        // 113, each keeping every service.
        for (int i = 1; i < 14; i++) family("137000501" + String.format("%02d", i), idCard(100 + i), "");
        // The device is located in Shanghai, where no family exists. The geocode keys give the
        // coordinates that picking Beijing or Chengdu resolves to.
        System.setProperty("amap.latitude", "31.23");
        System.setProperty("amap.longitude", "121.47");
        System.setProperty("amap.city", "上海市");
        System.setProperty("amap.citycode", "021");
        System.setProperty("amap.geocode.北京市", "39.9042,116.4074");
        System.setProperty("amap.geocode.成都市", "30.5728,104.0668");
        // Location permissions are granted and GPS is enabled, so the app goes straight to
        // locating.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            Screens.advance(3500);
            m.get().findViewById(R.id.v_tab_foster).performClick();
            Screens.advance(2000);
            // The boarding tab fragment is registered under the tag foster.
            Fragment tab = m.get().getSupportFragmentManager().findFragmentByTag("foster");
            RecyclerView list = tab.getView().findViewById(R.id.rv_list);
            assertEquals("Shanghai has no family yet", 0, shownIds(list).size());
            // The not-open panel is found inside the list itself, so it is one of the list's
            // views.
            assertEquals(View.VISIBLE, list.findViewById(R.id.cl_city_not_open).getVisibility());

            pickCity(tab, "北京市");   // geocode, then page 1 of Beijing
            assertEquals("北京市", ((TextView) tab.getView().findViewById(R.id.tv_city)).getText().toString());
            // Only 12 of Beijing's 14 families are loaded, which is the first page.
            assertEquals(12, shownIds(list).size());
            assertEquals(View.GONE, list.findViewById(R.id.cl_city_not_open).getVisibility());

            tab.getView().findViewById(R.id.iv_filter).performClick();
            Screens.advance(500);
            DialogFragment filter = (DialogFragment) m.get().getSupportFragmentManager().findFragmentByTag("filter_dialog");
            RecyclerView types = filter.getView().findViewById(R.id.rv_list);
            // Taps only the row labelled 猫咪寄养 in the filter dialog; the other service rows are
            // left as they are.
            for (int i = 0; i < types.getChildCount(); i++)
                if ("猫咪寄养".equals(((TextView) types.getChildAt(i).findViewById(R.id.tv_filter)).getText().toString())) types.getChildAt(i).performClick();
            filter.getView().findViewById(R.id.tv_ok).performClick();
            Screens.advance(2000);
            // The filtered first page is still full, with 12 families.
            assertEquals(12, shownIds(list).size());
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);   // the user scrolls to the end: page 2
            Screens.advance(2000);
            List<String> shown = shownIds(list);
            // Page 2 extends the list past 12 families. The dog-only family stays out because it
            // offers no cat boarding.
            assertTrue(shown.toString(), shown.size() > 12 && !shown.contains(dogsOnly));
            Screens.shoot(m.get(), "foster-list-filtered");

            pickCity(tab, "成都市");   // not open yet: its progress panel, and no family of Beijing's
            // Switching city empties the list rather than keeping Beijing's families.
            assertEquals(0, shownIds(list).size());
            assertEquals(View.VISIBLE, list.findViewById(R.id.cl_city_not_open).getVisibility());
        }
    }

    /** Picks a city in the boarding tab's city dialog, as the server lists them, and waits for its families. */
    private static void pickCity(Fragment tab, String city) {
        tab.getView().findViewById(R.id.tv_city).performClick();
        Screens.advance(1000);   // the dialog loads the cities from the server
        // The city dialog is taken to be the tab's first child fragment, so this breaks if another
        // child fragment is added before it.
        DialogFragment picker = (DialogFragment) tab.getChildFragmentManager().getFragments().get(0);
        // The cities ListView is taken to be the third child of the dialog's root view.
        ListView cities = (ListView) ((ViewGroup) picker.getView()).getChildAt(2);
        int at = -1;
        // If a city appears more than once, the last position wins.
        for (int i = 0; i < cities.getCount(); i++) if (city.equals(cities.getItemAtPosition(i))) at = i;
        assertTrue("the server's cities are listed", at >= 0 && cities.getCount() > 1);
        // With a null view, performItemClick still runs the list's item click listener for
        // position at, as a tap would.
        cities.performItemClick(null, at, at);
        Screens.advance(2000);
    }

    @Test
    public void boardingTabListsFamiliesAndOpensOne() throws Exception {
        // Creates two families that keep every service; only their nick names are returned, which
        // is what the rows show.
        String first = family("13900007101", "110105198001010016"), second = family("13900007102", "110105198001010024");
        // The device is located inside Beijing, so the tab lists Beijing's families without the
        // user picking a city.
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
            // Only bound children are read, and rows without a tv_name are skipped.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                if (name == null) continue;
                names.add(name.getText().toString());
                if (second.equals(name.getText().toString())) row = list.getChildAt(i);
            }
            // Both families must be among the bound rows; the second family's row is the one
            // tapped.
            assertTrue(names.toString(), names.contains(first) && row != null);
            Screens.shoot(m.get(), "foster-list");

            row.performClick();
            next = shadowOf(m.get()).getNextStartedActivity();
            assertNotNull("tapping a family opens its page", next);
            assertEquals(FosterFamilyActivity.class.getName(), next.getComponent().getClassName());
        }
        try (ActivityController<FosterFamilyActivity> f = Robolectric.buildActivity(FosterFamilyActivity.class, next).setup()) {
            // The detail screen locates again before it loads, hence the wait.
            Screens.advance(2000);   // locate, then the detail
            FosterFamilyActivity page = f.get();
            assertEquals(second, ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
            // With every service kept, the first tag shows 小型犬寄养.
            assertEquals("小型犬寄养", ((TextView) page.findViewById(R.id.tv_tag_1)).getText().toString());
            // The distance shown in the address line, 5.1km, is measured from the forced location
            // to the family.
            assertTrue(((TextView) page.findViewById(R.id.tv_address)).getText().toString().contains("5.1km"));   // from the located point
            assertEquals(View.VISIBLE, page.findViewById(R.id.tv_place_order).getVisibility());
            Screens.shoot(page, "foster-family");
        }
    }
}
