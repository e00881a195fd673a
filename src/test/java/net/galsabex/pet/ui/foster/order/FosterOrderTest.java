/*
 * Exercises the boarding order flows under Robolectric with a paused looper against LocalServer.
 * Helpers build the state on the server: an approved family, a signed-in buyer with a pet, and
 * orders placed directly, while the screens under test are built with Robolectric and driven by
 * clicks. Robolectric records started activities without launching them, so next() pops each
 * started intent and checks its class, the test builds that activity itself, and results go back
 * through receiveResult, as stay() does for the calendar. Waits are either bounded polls
 * (SignIn.await, Screens.until) or a looper idle after each click. Sessions live in SPUtils, and
 * tests that act as the family overwrite the buyer's token and user id there.
 */
package net.galsabex.pet.ui.foster.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.ui.dynamics.Posts;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ui.foster.family.FosterTimeActivity;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.pay.PayActivity;
import net.galsabex.pet.ui.pay.PaySuccessActivity;
import net.galsabex.pet.wxapi.WXPayEntryActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Boarding orders: placing one with dates, coupon and terms; insuring a pet
 * and its policy; the buyer cancelling and paying (the pay stand-ins end unpaid until the test itself marks the order
 * paid); the family accepting and ending early.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class FosterOrderTest {
    /**
     * The date form used for the order endpoints, for the ban_date extra and for the day strings
     * compared with the server.
     */
    public static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Before
    public void device() throws Exception {
        // Resets device and server state before every test, so phone numbers and id cards can be
        // reused across tests.
        LocalServer.freshDevice();
    }

    /** A user (server only) passes the real-name check and applies: an approved family; its session and family_id. */
    public static String[] family(String mobile, String idCard) throws Exception {
        // The user exists on the server only; the device stays signed in as whoever it was.
        JsonObject u = LocalServer.newUser(mobile);
        // The array holds the token, user id and family id in that order; the third slot is filled
        // after init_apply.
        String[] s = {u.get("auth_token").getAsString(), u.get("user_id").getAsString(), ""};
        // The real-name check comes before applying; ownerChecksInInvitesBansDaysAndPauses shows
        // that applying without it leaves the family waiting.
        LocalServer.postAs(s[0], s[1], "user/user_authentication", "true_name", "李娜", "certificate", idCard);
        s[2] = LocalServer.postAs(s[0], s[1], "FosterFamily/init_apply").get("family_id").getAsString();
        LocalServer.postAs(s[0], s[1], "FosterFamily/apply");
        return s;
    }

    /** Signs the buyer in through the app and gives them a small dog; its pet_id. */
    static String buyer(String mobile) throws Exception {
        SignIn.asNew(mobile);
        // The pet is added after the app sign-in, so it belongs to this buyer and shows in the
        // order screen's pet list.
        return LocalServer.post("Pet/pet_add", "pet_name", "豆豆", "pet_type", "13", "weight", "5").get("pet_id").getAsString();
    }

    /** The signed-in buyer orders days [from, to) for the pet and the extra services (JSON) on the server; the order id. */
    static String order(String familyId, String petId, int from, int to, String services) throws Exception {
        // Both ends are counted from today, so order(id, pet, 1, 3, "[]") books tomorrow and the
        // day after, which the pay screen later shows as 120.00 at 60 a day.
        LocalDate d = LocalDate.now();
        return LocalServer.post("FosterBuyerOrder/buy_confirm", "foster_family_id", familyId, "foster_order_start_time", d.plusDays(from).format(YMD),
                "foster_order_end_time", d.plusDays(to).format(YMD), "foster_contacts_name", "王芳", "foster_contacts_iphone", "13700069999",
                "foster_service_agreement", "1", "foster_pet_list", "[{\"pet_id\":\"" + petId + "\"}]", "foster_order_services_other_list", services)
                .get("foster_order_id").getAsString();
    }

    /** The first view under root showing exactly text (or with the id when text is null), else null. */
    public static View find(View root, int id, String text) {
        // When text is given, only a TextView whose characters equal it matches and the id is
        // ignored; contentEquals compares styled text by its characters.
        if (root instanceof TextView && text != null && text.contentEquals(((TextView) root).getText())) return root;
        // When text is null, any view with the id matches; tap() passes 0 because it always gives
        // text.
        if (text == null && root.getId() == id) return root;
        // The search is depth-first in child order, so the first match in layout order wins.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        return null;
    }

    /** Clicks a view as a user does, one tap at a time (ButterKnife ignores a second click in the same frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the queued looper work, so the click's handlers and any request they post
        // finish before the next step.
        Screens.idle();
    }

    /** Taps the list row (or button) showing text once it shows. */
    static void tap(View root, String text) {
        // Waits for the text, then looks it up again, because the view found inside the poll may
        // be replaced before the click.
        SignIn.await(() -> find(root, 0, text) != null);
        View v = find(root, 0, text);
        assertNotNull("shows " + text, v);
        ((View) v.getParent()).performClick();
    }

    /** The calendar cell of a date: the day's number under the title of its month. */
    static View day(FosterTimeActivity t, LocalDate date) {
        Screens.advance(100);   // the calendar draws the last choice again
        RecyclerView cal = t.findViewById(R.id.vCalendar);
        boolean inMonth = false;
        for (int i = 0; i < cal.getChildCount(); i++) {
            String s = ((TextView) cal.getChildAt(i)).getText().toString();
            if (s.matches("\\d{4}\\.\\d\\d")) inMonth = s.equals(date.format(DateTimeFormatter.ofPattern("yyyy.MM")));
            else if (inMonth && s.split("\n")[0].equals(String.valueOf(date.getDayOfMonth()))) return cal.getChildAt(i);
        }
        // Only laid-out cells are searched, so a date outside the drawn part of the calendar fails
        // here.
        throw new AssertionError("no cell for " + date);
    }

    /** Picks the stay in the order's calendar, a pair of days at a time: each pair but the last is refused, the last taken. */
    static void stay(ConfirmOrderActivity c, LocalDate... days) {
        ((BaseQuickAdapter<?, ?>) ((RecyclerView) c.findViewById(R.id.rv_list)).getAdapter()).getHeaderLayout().findViewById(R.id.v_bg_time).performClick();
        Intent pick = next(c, FosterTimeActivity.class);
        // The calendar is built from the captured intent; its controller is never closed.
        FosterTimeActivity t = Robolectric.buildActivity(FosterTimeActivity.class, pick).setup().get();
        Screens.idle();
        for (int i = 0; i < days.length; i += 2) {
            day(t, days[i]).performClick();
            day(t, days[i + 1]).performClick();
            t.findViewById(R.id.bt_toolbar_right).performClick();
            assertEquals("only the last range is taken", i + 2 == days.length, t.isFinishing());
        }
        // The calendar's result code and intent are handed back to the order screen exactly as it
        // finished with them.
        shadowOf(c).receiveResult(pick, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        Screens.idle();
    }

    static Intent next(Activity a, Class<?> expected) {
        // Waits by peeking and then pops, so the intent is consumed only once it exists; a wrong
        // class or no start fails with the expected class name.
        SignIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("starts " + expected.getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void placingAnOrderRefusesABannedDayAndGoesOnToPay() throws Exception {
        String[] fam = family("13700060001", "110105199001010619");
        buyer("13700060002");
        LocalDate d = LocalDate.now();
        // The family's unavailable day, two days from now, is passed in as the ban_date extra.
        Intent start = new Intent().putExtra("family_id", fam[2]).putStringArrayListExtra("ban_date", new ArrayList<>(java.util.List.of(d.plusDays(2).format(YMD))));
        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class, start).setup().get();
        RecyclerView rows = c.findViewById(R.id.rv_list);
        // Pet rows appear only after the order screen's details load.
        SignIn.await(() -> find(rows, R.id.cb_pet_choose, null) != null);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();

        // Both ranges are two days: the first is refused because it contains the unavailable day,
        // and the second, three to five days out, is kept.
        stay(c, d.plusDays(1), d.plusDays(3), d.plusDays(3), d.plusDays(5));   // the first range holds the banned day
        find(rows, R.id.cb_pet_choose, null).performClick();
        rows.scrollToPosition(adapter.getItemCount() - 1);   // the footer with the contacts and the terms
        Screens.idle();
        // The footer lives inside the list, so its fields are looked up from the window's decor
        // view.
        View footer = c.getWindow().getDecorView();
        footer.findViewById(R.id.tvCoupon).performClick();
        Intent pickCoupon = next(c, net.galsabex.pet.ui.my.ChoiceCouponActivity.class);
        net.galsabex.pet.ui.my.ChoiceCouponActivity cc = Robolectric.buildActivity(net.galsabex.pet.ui.my.ChoiceCouponActivity.class, pickCoupon).setup().get();
        RecyclerView coupons = cc.findViewById(R.id.rv);
        SignIn.await(() -> coupons.getChildCount() > 0);
        assertEquals("of the new user's two coupons only the one a 120 order reaches", 1, coupons.getChildCount());
        coupons.getChildAt(0).performClick();
        // The coupon screen's result is handed back the way the system would deliver it.
        shadowOf(c).receiveResult(pickCoupon, shadowOf(cc).getResultCode(), shadowOf(cc).getResultIntent());
        Screens.idle();
        ((EditText) footer.findViewById(R.id.et_contact_person_name)).setText("王芳");
        ((EditText) footer.findViewById(R.id.et_contact_person_phone)).setText("13700069999");
        ((android.widget.CheckBox) footer.findViewById(R.id.cb_agree)).setChecked(true);
        c.findViewById(R.id.tv_place_order).performClick();
        Intent pay = next(c, PayActivity.class);
        assertEquals("100.00", pay.getStringExtra("foster_order_total_price"));   // 2 days at 60, less the 20 coupon
        // The pay intent carries the order id as an int, and the server detail is read back with
        // it.
        JsonObject stored = LocalServer.post("FosterBuyerOrder/order_detailed", "foster_order_id", String.valueOf(pay.getIntExtra("foster_order_id", 0)));
        // The test expects state 3 for an order that was just placed and has not been paid.
        assertEquals(3, stored.getAsJsonObject("info").get("foster_order_state").getAsInt());
    }

    /** A pet chosen among those the list folds away (past the third) goes in the order once the list is folded again. */
    @Test
    public void aPetChosenAmongTheFoldedOnesIsOrdered() throws Exception {
        String[] fam = family("13700060023", "110105199001010723");
        buyer("13700060024");
        String fourth = "";
        // With the buyer's first pet, these make four; only the last id is kept.
        for (String name : new String[]{"二号", "三号", "四号"})
            fourth = LocalServer.post("Pet/pet_add", "pet_name", name, "pet_type", "13", "weight", "5").get("pet_id").getAsString();
        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent().putExtra("family_id", fam[2])).setup().get();
        RecyclerView rows = c.findViewById(R.id.rv_list);
        SignIn.await(() -> find(rows, R.id.cb_pet_choose, null) != null);
        stay(c, LocalDate.now().plusDays(1), LocalDate.now().plusDays(3));
        // The more-pets control sits on the third pet's row while the list is folded and on the
        // last row once it is unfolded.
        Posts.row(rows, "三号").findViewById(R.id.vMorePet).performClick();   // unfold
        Screens.idle();
        // Only the fourth pet is selected; the buyer's first pet stays unchecked.
        Posts.row(rows, "四号").findViewById(R.id.cb_pet_choose).performClick();
        Screens.idle();
        // Folding hides the fourth row again, so the selection must survive it for the order to
        // carry that pet.
        Posts.row(rows, "四号").findViewById(R.id.vMorePet).performClick();   // fold again
        Screens.idle();
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Screens.idle();
        View footer = c.getWindow().getDecorView();
        ((EditText) footer.findViewById(R.id.et_contact_person_name)).setText("王芳");
        ((EditText) footer.findViewById(R.id.et_contact_person_phone)).setText("13700069999");
        ((android.widget.CheckBox) footer.findViewById(R.id.cb_agree)).setChecked(true);
        c.findViewById(R.id.tv_place_order).performClick();
        Intent pay = next(c, PayActivity.class);
        JsonObject stored = LocalServer.post("FosterBuyerOrder/order_detailed", "foster_order_id", String.valueOf(pay.getIntExtra("foster_order_id", 0)));
        JsonArray pets = stored.getAsJsonObject("info").getAsJsonArray("pet_list");
        // Exactly one pet is expected on the stored order, and it must be the fourth.
        assertEquals(1, pets.size());
        assertEquals(fourth, pets.get(0).getAsJsonObject().get("pet_id").getAsString());
    }

    @Test
    public void buyerCancelsAnUnpaidOrderWithAReason() throws Exception {
        String[] fam = family("13700060003", "110105199001010627");
        String pet = buyer("13700060004");
        // The order is placed on the server and left unpaid, so the list shows it as awaiting
        // payment with a cancel button.
        String id = order(fam[2], pet, 1, 3, "[]");
        FosterOrderActivity list = Robolectric.buildActivity(FosterOrderActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        SignIn.await(() -> find(rv, 0, "待付款") != null);
        tap(rv, "取消订单");
        Intent cancel = next(list, CancelOrderActivity.class);
        CancelOrderActivity co = Robolectric.buildActivity(CancelOrderActivity.class, cancel).setup().get();
        RecyclerView reasons = co.findViewById(R.id.rv);
        SignIn.await(() -> reasons.getChildCount() > 0);
        // Picks the second reason row.
        reasons.getChildAt(1).performClick();
        click(co, R.id.bt_toolbar_right);
        // The poll waits for the cancel request to finish the screen before the list is checked.
        SignIn.await(co::isFinishing);
        assertTrue("the cancelled order closes the screen", co.isFinishing());
        SignIn.await(() -> find(rv, 0, "已取消") != null);
        assertNotNull("the list reloads with the order cancelled", find(rv, 0, "已取消"));
        JsonObject o = LocalServer.post("FosterBuyerOrder/order_detailed", "foster_order_id", id).getAsJsonObject("info");
        // The test expects state 2 for a cancelled order.
        assertEquals(2, o.get("foster_order_state").getAsInt());
        // The stored reason is expected to begin with a fixed prefix.
        assertTrue(o.getAsJsonObject("order_info").get("foster_order_reason_str").getAsString().startsWith("宠物主人取消"));
    }

    /** The latest toast's text once it is the expected one (the app's toasts carry their own view), or after 10 s. */
    public static String toast(String expected) {
        Screens.idle();
        // The polled value is returned even when it never matched, so the caller's assertEquals
        // reports the toast that actually showed.
        SignIn.await(() -> expected.equals(Screens.toast()));
        return Screens.toast();
    }

    /** A 64×48 JPEG in a temp file: a whole picture, as libjpeg's error path for an empty one can hang the JVM. */
    static File jpeg() throws java.io.IOException {
        File f = File.createTempFile("pet", ".jpg");
        // A newly created BufferedImage is already a complete picture, so writing it gives a
        // decodable file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** The intent WeChat opens the app's pay result screen with after a payment. */
    static Intent wechatPaid() {
        // PayResp writes its fields into the bundle, and the remaining extras make up the rest of
        // the intent that WXPayEntryActivity receives.
        android.os.Bundle resp = new android.os.Bundle();
        new com.tencent.mm.opensdk.modelpay.PayResp().toBundle(resp);   // errCode 0
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        return new Intent().putExtras(resp).putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"));
    }

    @Test
    public void payingFromTheListEndsUnpaidUntilTheProviderConfirms() throws Exception {
        String[] fam = family("13700060005", "110105199001010651");
        String id = order(fam[2], buyer("13700060006"), 1, 3, "[]");
        FosterOrderActivity list = Robolectric.buildActivity(FosterOrderActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        tap(rv, "去付款");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next(list, PayActivity.class)).setup().get();
        // Two days at 60 gives the 120.00 shown as the amount to pay.
        assertEquals("120.00", ((TextView) pay.findViewById(R.id.money_number)).getText().toString());
        click(pay, R.id.iv_alipay_check);
        click(pay, R.id.immediate_payment);
        // The app asks the server after the Alipay attempt and reports the order unpaid.
        assertEquals("订单尚未支付", toast("订单尚未支付"));   // the Alipay stand-in ends unpaid; the app asks the server
        // No pay-success screen may start while the order is unpaid.
        assertNull(shadowOf(pay).getNextStartedActivity());

        click(pay, R.id.iv_wechat_check);
        click(pay, R.id.immediate_payment);   // the pay request goes to WeChat
        // Marks the order paid on the server before the result screen opens, so the app's own
        // check finds it paid.
        assertTrue(LocalServer.start().markOrderPaid(id));   // WeChat Pay's notification reaches the server
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatPaid()).setup();   // and WeChat opens the app's result screen
        // The pay-success screen is expected to be started from the pay screen, not from the
        // WeChat entry activity.
        Intent done = next(pay, PaySuccessActivity.class);
        PaySuccessActivity ok = Robolectric.buildActivity(PaySuccessActivity.class, done).setup().get();
        click(ok, R.id.foster_look_order_tv);
        FosterOrderDetailActivity d = Robolectric.buildActivity(FosterOrderDetailActivity.class, next(ok, FosterOrderDetailActivity.class)).setup().get();
        // Waits for the state label to fill, then expects the
        // waiting-for-the-family's-confirmation text.
        SignIn.await(() -> ((TextView) d.findViewById(R.id.foster_order_state_tv)).getText().length() > 0);
        assertEquals(d.getString(R.string.wait_foster_confirm), ((TextView) d.findViewById(R.id.foster_order_state_tv)).getText().toString());
    }

    /** Taps the order list's tab of that name: it lists orders in these states alone (waits up to 10 s for them). */
    static void tab(Activity list, String name, String... states) {
        // Selects the tab whose text equals name, then polls until the list's state names equal
        // the expected set.
        com.google.android.material.tabs.TabLayout tabs = list.findViewById(R.id.tab_layout);
        RecyclerView rv = list.findViewById(R.id.rv);   // the list is swapped out while it loads
        for (int i = 0; i < tabs.getTabCount(); i++) if (name.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        java.util.Set<String> expected = new java.util.TreeSet<>(java.util.List.of(states)), shown = new java.util.TreeSet<>();
        Screens.until(() -> {
            shown.clear();
            for (Object row : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
                // Rows are read through their getFoster_order_state_name getter by reflection, so
                // any row type with that method works; a missing getter fails the test at once.
                try { shown.add((String) row.getClass().getMethod("getFoster_order_state_name").invoke(row)); }
                catch (ReflectiveOperationException e) { throw new AssertionError(e); }
            }
            // Sets ignore order and duplicates, so a tab passes when it shows every expected state
            // and nothing else.
            return shown.equals(expected);
        });
        assertEquals(name, expected, shown);
    }

    /** Each tab of the buyer's and of the family's order lists shows the orders in the state that its name says. */
    @Test
    public void orderTabsListWhatTheirNamesSay() throws Exception {
        String[] fam = family("13700060021", "110105199001010715");
        String pet = buyer("13700060022");
        // The first order is never paid, so only it appears under 待付款.
        order(fam[2], pet, 1, 2, "[]");   // left unpaid
        String waiting = order(fam[2], pet, 3, 4, "[]"), accepted = order(fam[2], pet, 5, 6, "[]"), boarding = order(fam[2], pet, 0, 2, "[]"),
                done = order(fam[2], pet, 0, 1, "[]"), cancelled = order(fam[2], pet, 7, 8, "[]");
        // waiting is only paid; accepted and boarding are also confirmed by the family; done is
        // then ended as well.
        for (String id : new String[]{waiting, accepted, boarding, done}) assertTrue(LocalServer.start().markOrderPaid(id));
        for (String id : new String[]{accepted, boarding, done}) LocalServer.postAs(fam[0], fam[1], "FosterSellerOrder/confirm_receipt", "foster_order_id", id);
        LocalServer.postAs(fam[0], fam[1], "FosterSellerOrder/confirm_finish_order", "foster_order_id", done);
        // The cancelled order is not expected under any of the tabs checked below.
        LocalServer.post("FosterBuyerOrder/cancel_order", "foster_order_id", cancelled, "reason_id", "1");

        FosterOrderActivity mine = Robolectric.buildActivity(FosterOrderActivity.class).setup().get();
        tab(mine, "待付款", "待付款");
        // One tab is expected to hold both the awaiting-acceptance and the accepted orders.
        tab(mine, "待寄养", "待接单", "已接单");
        tab(mine, "寄养中", "寄养中");
        tab(mine, "待评价", "待评价");

        // Switching the stored session makes the app act as the family from here on.
        SPUtils.getInstance().put("auth_token", fam[0]);
        SPUtils.getInstance().put("user_id", fam[1]);
        FamilyOrderActivity family = Robolectric.buildActivity(FamilyOrderActivity.class).setup().get();
        tab(family, "待付款", "待付款");
        tab(family, "待寄养", "待接单", "已接单");
        tab(family, "寄养中", "寄养中");
        // The family sees the ended order as finished, while the buyer's list above shows it as
        // waiting for a review.
        tab(family, "已完成", "已完成");
    }

    @Test
    public void familyAcceptsAPaidOrderFromItsDetail() throws Exception {
        String[] fam = family("13700060007", "11010519900101066X");
        String id = order(fam[2], buyer("13700060008"), 1, 3, "[]");
        // The order must be paid before the family's list offers to accept it.
        assertTrue(LocalServer.start().markOrderPaid(id));
        SPUtils.getInstance().put("auth_token", fam[0]);
        SPUtils.getInstance().put("user_id", fam[1]);
        FamilyOrderActivity list = Robolectric.buildActivity(FamilyOrderActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        tap(rv, "确认接单");
        FamilyOrderDetailActivity d = Robolectric.buildActivity(FamilyOrderDetailActivity.class, next(list, FamilyOrderDetailActivity.class)).setup().get();
        // The detail loads its action label asynchronously, so the test waits for it before
        // clicking.
        SignIn.await(() -> "确认接单".contentEquals(((TextView) d.findViewById(R.id.right_tv)).getText()));
        click(d, R.id.right_tv);
        // The accept confirmation dialog is tagged confirm_of_order, and its OK text is checked
        // before it is clicked.
        TextView ok = ((androidx.fragment.app.DialogFragment) d.getSupportFragmentManager().findFragmentByTag("confirm_of_order"))
                .requireView().findViewById(ViewIds.tv_ok);
        assertEquals(d.getString(R.string.determine_of_order), ok.getText().toString());
        ok.performClick();
        SignIn.await(d::isFinishing);
        assertTrue(d.isFinishing());
        // The test expects state 1 for an accepted order.
        assertEquals(1, LocalServer.postAs(fam[0], fam[1], "FosterSellerOrder/order_detailed", "foster_order_id", id)
                .getAsJsonObject("info").get("foster_order_state").getAsInt());
        SignIn.await(() -> find(rv, 0, "已接单") != null);
        assertNotNull("the list reloads", find(rv, 0, "已接单"));
    }

    /** Taps a photo slot, picks "album" in the menu and returns a photo as the gallery would. */
    static void pick(Activity a, int slot) throws Exception {
        a.findViewById(slot).performClick();
        Screens.idle();
        // The photo menu is a plain dialog, reached as the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        // Returns a real JPEG file uri with RESULT_OK, as a gallery pick would.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        Screens.idle();
    }

    @Test
    public void insuringAPetStoresAPolicyTheVoucherShows() throws Exception {
        String[] fam = family("13700060019", "110105199001010707");
        buyer("13700060009");
        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent().putExtra("family_id", fam[2])).setup().get();
        RecyclerView rows = c.findViewById(R.id.rv_list);
        SignIn.await(() -> find(rows, R.id.cb_pet_choose, null) != null);
        // The pet is a small dog, and the unsupported tip is expected to stay hidden.
        assertEquals("the family boards small dogs", View.GONE, find(rows, R.id.tvTipNotSupport, null).getVisibility());
        stay(c, LocalDate.now().plusDays(1), LocalDate.now().plusDays(3));
        find(rows, R.id.cb_pet_choose, null).performClick();
        Screens.idle();
        find(rows, R.id.tvInsure, null).performClick();   // the pet's insure button
        InsureActivity in = Robolectric.buildActivity(InsureActivity.class, next(c, InsureActivity.class)).setup().get();
        SignIn.await(() -> ((TextView) in.findViewById(R.id.tvPetName)).getText().length() > 0);
        assertEquals("豆豆", ((TextView) in.findViewById(R.id.tvPetName)).getText().toString());
        ((EditText) in.findViewById(R.id.etUserName)).setText("赵敏");
        ((EditText) in.findViewById(R.id.etUserIDCard)).setText("110105199001010678");
        // Tapping OK before any photo is expected to be refused with the empty-photo tip.
        in.findViewById(R.id.tvOk).performClick();
        assertEquals(in.getString(R.string.foster_tip_pet_pic_empty), toast(in.getString(R.string.foster_tip_pet_pic_empty)));
        pick(in, R.id.ivPetPic);
        pick(in, R.id.ivGroupPic);
        in.findViewById(R.id.tvOk).performClick();
        SignIn.await(in::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(in).getResultCode());
        Intent res = shadowOf(in).getResultIntent();
        // The screen is expected to finish with RESULT_OK, is_insure set to 1 and the policy id as
        // a string.
        assertEquals(1, res.getIntExtra("is_insure", -1));
        String policy = res.getStringExtra("insure_id");

        PetFosterVoucherActivity v = Robolectric.buildActivity(PetFosterVoucherActivity.class,
                new Intent().putExtra("insurance_id", Long.parseLong(policy))).setup().get();
        SignIn.await(() -> ((TextView) v.findViewById(R.id.tv_insurance_username)).getText().length() > 0);
        assertEquals("赵敏", ((TextView) v.findViewById(R.id.tv_insurance_username)).getText().toString());
        assertEquals("豆豆", ((TextView) v.findViewById(R.id.tv_pet_name)).getText().toString());
    }

    @Test
    public void familyEndsABoardingEarlyWithTheServicesUsed() throws Exception {
        String[] fam = family("13700060015", "110105199001010686");
        String pet = buyer("13700060016"), bath = "";
        // Looks up the bath service's id among the family's extra services; if none is named 洗澡,
        // bath stays empty.
        for (com.google.gson.JsonElement e : LocalServer.post("FosterBuyerOrder/buy_details", "foster_family_id", fam[2]).getAsJsonObject("info").getAsJsonArray("other_service_list"))
            if ("洗澡".equals(e.getAsJsonObject().get("pet_service_name").getAsString())) bath = e.getAsJsonObject().get("foster_service_id").getAsString();
        String id = order(fam[2], pet, 0, 3, "[{\"foster_service_id\":\"" + bath + "\",\"number\":2}]");   // 3 days at 60, 2 baths at 40
        assertTrue(LocalServer.start().markOrderPaid(id));
        // Accepting an order that starts today puts it into boarding at once.
        LocalServer.postAs(fam[0], fam[1], "FosterSellerOrder/confirm_receipt", "foster_order_id", id);   // boarding from today
        SPUtils.getInstance().put("auth_token", fam[0]);
        SPUtils.getInstance().put("user_id", fam[1]);
        EndOrderActivity end = Robolectric.buildActivity(EndOrderActivity.class, new Intent().putExtra("foster_order_id", Integer.parseInt(id))).setup().get();
        RecyclerView used = end.findViewById(R.id.other_service_rv);
        SignIn.await(() -> used.getChildCount() > 0);
        // With one day of boarding, the actual price is expected to be one day at 60.
        assertEquals("¥60.00", ((TextView) end.findViewById(R.id.actual_price_tv)).getText().toString());
        // The first used-service row is the bath; reducing its count once records one bath given.
        used.getChildAt(0).findViewById(R.id.reduce_tv).performClick();   // one bath given, not two
        click(end, R.id.ok);
        ((androidx.fragment.app.DialogFragment) end.getSupportFragmentManager().findFragmentByTag("end_order"))
                .requireView().findViewById(ViewIds.tv_ok).performClick();
        SignIn.await(end::isFinishing);
        assertTrue(end.isFinishing());
        JsonObject info = LocalServer.post("FosterSellerOrder/order_detailed", "foster_order_id", id).getAsJsonObject("info");
        // The test expects state 6 for an order ended early.
        assertEquals(6, info.get("foster_order_state").getAsInt());
        // The order cost 3 × 60 + 2 × 40 = 260; one day (60) and one bath (40) were used, leaving
        // 260 − 100 = 160 to refund.
        assertEquals("160.00", info.getAsJsonObject("order_info").get("foster_order_refund_price").getAsString());   // 260 less 1 day and 1 bath
    }

    @Test
    public void buyerReviewsAFinishedOrderWithTwoLabelsAtMost() throws Exception {
        String[] fam = family("13700060017", "110105199001010694");
        String id = order(fam[2], buyer("13700060018"), 0, 2, "[]");
        assertTrue(LocalServer.start().markOrderPaid(id));
        LocalServer.postAs(fam[0], fam[1], "FosterSellerOrder/confirm_receipt", "foster_order_id", id);
        // Ending the order right after it starts lets it be reviewed.
        LocalServer.postAs(fam[0], fam[1], "FosterSellerOrder/confirm_finish_order", "foster_order_id", id);   // ended after the first day
        FosterOrderActivity list = Robolectric.buildActivity(FosterOrderActivity.class).setup().get();
        tap(list.findViewById(R.id.rv), "去评价");
        CommentOrderActivity co = Robolectric.buildActivity(CommentOrderActivity.class, next(list, CommentOrderActivity.class)).setup().get();
        RecyclerView labels = co.findViewById(R.id.rv_list);
        SignIn.await(() -> {
            // The click is repeated inside the poll, because the satisfied choice shows its labels
            // only after they load and an earlier click may have nothing to show.
            click(co, R.id.v_satisfied);   // its labels once they have loaded
            return labels.getChildCount() == 3;
        });
        // Three labels are tapped; the third is refused with the at-most tip, so only two stay
        // selected.
        for (int i = 0; i < 3; i++) labels.getChildAt(i).performClick();
        assertEquals(co.getString(R.string.foster_tip_label_max_num), toast(co.getString(R.string.foster_tip_label_max_num)));
        ((EditText) co.findViewById(R.id.et_comment)).setText("照顾得很用心");
        click(co, R.id.bt_toolbar_right);
        SignIn.await(co::isFinishing);
        assertTrue(co.isFinishing());
        assertNull("the loading dialog is closed", co.getSupportFragmentManager().findFragmentByTag("loading_dialog"));
        JsonObject review = LocalServer.post("Evaluate/evaluate_list", "foster_family_id", fam[2], "current_page", "1", "item_count", "12")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("照顾得很用心", review.get("content").getAsString());
        // The stored review is expected to carry the first two labels tapped, in that order.
        assertEquals("[\"照顾细心\",\"环境干净\"]", review.get("lable").toString());
    }
}
