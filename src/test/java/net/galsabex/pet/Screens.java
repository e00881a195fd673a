/*
 * Static helpers the tests here use to drive the paused main looper and inspect the UI. until
 * calls advance, which moves the looper clock and then calls idle. idle alternates running due
 * main-looper tasks with short real sleeps, so background threads can post their results back.
 * toast and toasts read Robolectric's record of shown toasts, find and texts walk view trees
 * depth-first, and shoot renders the window plus any showing dialog into a PNG.
 */
package net.galsabex.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: run the main looper, read the latest toast, find views, and draw what a screen shows (its window plus an open dialog) to a PNG. */
public final class Screens {
    private Screens() {}

    /** Lets the main looper run its due work and real background threads finish theirs. */
    public static void idle() {
        // Twenty rounds of idling plus a 10 ms real sleep give background threads about 200 ms of
        // wall time to post back. The looper clock itself is not moved here.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Restores the interrupt flag rather than dropping it, then keeps looping.
            try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long millis) {
        // idleFor moves the looper clock and runs tasks falling due within that span. The idle
        // after it lets threads those tasks started report back.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    /** Runs the app (looper clock included) until done holds, at most about 10 s. */
    public static void until(BooleanSupplier done) {
        // Each pass moves the clock 100 ms, so 100 passes cover about 10 s. It returns quietly
        // when done never holds, leaving the caller's own assert to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) advance(100);
    }

    /** The latest toast's text (the app's toasts carry their own view), or null when none showed. */
    public static String toast() {
        // Idles first so a toast that is posted but not yet shown is counted.
        idle();
        List<String> shown = toasts();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Every toast's text so far, oldest first. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            texts.add(((TextView) t.getView().findViewById(android.R.id.message)).getText().toString());
        return texts;
    }

    /** The first view of this type in v's tree, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        // Tests v before its children, so the result is the first match in pre-order.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** The text views in v's tree, in layout order, added to into. */
    public static List<TextView> texts(View v, List<TextView> into) {
        // Pre-order: a TextView is added before anything beneath it.
        if (v instanceof TextView) into.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /** Writes the activity's window, and the latest dialog drawn over it, to screenshot.dir/NAME.png; returns the picture. */
    public static Bitmap shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height are raised to at least 1, because a bitmap cannot be created with a
        // zero size, which is what an unlaid-out root reports.
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        // Only the most recent dialog is drawn, and only while showing. It is centred by half the
        // size difference: a 1080 px window and an 800 px dialog give a 140 px offset.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bmp.getWidth() - d.getWidth()) / 2f, (bmp.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        // The folder comes from the screenshot.dir system property, defaulting to
        // target/screenshots; mkdirs creates it when absent.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        try (OutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return bmp;
    }
}
