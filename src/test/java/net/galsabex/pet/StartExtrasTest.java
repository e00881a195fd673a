/*
 * Robolectric tests of what the main activity does beyond switching tabs. They cover a session
 * ended on the server, binding a phone before publishing, and picking photos for a post. They also
 * cover badging unread messages, start-up pop-ups (coupons, invitations, a pet's prize, an update
 * offer, the overlay permission), the push alias, the area-code picker and server-supplied
 * settings. Tests reset the device, usually sign in through SignIn.asNew, launch MainActivityKt
 * through main(), and drive it with clicks, EventBus posts or touch events. Results are checked
 * through dialogs found by fragment tag, started intents, broadcasts or LocalServer state. Photos
 * is registered under the media authority so the photo picker has two pictures to list.
 */
package net.galsabex.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.galsabex.pet.event.ScoreEvent;
import net.galsabex.pet.ui.release.ReleaseActivityKt;
import net.galsabex.pet.ui.user.login.LoginActivity;
import net.galsabex.pet.ui.user.login.MobileAttributionActivity;
import net.galsabex.pet.ui.user.userinfo.ReplacePhoneActivity;
import net.galsabex.pet.ui.user.userinfo.BindPhoneActivity;
import net.galsabex.pet.utils.CommonUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import q.rorbin.badgeview.QBadgeView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** What the main screen does besides its tabs: session expiry, phone binding, the publish entry, and its start-up extras. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartExtrasTest {
    /**
     * Set in device() before each test; started intents and broadcasts are read from its shadow.
     */
    private Application app;

    @Before
    public void device() {
        LocalServer.freshDevice();
        app = RuntimeEnvironment.getApplication();
    }

    /** Signs the number in through the sign-in screen, drops what that screen started; returns the user id. */
    private String signIn(String mobile) {
        // asNew clears the intents the sign-in started, so started() and getNextStartedActivity
        // later see only what the test itself causes.
        SignIn.asNew(mobile);
        // user_id is read from the app's SPUtils store, where the sign-in saved it.
        return SPUtils.getInstance().getString("user_id");
    }

    private static ActivityController<MainActivityKt> main() {
        // Builds and fully starts the main screen, then idles once so its start-up work runs;
        // callers close it with try-with-resources.
        ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup();
        Screens.idle();
        return c;
    }

    private List<String> started() {
        List<String> names = new ArrayList<>();
        // Drains the queue of started intents, oldest first; an implicit intent without a
        // component is listed by its action.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            names.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        return names;
    }

    private static View shownDialogView(FragmentManager fm, String tag) {
        DialogFragment f = (DialogFragment) fm.findFragmentByTag(tag);
        // Returns the fragment's view only while its dialog is showing, so a dismissed or
        // never-shown dialog counts as absent.
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f.requireView() : null;
    }

    @Test
    public void anExpiredSessionSendsTheUserBackToSignIn() throws Exception {
        signIn("13700020101");
        try (ActivityController<MainActivityKt> c = main()) {
            MainActivityKt m = c.get();
            LocalServer.post("user/sign_out");   // the session ends on the server (signed in elsewhere)
            // Opening the my tab makes a request with the token the server no longer accepts,
            // which is what should make the app drop the session.
            m.findViewById(ViewIds.v_tab_my).performClick();
            // Waits up to about 10 s for the login flag to drop.
            SignIn.await(() -> !CommonUtils.INSTANCE.isLoggedIn());
            assertFalse("the app drops the expired session", CommonUtils.INSTANCE.isLoggedIn());
            Screens.idle();
            // started() drains the whole queue, so LoginActivity only has to be among the intents,
            // not the last one.
            assertTrue("the sign-in screen opens", started().contains(LoginActivity.class.getName()));
            assertEquals("the main screen goes back to the posts tab", android.graphics.Typeface.DEFAULT_BOLD,
                    ((TextView) m.findViewById(ViewIds.tv_tab_circle)).getTypeface());
        }
    }

    @Test
    public void publishingWithoutABoundPhoneBindsOneFirst() {
        signIn("13700020201");
        SPUtils.getInstance().put("mobile", "");   // a session that holds no phone number
        try (ActivityController<MainActivityKt> c = main()) {
            MainActivityKt m = c.get();
            // With no phone stored, the plus tab must show the BIND_PHONE dialog and never the
            // publish menu under dynamic_type.
            m.findViewById(ViewIds.v_tab_add).performClick();
            Screens.idle();
            assertNull(m.getSupportFragmentManager().findFragmentByTag("dynamic_type"));
            // The bind dialog's OK starts BindPhoneActivity. Robolectric does not launch started
            // activities, so the test builds that screen from the intent itself.
            shownDialogView(m.getSupportFragmentManager(), "BIND_PHONE").findViewById(ViewIds.tv_ok).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

            BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
            ((EditText) bind.findViewById(ViewIds.mobile)).setText("13700020202");
            bind.findViewById(ViewIds.get_verification_code).performClick();
            // Takes the first code that appears, without the leftover check SignIn.enter makes;
            // the number is new to this test.
            SignIn.await(() -> LocalServer.start().smsCode("13700020202") != null);
            ((EditText) bind.findViewById(ViewIds.check_code)).setText(LocalServer.start().smsCode("13700020202"));
            bind.findViewById(ViewIds.tv_ok).performClick();
            SignIn.await(bind::isFinishing);
            assertTrue("the bind screen closes once bound", bind.isFinishing());
            // The bound number replaces the empty mobile in SPUtils, which is what lets the second
            // tap open the publish menu.
            assertEquals("13700020202", SPUtils.getInstance().getString("mobile"));

            m.findViewById(ViewIds.v_tab_add).performClick();
            Screens.idle();
            assertNotNull("with a phone bound, the publish menu opens", shownDialogView(m.getSupportFragmentManager(), "dynamic_type"));
        }
    }

    /** The device's photo library (MediaStore): the pictures added, newest first. */
    public static class Photos extends ContentProvider {
        /**
         * Shared static list, so a test clears it before adding. The provider serves the picture
         * at index i as row id i + 1.
         */
        public static final List<String> PATHS = new ArrayList<>();

        /** Adds a 64×48 picture named name to the library. */
        public static void add(String name) throws IOException {
            // Writes real PNG files to the cache dir so openFile can hand out descriptors for
            // them.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream o = new FileOutputStream(f)) { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o); }
            PATHS.add(f.getPath());
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Each row's values must match the projection in number and order, since
            // MatrixCursor.addRow rejects a row of another length. Dates drop by one per row, so
            // the first picture added carries the latest date.
            for (int i = 0; i < PATHS.size(); i++) c.addRow(new Object[] {i + 1L, 64, 48, "image/png", 1700000000L - i, PATHS.get(i)});
            return c;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Maps the id back to PATHS by subtracting 1: id 2 opens the second picture added, and
            // an id outside 1..size throws IndexOutOfBoundsException.
            return ParcelFileDescriptor.open(new File(PATHS.get((int) ContentUris.parseId(uri) - 1)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Nothing can be written: inserts return null and deletes and updates change no rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void thePlusButtonPicksPhotosIntoThePublishScreen() throws Exception {
        Photos.PATHS.clear();
        Photos.add("cat.png");
        Photos.add("dog.png");
        // Registers the provider under the media authority, MediaStore's, so the app's image
        // queries reach it.
        Robolectric.buildContentProvider(Photos.class).create("media");
        // Grants both the newer image permission and the older storage one, so whichever the app
        // checks is allowed.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn("13700020301");
        try (ActivityController<MainActivityKt> c = main()) {
            MainActivityKt m = c.get();
            m.findViewById(ViewIds.v_tab_add).performClick();
            Screens.idle();
            // iv_album in the publish menu opens the photo picker as a dialog.
            shownDialogView(m.getSupportFragmentManager(), "dynamic_type").findViewById(ViewIds.iv_album).performClick();
            Screens.idle();
            Dialog picker = null;
            // Keeps the last showing dialog that holds a RecyclerView; if none does, picker stays
            // null and the next line throws.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && Screens.find(d.getWindow().getDecorView(), RecyclerView.class) != null) picker = d;
            RecyclerView grid = Screens.find(picker.getWindow().getDecorView(), RecyclerView.class);
            SignIn.await(() -> grid.getAdapter().getItemCount() == 3);   // the camera cell and the two photos
            // Index 0 is the camera cell, so the two photos sit at 1 and 2.
            grid.getChildAt(1).performClick();
            grid.getChildAt(2).performClick();
            TextView done = null;
            // The done button is found by its label prefix because its text carries the count;
            // after two picks it reads 2 out of the limit of 9.
            for (TextView t : Screens.texts(grid.getRootView(), new ArrayList<>())) if (t.getText().toString().startsWith("完成")) done = t;
            assertEquals("完成(2/9)", done.getText().toString());
            done.performClick();
            Screens.idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Done starts ReleaseActivityKt with pub_type 2 and both picked pictures as a
            // parcelable list.
            assertEquals(ReleaseActivityKt.class.getName(), next.getComponent().getClassName());
            assertEquals(2, next.getIntExtra("pub_type", 0));
            assertEquals(2, next.getParcelableArrayListExtra("images").size());
        }
    }

    @Test
    public void unreadMessagesBadgeTheMessagesTabUntilDraggedAway() throws Exception {
        ComponentName launcherBadge = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        // Registers a receiver for the BADGE_COUNT_UPDATE action, so the app sees a launcher that
        // accepts icon counts and broadcasts to it.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcherBadge);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcherBadge, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        String me = signIn("13700020401");
        JsonObject fan = LocalServer.newUser("13700020402");
        // A second user follows the signed-in one, giving exactly one unread follow message.
        LocalServer.postAs(fan.get("auth_token").getAsString(), fan.get("user_id").getAsString(), "follow/add_user", "follow_user_id", me);
        try (ActivityController<MainActivityKt> c = main()) {
            View window = c.get().getWindow().getDecorView();
            // Waits until a QBadgeView exists anywhere in the window and has text.
            SignIn.await(() -> Screens.find(window, QBadgeView.class) != null && Screens.find(window, QBadgeView.class).getBadgeText() != null);
            QBadgeView badge = Screens.find(window, QBadgeView.class);
            // The screenshot is saved and also sampled for the colour check below.
            Bitmap shot = Screens.shoot(c.get(), "3-main-unread-badge");
            int[] at = new int[2];
            badge.getLocationInWindow(at);
            float dp = app.getResources().getDisplayMetrics().density;
            // Samples the pixel 8 dp right of and below the badge's top-left in window
            // coordinates. The shot is of the same decor view, so that point must carry the badge
            // colour base_m_14.
            assertEquals("the badge shows on the messages tab", app.getColor(R.color.base_m_14), shot.getPixel(at[0] + (int) (8 * dp), at[1] + (int) (8 * dp)));
            JsonObject n = LocalServer.post("msg/msg_count").getAsJsonObject("list");
            assertEquals(1, n.get("follow_count").getAsInt());
            // The expected text sums the four counts the server reports: 1 follow and 0 of each
            // other kind gives "1".
            int unread = n.get("follow_count").getAsInt() + n.get("comment_count").getAsInt() + n.get("love_count").getAsInt() + n.get("system_count").getAsInt();
            assertEquals("the badge counts the unread messages", String.valueOf(unread), badge.getBadgeText());
            Intent launcher = null;
            // Keeps the last BADGE_COUNT_UPDATE broadcast, so the most recent count the app sent
            // is the one checked.
            for (Intent i : shadowOf(app).getBroadcastIntents()) if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) launcher = i;
            assertEquals("the launcher icon shows the count too", unread, launcher.getIntExtra("badge_count", -1));

            // A down at 6 dp, a move of 100 dp on both axes and an up there drag the badge off.
            // The events share one down time and are 50 ms apart.
            float x = 6 * dp, y = 6 * dp;
            long t = SystemClock.uptimeMillis();
            badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 100 * dp, y + 100 * dp, 0));
            badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 100 * dp, y + 100 * dp, 0));
            // Polls the server, treating a failed request as not yet cleared, until follow_count
            // is 0.
            SignIn.await(() -> { try { return LocalServer.post("msg/msg_count").getAsJsonObject("list").get("follow_count").getAsInt() == 0; } catch (Exception e) { return false; } });
            assertEquals("dragging the badge away clears the count on the server", 0,
                    LocalServer.post("msg/msg_count").getAsJsonObject("list").get("follow_count").getAsInt());
            // The badge's own text is gone as well, not only the server's count.
            assertNull(badge.getBadgeText());
        }
    }

    @Test
    public void theFirstStartAfterSignInShowsTheCouponAndInvitationPopUps() throws Exception {
        signIn("13700020501");
        String code = LocalServer.post("questions/get_answer_info").get("invitation_code").getAsString();
        JsonObject friend = LocalServer.newUser("13700020502");
        // The friend binds the user's invitation code, which the invitation pop-up then reports as
        // one friend.
        LocalServer.postAs(friend.get("auth_token").getAsString(), friend.get("user_id").getAsString(),
                "questions/user_binding_invitation_code", "invitation_code", code);
        try (ActivityController<MainActivityKt> c = main()) {
            FragmentManager fm = c.get().getSupportFragmentManager();
            // Both pop-ups must be showing at the same time.
            SignIn.await(() -> shownDialogView(fm, "coupon_gift") != null && shownDialogView(fm, "invitation_score") != null);
            assertEquals("恭喜获得2张优惠券", ((TextView) shownDialogView(fm, "coupon_gift").findViewById(ViewIds.tvMsg)).getText().toString());
            assertEquals("已邀请1位好友", ((TextView) shownDialogView(fm, "invitation_score").findViewById(ViewIds.tvUserNum)).getText().toString());
            // Each width must be within 1 px of 270 dp in pixels: at density 2.0 that is 540 px.
            for (String tag : new String[]{"coupon_gift", "invitation_score"})
                assertEquals(tag + " is a dialog 270 dp wide, not a narrow strip", 270 * c.get().getResources().getDisplayMetrics().density,
                        shownDialogView(fm, tag).getWidth(), 1);
        }
        try (ActivityController<MainActivityKt> c = main()) {
            // A second start on the same device gets 2 s of looper time to show the coupon pop-up
            // again, and must not.
            Screens.advance(2000);
            assertNull("each pop-up shows once", shownDialogView(c.get().getSupportFragmentManager(), "coupon_gift"));
        }
    }

    @Test
    public void aPetThatWonLastWeekShowsItsPrizeOnceAtStart() throws Exception {
        signIn("13700020601");
        String pet = LocalServer.post("Pet/pet_add", "pet_name", "年糕", "pet_type", "13").get("pet_id").getAsString();
        String post = LocalServer.post("works/add_works_video", "pub_type", "2", "description", "年糕的一周", "pet_id", pet,
                "pub_images", "[{\"images_url\":\"/ref/snow.png\"}]").get("works_video_id").getAsString();
        JsonObject fan = LocalServer.newUser("13700020602");
        // A like from another user on a post tied to the pet.
        LocalServer.postAs(fan.get("auth_token").getAsString(), fan.get("user_id").getAsString(), "love/add_love", "works_video_id", post);
        // Moves the post back 7 × 86400 seconds, seven days, on LocalServer so it falls in the
        // previous week.
        LocalServer.start().datePostBack(post, 7L * 86400);
        try (ActivityController<MainActivityKt> c = main()) {
            FragmentManager fm = c.get().getSupportFragmentManager();
            SignIn.await(() -> shownDialogView(fm, "pet_rank") != null);
            View rank = shownDialogView(fm, "pet_rank");
            assertNotNull("last week's prize pops up", rank);
            assertEquals("恭喜您的宠物年糕获得宠物之星第1名", ((TextView) rank.findViewById(ViewIds.tvDesc)).getText().toString());
            assertEquals("1", ((TextView) rank.findViewById(ViewIds.tvPetRank)).getText().toString());
            assertEquals("获得奖励：宠物零食大礼包", ((TextView) rank.findViewById(ViewIds.tvPrize)).getText().toString());
        }
        try (ActivityController<MainActivityKt> c = main()) {
            // A second start must not pop the prize up again.
            Screens.advance(2000);
            assertNull("the prize shows once", shownDialogView(c.get().getSupportFragmentManager(), "pet_rank"));
        }
    }

    @Test
    public void anOlderInstallIsOfferedTheNewVersion() {
        // Lowers the installed version name below the one the server offers, so the start-up check
        // sees an older install.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.2.0";
        try (ActivityController<MainActivityKt> c = main()) {
            SignIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("the update dialog shows", update);
            assertTrue(update.isShowing());
            assertEquals("是否升级到2.3.0版本？", shadowOf(update).getTitle().toString());
            assertTrue(shadowOf(update).getMessage().toString().contains("寄养订单支持保险"));
        }
    }

    @Test
    public void theScoreToastShowsOverOtherAppsOnceAllowed() {
        try (ActivityController<MainActivityKt> c = main()) {
            MainActivityKt m = c.get();
            // On start the main screen asks to draw over other apps in a dialog tagged
            // ACTION_MANAGE_OVERLAY_PERMISSION; its OK opens the matching system settings action.
            shownDialogView(m.getSupportFragmentManager(), "ACTION_MANAGE_OVERLAY_PERMISSION").findViewById(ViewIds.tv_ok).performClick();
            assertEquals("the app asks for the overlay permission", Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
            ShadowSettings.setCanDrawOverlays(true);   // the user allows it

            EventBus.getDefault().post(new ScoreEvent("发布成功 积分+10"));   // as the publishing service posts it
            // No idle runs between the post and this check, so the subscriber must have shown the
            // dialog synchronously on this thread.
            Dialog overlay = ShadowDialog.getLatestDialog();
            assertTrue(overlay.isShowing());
            assertEquals("发布成功 积分+10", ((TextView) overlay.findViewById(R.id.tv)).getText().toString());
            // Three seconds of looper time must be enough for the overlay to dismiss itself.
            Screens.advance(3000);
            assertFalse("the toast goes by itself", overlay.isShowing());
        }
    }

    @Test
    public void signingInBindsThePushAliasToTheUser() {
        try (ActivityController<MainActivityKt> c = main()) {
            // Signs in while the main screen is already open. The last broadcast with op set to
            // alias must carry this user's id.
            String me = signIn("13700020601");
            Screens.idle();
            String alias = null;
            for (Intent i : shadowOf(app).getBroadcastIntents()) if ("alias".equals(i.getStringExtra("op"))) alias = i.getStringExtra("alias");
            assertEquals("pushes for this user reach this device", me, alias);
        }
    }

    @Test
    public void theAreaCodePickerSetsTheNewPhonesArea() {
        signIn("13700020701");
        try (ActivityController<ReplacePhoneActivity> c = Robolectric.buildActivity(ReplacePhoneActivity.class).setup()) {
            ReplacePhoneActivity r = c.get();
            r.switchFragment(1);   // the current phone is verified: the new phone's step
            Screens.idle();
            // fragment2 is the tag of the new phone's step; its area field opens the picker.
            TextView area = r.getSupportFragmentManager().findFragmentByTag("fragment2").requireView().findViewById(R.id.area);
            area.performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(MobileAttributionActivity.class.getName(), next.getComponent().getClassName());
            MobileAttributionActivity picker = Robolectric.buildActivity(MobileAttributionActivity.class, next).setup().get();
            Screens.idle();
            RecyclerView list = picker.findViewById(ViewIds.mobile_attribution_data);
            View hongKong = null;
            // Scans laid-out rows from the last up, so the topmost row showing +852 wins. Rows not
            // yet laid out are not searched, since nothing scrolls.
            for (int i = list.getChildCount() - 1; i >= 0; i--) if (MainScreenTest.shows(list.getChildAt(i), "+852")) hongKong = list.getChildAt(i);
            hongKong.performClick();
            assertTrue(picker.isFinishing());
            // Picking finishes the picker with RESULT_OK; after idling, the replace screen's area
            // field must show the code chosen.
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            Screens.idle();
            assertEquals("the chosen area shows by the new number", "+852", area.getText().toString());
        }
    }

    @Test
    public void theAnswerGameEntranceAndIMAddressComeFromTheServer() {
        try (ActivityController<MainActivityKt> c = main()) {
            View entrance = c.get().findViewById(ViewIds.iv_answer_entrance);
            // The entrance stays hidden until the server says the game runs. The stored tcp host
            // and port must then be LocalServer's own.
            SignIn.await(() -> entrance.getVisibility() == View.VISIBLE);
            assertEquals("the server runs the answer game: its entrance shows", View.VISIBLE, entrance.getVisibility());
            assertEquals("127.0.0.1", SPUtils.getInstance().getString("tcp_ip"));
            assertEquals(LocalServer.start().tcpPort(), SPUtils.getInstance().getInt("tcp_port"));
        }
    }
}
