/*
 * Robolectric tests for the message centre and customer-service screens, run on a paused looper
 * with LocalServer as the back end. Unread badges are read from the QBadgeView that the fragment
 * adds beside a target view, and the server's own counters and stored reports are read through its
 * API or by reflection. The notification test swaps the static NotificationManager service for a
 * proxy, and restoreService puts the saved one back after each test so later tests see the real
 * service. Dialog confirmations are driven through the tagged dialog fragments, and started
 * intents are read from the activity or application shadows.
 */
package net.galsabex.pet.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.INotificationManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.provider.Settings;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.home.user.setting.FeedbackActivity;
import net.galsabex.pet.ui.my.UserListActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;
import q.rorbin.badgeview.QBadgeView;

/** Message centre badges, clearing a kind and the notification banner; customer service dial and feedback. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageCentreTest {

    @Before
    public void device() {
        // Each test gets a fresh device and server state.
        LocalServer.freshDevice();
    }

    private Object service;   // the emulated notification service, put back after each test

    @After
    public void restoreService() {
        // service is set only by the notification test; in the other tests it stays null and
        // nothing is restored.
        if (service != null) ReflectionHelpers.setStaticField(NotificationManager.class, "sService", service);
    }

    /** The text of the badge the message centre put on the view with this id ("" for none). */
    private static String badge(MsgFragment f, int target) throws Exception {
        android.view.View t = f.getView().findViewById(target);
        // The badge is attached as a sibling of the target view, so the search runs over the
        // target's parent.
        android.view.ViewGroup box = (android.view.ViewGroup) t.getParent();
        for (int i = 0; i < box.getChildCount(); i++)
            if (box.getChildAt(i) instanceof QBadgeView) {
                // badgeText is a private field of the badge view, so it is read by reflection.
                Field text = QBadgeView.class.getDeclaredField("badgeText");
                text.setAccessible(true);
                // String.valueOf turns an unset text into "null", and replace maps that to "". A
                // cleared badge and no badge both read as "".
                return String.valueOf(text.get(box.getChildAt(i))).replace("null", "");
            }
        // No badge view in the parent at all also reads as "".
        return "";
    }

    @Test
    public void messageCentreShowsUnreadCountsOpeningFansClearsThemAndFriendsOpen() throws Exception {
        // The token and id are kept so the test can query the server as this same user after the
        // UI has acted.
        String token = SignIn.as("13800005501"), me = SPUtils.getInstance().getString("user_id");
        try (ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            // Moves the paused looper's clock on so the main screen's delayed start-up work runs
            // before the tab is tapped.
            Screens.advance(3500);
            c.get().findViewById(ViewIds.v_tab_msg).performClick();
            Screens.advance(1000);
            // The message tab's fragment is found by its tag msg; the badges below are read inside
            // its view.
            MsgFragment f = (MsgFragment) c.get().getSupportFragmentManager().findFragmentByTag("msg");
            assertEquals("", badge(f, ViewIds.tv_fans));
            for (String fan : new String[] {"13900005502", "13900005503"}) {   // two users follow meanwhile
                JsonObject u = LocalServer.newUser(fan);
                // Each new user follows the signed-in user through the API, so the follows happen
                // while the app is already showing the tab.
                LocalServer.postAs(u.get("auth_token").getAsString(), u.get("user_id").getAsString(), "follow/add_user", "follow_user_id", me);
            }
            // Pausing and resuming makes the fragment fetch the counts again. The two follows then
            // show as the badge "2", while comments stay at "".
            c.pause().resume();   // back on the message centre
            Screens.advance(1000);
            assertEquals("two new fans", "2", badge(f, ViewIds.tv_fans));
            assertEquals("", badge(f, ViewIds.tv_comment));

            f.getView().findViewById(ViewIds.tv_fans).performClick();
            Screens.advance(1000);
            // Opening the fans list must start FansMsgActivity and also clear the fans badge at
            // once.
            assertEquals(FansMsgActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            assertEquals("", badge(f, ViewIds.tv_fans));
            // Clearing the badge must reach the server as well: its follow_count for this user has
            // to drop to 0.
            assertEquals("the server no longer counts them unread", 0,
                    LocalServer.postAs(token, me, "msg/msg_count").getAsJsonObject("list").get("follow_count").getAsInt());

            f.getView().findViewById(ViewIds.ib_a).performClick();   // friends
            Intent friends = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(UserListActivity.class.getName(), friends.getComponent().getClassName());
            // The friends entry (ib_a) opens UserListActivity with type 0 and the user's own id.
            assertEquals("my friends list", 0, friends.getIntExtra("type", -1));
            assertEquals(me, friends.getStringExtra("id"));
        }
    }

    @Test
    public void customerServiceFeedbackIsStoredByTheServer() throws Exception {
        SignIn.as("13800005511");
        Intent next;
        try (ActivityController<CustomerActivity> c = Robolectric.buildActivity(CustomerActivity.class).setup()) {
            Screens.idle();
            RecyclerView rows = c.get().findViewById(ViewIds.rv_list);
            // The seventh row (index 6) is the feedback entry.
            rows.getChildAt(6).performClick();
            next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        }
        // The feedback screen is built from the intent the customer screen started.
        try (ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class, next).setup()) {
            ((EditText) c.get().findViewById(ViewIds.et_content)).setText("消息页偶尔打不开");
            c.get().findViewById(ViewIds.tv_submit).performClick();
            SignIn.await(c.get()::isFinishing);
            assertTrue("a sent feedback closes the screen", c.get().isFinishing());
        }
        // The server's private store field is reached by reflection. start() is expected to return
        // the same running server on each call.
        Field store = LocalServer.start().getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object st = store.get(LocalServer.start());
        Field reports = st.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        // Locking the store keeps its reports from being read while a server thread writes to
        // them.
        synchronized (st) {
            // The report is found by the JSON fragment of its content field, which checks that the
            // typed text was stored exactly.
            assertTrue(reports.get(st).toString(), reports.get(st).toString().contains("\"content\":\"消息页偶尔打不开\""));
        }
    }

    @Test
    public void notificationBannerShowsWhileNotificationsAreOffAndOpensTheAppSettings() throws Exception {
        SignIn.as("13700140001");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Robolectric's notification service answers "off" whatever the setting: make it answer the device's setting
        Object real = service = ReflectionHelpers.callStaticMethod(NotificationManager.class, "getService");
        // The proxy answers areNotificationsEnabledForPackage with the shadow's current setting
        // and sends every other method on to the saved real service, so setNotificationsEnabled
        // decides what the app sees.
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", Proxy.newProxyInstance(INotificationManager.class.getClassLoader(),
                new Class<?>[] {INotificationManager.class}, (p, m, a) -> m.getName().equals("areNotificationsEnabledForPackage") ? nm.areNotificationsEnabled() : m.invoke(real, a)));
        // Starts with notifications off, so the banner has to show.
        shadowOf(nm).setNotificationsEnabled(false);
        try (ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            Screens.advance(3500);
            c.get().findViewById(ViewIds.v_tab_msg).performClick();
            Screens.advance(1000);
            View page = c.get().getSupportFragmentManager().findFragmentByTag("msg").getView();
            assertEquals("notifications off: the banner asks to turn them on", View.VISIBLE, page.findViewById(ViewIds.open_push_notice_title).getVisibility());
            // Drops the starts left over from set-up, so the next started intent is the one the
            // banner's button fired.
            shadowOf(c.get()).clearNextStartedActivities();
            page.findViewById(ViewIds.open).performClick();
            Intent settings = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            // The settings screen is opened for this app, using a package: uri.
            assertEquals("package:" + c.get().getPackageName(), settings.getData().toString());

            shadowOf(nm).setNotificationsEnabled(true);   // turned on in the settings, back to the app
            // Resuming makes the fragment check the setting again; with it now on, the open button
            // is hidden.
            c.pause().resume();
            Screens.advance(500);
            assertEquals("notifications on: no banner", View.GONE, page.findViewById(ViewIds.open).getVisibility());
        }
    }

    @Test
    public void customerServiceDialsItsPhoneOnceConfirmed() {
        try (ActivityController<CustomerActivity> c = Robolectric.buildActivity(CustomerActivity.class).setup()) {
            Screens.idle();
            ((RecyclerView) c.get().findViewById(ViewIds.rv_list)).getChildAt(2).performClick();
            Screens.idle();
            AlertDialogFragment ask = (AlertDialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("call_phone");
            assertEquals("确定拨打客服电话吗？", ((TextView) ask.requireView().findViewById(ViewIds.tv_msg)).getText().toString());
            // peek leaves the queue unchanged; before the confirmation, no intent has been started
            // on the application.
            assertNull("nothing dialled before confirming", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            ask.requireView().findViewById(ViewIds.tv_ok).performClick();
            // Confirming starts ACTION_DIAL with the service number as a tel: uri; the test never
            // places a call.
            Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:4000000000", dial.getData().toString());
        }
    }
}
