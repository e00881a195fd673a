/*
 * Drives a boarding family's page end to end under Robolectric against the in-process LocalServer.
 * Each test first seeds server state with direct posts made as the owner or as buyers, then signs
 * a device user in by writing the session into SPUtils, opens FosterFamilyActivity for the family
 * id and works its fragments, dialogs and started activities. Because the looper is paused, every
 * click is followed by Screens.advance so that queued work and server replies run before the
 * assertions. Results are checked on screen, from the visible texts of list rows, and again on the
 * server through list or detail queries. The helpers keep no state of their own; device prefs and
 * server data are the only shared state, and device() resets them before each test.
 */
package net.galsabex.pet.ui.foster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import java.io.ByteArrayOutputStream;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.foster.apply.FosterEditActivity;
import net.galsabex.pet.ui.foster.family.FamilyServiceInfoFragment;
import net.galsabex.pet.ui.foster.family.FosterBanTimeActivity;
import net.galsabex.pet.ui.foster.family.FosterCommentFragment;
import net.galsabex.pet.ui.foster.family.FosterFamilyActivity;
import net.galsabex.pet.ui.foster.family.FosterFamilyPosterActivity;
import net.galsabex.pet.ui.foster.family.FosterInvitationFragment;
import net.galsabex.pet.ui.foster.family.FosterReportActivity;
import net.galsabex.pet.ui.wallet.AuthenticationIDCardActivity;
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

/** A boarding family's page as a visitor sees it (services, poster, report), its reviews, and its owner's tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class FosterFamilyTest {

    /**
     * Runs before every test. It resets device and server state, grants both location permissions
     * and enables the GPS provider, so the page's locate step that page() waits for can run before
     * the detail loads.
     */
    @Before
    public void device() {
        LocalServer.freshDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Makes u the app's signed-in user by writing the token and id the server issued into the
     * prefs the app reads. Both fields are read unchecked, so u must be a user object returned by
     * LocalServer.
     */
    private static void signedIn(JsonObject u) {
        SPUtils.getInstance().put("auth_token", u.get("auth_token").getAsString());
        SPUtils.getInstance().put("user_id", u.get("user_id").getAsString());
    }

    /**
     * Posts to an endpoint with u's session rather than the device's, so seeding can act as the
     * owner or a buyer without changing who the app shows as signed in. kv holds keys and values
     * in turn, and the parsed reply is returned.
     */
    private static JsonObject as(JsonObject u, String url, String... kv) throws Exception {
        return LocalServer.postAs(u.get("auth_token").getAsString(), u.get("user_id").getAsString(), url, kv);
    }

    /**
     * Builds the family page with the family_id extra and takes it through create, start and
     * resume. The caller owns the controller and closes it, as every test does with
     * try-with-resources.
     */
    private static ActivityController<FosterFamilyActivity> page(String familyId) {
        ActivityController<FosterFamilyActivity> c = Robolectric.buildActivity(FosterFamilyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FosterFamilyActivity.class).putExtra("family_id", familyId)).setup();
        // Two seconds lets the paused looper run the location lookup and then the detail request,
        // so the views are filled when this returns.
        Screens.advance(2000);   // locate, then the detail
        return c;
    }

    /**
     * Searches only the activity's top-level fragments, not child fragments, and returns the first
     * one of that type. A miss fails the test with the type's name instead of returning null.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the views with this id in the list's rows. */
    private static List<String> texts(RecyclerView list, int id) {
        // Only rows that are currently laid out are children, so off-screen rows are missing; this
        // is why the notice check scrolls to the end first. Rows without the id, or with it
        // hidden, are skipped, so list indexes here need not match adapter positions.
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getVisibility() == View.VISIBLE) l.add(t.getText().toString());
        }
        return l;
    }

    /**
     * Clicks OK in the dialog fragment added under tag, then advances one second so its request
     * can finish. If no fragment has that tag, findFragmentByTag gives null and the call chain
     * throws.
     */
    private static void confirm(FragmentActivity a, String tag) {
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).requireView().findViewById(ViewIds.tv_ok).performClick();
        Screens.advance(1000);
    }

    /**
     * Gives today plus the given number of days in yyyyMMdd, the form the order endpoints take and
     * bind_days returns. The value follows the real clock, so tests compare against day() rather
     * than fixed strings.
     */
    private static String day(int plus) {
        return LocalDate.now().plusDays(plus).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    }

    /** A buyer boards a pet at the family (paid, taken, ended early) and reviews the order; the buyer. */
    private static JsonObject review(JsonObject owner, String mobile, String label, String satisfied, String text) throws Exception {
        JsonObject b = LocalServer.newUser(mobile);
        // The buyer needs a pet of its own before it can place an order.
        String pet = as(b, "Pet/pet_add", "pet_name", "豆豆", "pet_type", "13", "weight", "5").get("pet_id").getAsString();
        // One night, from today to tomorrow, for that one pet, with the service agreement
        // accepted; the family id comes from the owner object.
        String order = as(b, "FosterBuyerOrder/buy_confirm", "foster_family_id", owner.get("family_id").getAsString(), "foster_order_start_time", day(0),
                "foster_order_end_time", day(1), "foster_service_agreement", "1", "foster_pet_list", "[{\"pet_id\":\"" + pet + "\"}]").get("foster_order_id").getAsString();
        // Marks the order paid directly on the server instead of going through a payment provider,
        // and fails if the server refuses.
        assertTrue(LocalServer.start().markOrderPaid(order));
        // The owner accepts and then ends the order; the evaluate call needs an order that has
        // gone through these steps.
        as(owner, "FosterSellerOrder/confirm_receipt", "foster_order_id", order);
        as(owner, "FosterSellerOrder/confirm_finish_order", "foster_order_id", order);
        // Attaches a single label id as a JSON array under the key spelled lable_ids. The
        // satisfied flag is passed through as given: callers use 1 for the happy review and 2 for
        // the other.
        as(b, "Evaluate/add_evaluate", "order_id", order, "lable_ids", "[\"" + label + "\"]", "content", text, "is_satisfied", satisfied);
        return b;
    }

    /** A visitor sees the family's photos, services and prices and notice, makes its poster (saved as an image) and reports it. */
    @Test
    public void familyPageServicesPosterAndReport() throws Exception {
        // The owner object carries the auth_token, user_id and family_id that every later call
        // here reads.
        JsonObject owner = FosterBrowseTest.family("13700050200", FosterBrowseTest.idCard(200), "");
        // A single image, so the page's image counter is expected to read 1/1.
        as(owner, "FosterFamily/change_images", "family_id", owner.get("family_id").getAsString(), "foster_images1", "[\"/ref/family200.png\"]");
        // This notice text is expected later in the services list's last row.
        as(owner, "FosterFamily/edit", "notice", "狗狗每天遛两次");
        // Both service lists are fetched and merged into the system_list array, which addAll
        // changes in place.
        JsonObject kept = as(owner, "FosterFamily/service_list");
        JsonArray all = kept.getAsJsonArray("system_list");
        all.addAll(kept.getAsJsonArray("other_list"));
        // Only the entry named 接送 has is_use set to 0, and the whole merged list is posted back
        // with that one change.
        for (com.google.gson.JsonElement e : all) if ("接送".equals(e.getAsJsonObject().get("pet_service_name").getAsString())) e.getAsJsonObject().addProperty("is_use", 0);
        as(owner, "FosterFamily/edit_service", "service", all.toString());   // the owner switches pick-up off
        // A fresh second user signs in, so the page opens as a visitor sees it rather than as the
        // owner.
        signedIn(LocalServer.newUser("13700050201"));

        Intent poster, report;
        try (ActivityController<FosterFamilyActivity> c = page(owner.get("family_id").getAsString())) {
            FosterFamilyActivity p = c.get();
            assertEquals("1/1", ((TextView) p.findViewById(R.id.tv_img_num)).getText().toString());
            RecyclerView info = fragment(p, FamilyServiceInfoFragment.class).requireView().findViewById(R.id.rv_list);
            // The price check below looks up the price at the service's index, which assumes every
            // service row shows both a name and a price.
            List<String> services = texts(info, R.id.tv_service_name), prices = texts(info, R.id.tv_service_price);
            assertTrue(services.toString(), services.contains("小型犬寄养") && services.contains("洗澡") && !services.contains("接送"));
            assertTrue(prices.toString(), prices.get(services.indexOf("小型犬寄养")).contains("60"));
            // The notice sits in the last row, which must be laid out before texts() can read it.
            info.scrollToPosition(info.getAdapter().getItemCount() - 1);
            Screens.advance(500);
            assertEquals(List.of("狗狗每天遛两次"), texts(info, R.id.tv_know));
            Screens.shoot(p, "foster-family-visitor");

            // Toolbar button a opens the share sheet tagged share_family, and its first platform
            // entry starts the poster screen.
            p.findViewById(R.id.ib_toolbar_a).performClick();   // share
            Screens.advance(500);
            DialogFragment share = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("share_family");
            ((RecyclerView) share.requireView().findViewById(ViewIds.rvSharePlatform)).getChildAt(0).performClick();   // poster
            // Robolectric records started activities but never launches them, so the intent is
            // popped here and used to build the poster screen after this page is closed.
            poster = shadowOf(p).getNextStartedActivity();
            assertEquals(FosterFamilyPosterActivity.class.getName(), poster.getComponent().getClassName());
            p.findViewById(R.id.ib_toolbar_b).performClick();   // report
            report = shadowOf(p).getNextStartedActivity();
            assertEquals(FosterReportActivity.class.getName(), report.getComponent().getClassName());
        }
        // no media store on this host: the picture the app inserts (the first: .../media/1) is written here
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Fixes the id of the next insert so the poster's image lands on the uri registered on the
        // next line.
        shadowOf(cr).setNextDatabaseIdForInserts(0);
        // Bytes the app writes to that uri collect in saved, which the test then checks is
        // non-empty.
        shadowOf(cr).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        try (ActivityController<FosterFamilyPosterActivity> c = Robolectric.buildActivity(FosterFamilyPosterActivity.class, poster).setup()) {
            Screens.advance(1000);   // forward info, then download and save
            // Polls until the share_poster dialog appears or the wait runs out; the assertion
            // after it reports the latest toast if the wait failed.
            SignIn.await(() -> c.get().getSupportFragmentManager().findFragmentByTag("share_poster") != null);
            assertNotNull("the poster is saved, then its share dialog opens; " + Screens.toast(), c.get().getSupportFragmentManager().findFragmentByTag("share_poster"));
            assertTrue("the poster image is in the pictures", saved.size() > 0);
        }
        try (ActivityController<FosterReportActivity> c = Robolectric.buildActivity(FosterReportActivity.class, report).setup()) {
            Screens.advance(1000);
            RecyclerView reasons = c.get().findViewById(R.id.rv_list);
            // Child 0 is the header, so child 2 is the second reason.
            reasons.getChildAt(2).performClick();   // below the header: the 2nd reason
            ((EditText) c.get().findViewById(R.id.et_report)).setText("照片不是本人家里");
            // Submits the chosen reason with the text; the test expects a success toast and the
            // screen finishing.
            c.get().findViewById(R.id.bt_toolbar_right).performClick();
            Screens.advance(1000);
            assertEquals("举报成功", Screens.toast());
            assertTrue(c.get().isFinishing());
        }
    }

    /** Reviews filter by label; the owner replies and deletes the reply; the author deletes the review. */
    @Test
    public void reviewsFilterReplyAndDelete() throws Exception {
        JsonObject owner = FosterBrowseTest.family("13700050300", FosterBrowseTest.idCard(300), "");
        String fid = owner.get("family_id").getAsString();
        // The happy review carries label 1, which the chip filtered below is expected to select;
        // the other review carries label 4.
        JsonObject happy = review(owner, "13700050301", "1", "1", "照顾得很细心");
        review(owner, "13700050302", "4", "2", "回复太慢了");

        // The owner is signed in so that each review row shows the reply and delete-reply
        // controls.
        signedIn(owner);
        try (ActivityController<FosterFamilyActivity> c = page(fid)) {
            FosterFamilyActivity p = c.get();
            ((ViewPager) p.findViewById(R.id.view_pager)).setCurrentItem(1, false);   // the reviews tab
            Screens.advance(1000);
            View tab = fragment(p, FosterCommentFragment.class).requireView();
            RecyclerView list = tab.findViewById(R.id.rv_list);
            // Both reviews are loaded before any filter is applied.
            assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
            ViewGroup tags = tab.findViewById(R.id.fl_tag);
            for (int i = 0; i < tags.getChildCount(); i++) {
                // Each chip is a group whose first child is the text; startsWith ignores whatever
                // follows the label name.
                TextView t = (TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0);
                if (t.getText().toString().startsWith("照顾细心")) t.performClick();
            }
            Screens.advance(1000);
            assertEquals(List.of("照顾得很细心"), texts(list, R.id.tv_content));

            // The reply button is taken from the first review row, which after the filter is the
            // happy review.
            list.getChildAt(1).findViewById(R.id.tvReply).performClick();   // row 0 is the label header
            Screens.advance(500);
            DialogFragment input = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("reply_input_dialog");
            ((EditText) input.getDialog().findViewById(R.id.et_comment)).setText("谢谢你的信任");
            input.getDialog().findViewById(R.id.send_comment).performClick();
            Screens.advance(1000);
            // endsWith allows for text placed before the reply on the row.
            assertTrue(texts(list, R.id.tvReplyContent).get(0).endsWith("谢谢你的信任"));
            // Reads the same filtered page back from the server to confirm the reply was stored on
            // the review's target.
            JsonObject stored = LocalServer.post("Evaluate/evaluate_list", "foster_family_id", fid, "lable_id", "1", "current_page", "1", "item_count", "12");
            assertEquals("谢谢你的信任", stored.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("target").get("target_content").getAsString());

            list.getChildAt(1).findViewById(R.id.tvDeleteReply).performClick();
            Screens.advance(500);
            // The delete-reply confirmation uses the tag delete_reply.
            confirm(p, "delete_reply");
            assertEquals(List.of(), texts(list, R.id.tvReplyContent));
            stored = LocalServer.post("Evaluate/evaluate_list", "foster_family_id", fid, "lable_id", "1", "current_page", "1", "item_count", "12");
            // After deletion the server is expected to keep the target with an empty content
            // string rather than drop it.
            assertEquals("", stored.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("target").get("target_content").getAsString());
        }

        // The happy review's author signs in; only the author's own row is expected to offer
        // delete.
        signedIn(happy);
        try (ActivityController<FosterFamilyActivity> c = page(fid)) {
            FosterFamilyActivity p = c.get();
            ((ViewPager) p.findViewById(R.id.view_pager)).setCurrentItem(1, false);
            Screens.advance(1000);
            RecyclerView list = fragment(p, FosterCommentFragment.class).requireView().findViewById(R.id.rv_list);
            // The index among the visible contents plus one for the header row gives the child to
            // click; this holds while every review row shows its content.
            int mine = texts(list, R.id.tv_content).indexOf("照顾得很细心");
            list.getChildAt(1 + mine).findViewById(R.id.tvDeleteComment).performClick();
            Screens.advance(500);
            // Deleting a review is confirmed through a dialog with the same delete_reply tag.
            confirm(p, "delete_reply");
            assertEquals(List.of("回复太慢了"), texts(list, R.id.tv_content));
            // With no label filter, the server should hold only the other review.
            JsonArray left = LocalServer.post("Evaluate/evaluate_list", "foster_family_id", fid, "current_page", "1", "item_count", "12").getAsJsonArray("list");
            assertEquals(1, left.size());
        }
    }

    /** The owner is sent to the real-name check first; once approved: invitations, unavailable days, pausing orders. */
    @Test
    public void ownerChecksInInvitesBansDaysAndPauses() throws Exception {
        // A new user with no real-name check becomes the owner.
        JsonObject owner = LocalServer.newUser("13700050400");
        // init_apply returns the family id, which the friend below also uses as its invitation
        // code.
        String fid = as(owner, "FosterFamily/init_apply").get("family_id").getAsString();
        as(owner, "FosterFamily/apply");   // not real-name checked yet: waiting
        JsonObject friend = LocalServer.newUser("13700050401");
        // The friend passes the check before applying, so its application can count as an
        // invitation.
        as(friend, "user/user_authentication", "true_name", "李娜", "certificate", FosterBrowseTest.idCard(401));
        as(friend, "FosterFamily/init_apply");
        as(friend, "FosterFamily/apply", "invitation_code", fid);

        signedIn(owner);
        try (ActivityController<FosterFamilyActivity> c = page(fid)) {
            FosterFamilyActivity p = c.get();
            // While the owner lacks the check, the page is expected to show the real-name button.
            assertEquals(View.VISIBLE, p.findViewById(R.id.tv_authentication).getVisibility());
            p.findViewById(R.id.tv_authentication).performClick();
            Intent auth = shadowOf(p).getNextStartedActivity();
            assertEquals(AuthenticationIDCardActivity.class.getName(), auth.getComponent().getClassName());
            // The button is expected to open the id-card screen with state 0.
            assertEquals(0, auth.getIntExtra("state", -1));
            as(owner, "user/user_authentication", "true_name", "王芳", "certificate", FosterBrowseTest.idCard(400));   // done on that screen
            // Hands RESULT_OK back to the page as if the id-card screen had finished, which should
            // make the page reload.
            shadowOf(p).receiveResult(auth, Activity.RESULT_OK, null);
            Screens.advance(2000);
            assertEquals(View.VISIBLE, p.findViewById(R.id.tvInvitation).getVisibility());
            assertEquals("checked in, the real-name button goes", View.GONE, p.findViewById(R.id.tv_authentication).getVisibility());

            p.findViewById(R.id.tvInvitation).performClick();
            Screens.advance(1000);
            // Before it is dismissed, the dialog is checked to be added under the user_invitation
            // tag.
            assertTrue("the invitation dialog", p.getSupportFragmentManager().findFragmentByTag("user_invitation").isAdded());
            ((DialogFragment) p.getSupportFragmentManager().findFragmentByTag("user_invitation")).dismiss();
            ((ViewPager) p.findViewById(R.id.view_pager)).setCurrentItem(1, false);   // the invitations tab
            Screens.advance(1000);
            RecyclerView friends = fragment(p, FosterInvitationFragment.class).requireView().findViewById(R.id.rv_list);
            // The friend is matched by the nick name the server gave it.
            assertTrue(texts(friends, R.id.tv_name).contains(friend.get("nick_name").getAsString()));

            ((ViewPager) p.findViewById(R.id.view_pager)).setCurrentItem(0, false);
            Screens.advance(500);
            RecyclerView info = fragment(p, FamilyServiceInfoFragment.class).requireView().findViewById(R.id.rv_list);
            // Every row with a time title is clicked, since its position in the list is not fixed.
            for (int i = 0; i < info.getChildCount(); i++) {
                View t = info.getChildAt(i).findViewById(R.id.tv_title_time);
                if (t != null) t.performClick();
            }
            Intent ban = shadowOf(p).getNextStartedActivity();
            assertEquals(FosterBanTimeActivity.class.getName(), ban.getComponent().getClassName());
            try (ActivityController<FosterBanTimeActivity> b = Robolectric.buildActivity(FosterBanTimeActivity.class, ban).setup()) {
                Screens.advance(500);
                RecyclerView cal = b.get().findViewById(R.id.vCalendar);
                // Calendar cells put the day number on their first line, so the target is compared
                // as a bare number string.
                String target = String.valueOf(LocalDate.now().plusDays(2).getDayOfMonth());
                // The first cell whose first line equals that number is clicked, and the loop
                // stops there.
                for (int i = 0; i < cal.getChildCount(); i++)
                    if (cal.getChildAt(i) instanceof TextView && ((TextView) cal.getChildAt(i)).getText().toString().split("\n")[0].trim().equals(target)) {
                        cal.getChildAt(i).performClick();
                        break;
                    }
                // Saves the chosen day; the screen is expected to finish once the server accepts
                // it.
                b.get().findViewById(R.id.bt_toolbar_right).performClick();
                Screens.advance(1000);
                assertTrue(b.get().isFinishing());
            }
            JsonObject detail = LocalServer.post("FosterFamily/foster_family_detail", "family_id", fid).getAsJsonObject("data");
            // The server's unavailable days are expected to be exactly the one chosen day.
            assertEquals("[\"" + day(2) + "\"]", detail.getAsJsonArray("bind_days").toString());

            p.findViewById(R.id.tvEdit).performClick();
            Intent edit = shadowOf(p).getNextStartedActivity();
            assertEquals(FosterEditActivity.class.getName(), edit.getComponent().getClassName());
            try (ActivityController<FosterEditActivity> e = Robolectric.buildActivity(FosterEditActivity.class, edit).setup()) {
                Screens.advance(1000);
                // Once the family is approved, the edit screen is expected to show its services
                // row as already filled in.
                assertEquals(p.getString(R.string.already_fill_in), ((TextView) e.get().findViewById(R.id.service_edit)).getText().toString());
                e.get().findViewById(R.id.esb).performClick();   // pause taking orders
                Screens.advance(1000);
            }
            // After the pause, the family info is expected to report if_open as 0.
            assertEquals(0, as(owner, "FosterFamily/family_info").getAsJsonObject("info").get("if_open").getAsInt());
        }
    }
}
