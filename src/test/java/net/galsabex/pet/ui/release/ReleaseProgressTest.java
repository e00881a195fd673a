/*
 * Follows one post through the background upload as the main feed shows it: a first attempt fails
 * because the picked image cannot be read, and a retry succeeds. The release screen records a
 * start of DynamicReleaseService, and the test runs it by hand through start. The service reports
 * each outcome as a broadcast with a release_state extra, results counts those, and waitFor drives
 * the paused looper until enough have come in. The feed's progress header is checked after each
 * outcome: first the failure text and retry icon, then the progress bar alone, and at the end no
 * header at all.
 */
package net.galsabex.pet.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.dorvovex.common.plugin.imagePicker.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Publishing in the background: the posts feed follows the upload service: progress, failure, retry, the post. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReleaseProgressTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    /** Runs the upload service the app started, as ReleaseTest does. */
    private static void start(Activity from) {
        // Robolectric only records the service start, so building the service from the recorded
        // intent and calling startCommand is what actually runs the upload.
        Intent service = shadowOf(from).getNextStartedService();
        assertEquals(DynamicReleaseService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DynamicReleaseService.class, service).create().startCommand(0, 1);
    }

    /** Runs the looper and its clock until done holds (at most about 10 s). */
    private static void waitFor(BooleanSupplier done) {
        Screens.until(done);
        Screens.advance(100);
    }

    /** Whether the service has broadcast n results (release_state 1 or 2) so far. */
    private static boolean results(int n) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();   // the IM adds to it from its thread
        int results = 0;
        // Counting every broadcast with a positive release_state, rather than reading only the
        // last one, lets the test tell the first outcome from the second.
        for (int i = 0; i < sent.size(); i++) if (sent.get(i).getIntExtra("release_state", 0) > 0) results++;
        return results >= n;
    }

    @Test
    public void feedShowsProgressFailureAndRetryUntilPublished() throws Exception {
        SignIn.asNew("13700090001");
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, new Intent()).setup()) {
            Activity main = m.get();
            // Waits until the main screen has built its post list, so the progress header is then
            // looked up in a loaded feed.
            waitFor(() -> main.findViewById(ViewIds.rv_list) != null);
            // The picked photo can't be read yet (its provider doesn't answer): the upload fails.
            Uri uri = Uri.parse("content://media/external/images/media/91");
            ReleaseActivityKt r = Robolectric.buildActivity(ReleaseActivityKt.class, new Intent().putExtra("pub_type", 2)
                    .putParcelableArrayListExtra("images", new ArrayList<>(List.of(new Image(uri, 600, 400, null))))).setup().get();
            ((EditText) r.findViewById(ViewIds.etDescription)).setText("等雪停了再出门");
            r.findViewById(ViewIds.bt_toolbar_right).performClick();
            start(r);
            // One result is the failed attempt, and the header is inspected only after it so the
            // failure state has been applied.
            waitFor(() -> results(1));
            View header = main.findViewById(ViewIds.vHeadProgress);
            assertNotNull("the feed shows the pending post", header);
            View bar = header.findViewById(ViewIds.pb_progress), retry = header.findViewById(ViewIds.iv_retry);
            TextView msg = header.findViewById(ViewIds.tv_msg);
            assertEquals("上传失败", msg.getText().toString());
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals(View.GONE, bar.getVisibility());

            // Registering a readable PNG stream for the same URI now gives the retry a picture
            // that the first attempt could not read.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(600, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
            retry.performClick();
            // The retry is launched from the feed, so the recorded service intent is taken from
            // main and not from the release screen.
            start(main);
            // Only the pending main-looper work is run, without moving the clock on, so the
            // in-progress state is caught before the upload can finish.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("the retry shows the progress", View.VISIBLE, bar.getVisibility());
            assertEquals(View.GONE, retry.getVisibility());
            assertEquals(View.GONE, msg.getVisibility());
            // A second result means the retry's outcome has come in, and after it the header must
            // be removed from the feed.
            waitFor(() -> results(2));
            assertNull("the header goes once published", main.findViewById(ViewIds.vHeadProgress));
        }
    }
}
