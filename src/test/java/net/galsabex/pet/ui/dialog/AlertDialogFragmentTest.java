/*
 * Drives AlertDialogFragment inside a Robolectric-built AppCompatActivity. The tests check the
 * text each setter puts on screen, which rows are hidden, and which listener method each button
 * click reaches. Each test builds a dialog with a setter chain, shows it through show, and clicks
 * a view found by its ViewIds id. It then idles the main looper before asserting, because
 * dismissal and callbacks run as queued main-thread work. JUnit makes a new test instance per
 * test, so the shared calls list starts empty in each one.
 */
package net.galsabex.pet.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import net.galsabex.pet.ViewIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app's alert dialog: what each setter shows, and which callback each button reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogFragmentTest {

    /**
     * Callback log. Each listener method appends its own word, so one assertEquals against a list
     * checks both which buttons fired and in what order. An empty list means no callback ran.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * One listener implements all three methods, so the same object serves dialogs built with
     * setButtons and with setButtonsWithMiddle. Only a dialog whose middle row is shown can reach
     * onNeutralClick.
     */
    private final NeutralDialogActionListener listener = new NeutralDialogActionListener() {
        @Override public void onPositiveClick(AlertDialogFragment dialog, View tag) { calls.add("ok"); }
        @Override public void onNegativeClick(AlertDialogFragment dialog, View tag) { calls.add("cancel"); }
        @Override public void onNeutralClick(AlertDialogFragment dialog, View tag) { calls.add("middle"); }
    };

    /**
     * Shows the dialog under the fixed tag "alert", then idles the main looper because show only
     * schedules the fragment transaction. Without the idle, the dialog's view does not exist yet
     * and requireView throws.
     */
    private static AlertDialogFragment show(ActivityController<AppCompatActivity> c, AlertDialogFragment d) {
        d.show(c.get().getSupportFragmentManager(), "alert");
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void buttonsReachTheirCallbacksAndDismiss() {
        // try-with-resources closes the activity controller when the test body ends, including
        // when an assertion fails.
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            // Two-button dialog with an empty first argument. The test reads the message and ok
            // labels back and expects the middle row to be GONE.
            AlertDialogFragment d = show(c, new AlertDialogFragment().setButtons("", "删除这条动态？", "删除", "取消", listener));
            View root = d.requireView();
            assertEquals("删除这条动态？", ((TextView) root.findViewById(ViewIds.tv_msg)).getText().toString());
            assertEquals("删除", ((TextView) root.findViewById(ViewIds.tv_ok)).getText().toString());
            assertEquals(View.GONE, root.findViewById(ViewIds.rl_middle).getVisibility());
            // The ok click must both log "ok" and remove the fragment; the idle lets the dismissal
            // run before isAdded is checked.
            root.findViewById(ViewIds.tv_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("ok"), calls);
            assertFalse(d.isAdded());

            // A second dialog on the same activity and listener. Its cancel click appends after
            // the earlier entry, so the expected log is ok followed by cancel.
            AlertDialogFragment again = show(c, new AlertDialogFragment().setButtons("", "m", "o", "c", listener));
            again.requireView().findViewById(ViewIds.tv_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("ok", "cancel"), calls);
        }
    }

    @Test
    public void middleButtonReachesOnlyANeutralListener() {
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            // setButtonsWithMiddle takes one more label than setButtons and makes rl_middle
            // VISIBLE. Tapping tv_middle must call only onNeutralClick, so "middle" is the sole
            // log entry.
            AlertDialogFragment d = show(c, new AlertDialogFragment().setButtonsWithMiddle("", "m", "o", "c", "稍后", listener));
            assertEquals(View.VISIBLE, d.requireView().findViewById(ViewIds.rl_middle).getVisibility());
            d.requireView().findViewById(ViewIds.tv_middle).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("middle"), calls);
            assertFalse(d.isAdded());
        }
    }

    @Test
    public void messageOnlyDialogHidesCancelAndItsDivider() {
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            // setMessageAndOk takes no listener, so the ok click must dismiss without any
            // callback: calls stays empty and no fragment remains under "alert".
            AlertDialogFragment d = show(c, new AlertDialogFragment().setMessageAndOk("", "已保存", "好的"));
            View root = d.requireView();
            // With no cancel button, the divider v_line is GONE as well, so no separator is left
            // beside ok.
            assertEquals(View.GONE, root.findViewById(ViewIds.tv_cancel).getVisibility());
            assertEquals(View.GONE, root.findViewById(ViewIds.v_line).getVisibility());
            assertEquals("好的", ((TextView) root.findViewById(ViewIds.tv_ok)).getText().toString());
            root.findViewById(ViewIds.tv_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(calls.isEmpty());
            assertNull(c.get().getSupportFragmentManager().findFragmentByTag("alert"));
        }
    }
}
