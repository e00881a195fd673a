/*
 * Covers coupons and the welfare web page for a signed-in user. The first test reads the status
 * tabs of my coupons, then picks a coupon for a 150 order and checks the result handed back to the
 * caller. The second test loads the welfare page with the session token in its URL. It then drives
 * the page's JavaScript bridge by reflection, first to open a share sheet and then to close the
 * screen. The titles helper waits until a list has rows and then reads each laid-out row's title.
 */
package net.galsabex.pet.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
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

/** My coupons by status and picking one for an order; the welfare page and its bridge. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CouponWelfareTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    /** The coupon titles a list shows, once the server has answered and the list is laid out. */
    private static List<String> titles(RecyclerView list) {
        // This waits until the server reply has filled the adapter. An empty list never meets the
        // condition.
        SignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A short advance lets the RecyclerView lay out its children after the adapter fills.
        Screens.advance(100);
        List<String> t = new ArrayList<>();
        // Only the attached children are read, so rows scrolled out of view are not included.
        for (int i = 0; i < list.getChildCount(); i++)
            t.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_coupon_title)).getText().toString());
        return t;
    }

    @Test
    public void myUnusedCouponsShowAndOneIsPickedForAnOrder() throws Exception {
        SignIn.as("13700080041");   // a new user gets the new-user coupons
        MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        Screens.idle();
        RecyclerView unused = null, used = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A fragment with no arguments gets type 0 and is taken as neither list.
            int type = f.getArguments() == null ? 0 : f.getArguments().getInt("type");
            if (type == 1) unused = f.requireView().findViewById(R.id.rv_my_coupon);
            if (type == 5) used = f.requireView().findViewById(R.id.rv_my_coupon);
        }
        assertEquals(List.of("新人寄养立减券", "寄养满减券"), titles(unused));
        // A used list whose adapter was never set counts as zero items.
        assertEquals(0, used.getAdapter() == null ? 0 : used.getAdapter().getItemCount());

        // The price is passed as a double extra. At 150, only one of the two coupons is offered.
        ChoiceCouponActivity c = Robolectric.buildActivity(ChoiceCouponActivity.class, new Intent().putExtra("price", 150d)).setup().get();
        RecyclerView usable = c.findViewById(R.id.rv);
        assertEquals(List.of("新人寄养立减券"), titles(usable));
        usable.getChildAt(0).performClick();
        // Tapping a usable coupon finishes the chooser at once and hands back its reduction.
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The reduction comes back as a string formatted with two decimals.
        assertEquals("20.00", shadowOf(c).getResultIntent().getStringExtra("reduce_money"));
    }

    @Test
    public void welfarePageOpensWithMySessionAndSharesWhatThePageAsks() throws Exception {
        String token = SignIn.as("13700080051");
        WelfareWebActivity w = Robolectric.buildActivity(WelfareWebActivity.class, new Intent().putExtra(WelfareWebActivity.KEY_URL,
                "https://pm.petapp.example/welfare/welfare_list.html?auth_token=" + token)).setup().get();
        android.webkit.WebView web = w.findViewById(R.id.wv_web);
        // The loaded URL is the failure message. The check only compares the tail, so any host
        // passes.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("welfare_list.html?auth_token=" + token));
        Object bridge = shadowOf(web).getJavascriptInterface("__lzyzsdBridge");   // what the page's script calls
        // call(String, String, String) is looked up by signature, and setAccessible lets invoke
        // work even when the bridge's class is not public.
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // The third argument is left empty, and the image URL in the payload is an empty string.
        call.invoke(bridge, "shareWelfare",
                "{\"title\":\"免费领猫粮\",\"content\":\"每日福利\",\"detailURL\":\"https://pm.petapp.example/welfare/1.html\",\"imageURL\":\"\"}", "");
        Screens.idle();
        // The page's share request shows a dialog fragment tagged "share_welfare".
        DialogFragment share = (DialogFragment) w.getSupportFragmentManager().findFragmentByTag("share_welfare");
        assertTrue(share.getDialog().isShowing());
        assertTrue(share.requireArguments().toString().contains("免费领猫粮"));
        // goBack from the page finishes the web screen.
        call.invoke(bridge, "goBack", "", "");
        Screens.idle();
        assertTrue(w.isFinishing());
    }
}
