package net.galsabex.pet.ui.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import androidx.recyclerview.widget.RecyclerView;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.Screens;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** The pet circle's home feed, signed out: it lists the server's posts, and a post opens its detail screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PostFeedTest {
    private static final String TEXT = "柯基第一次看见雪";

    @Before
    public void device() {
        LocalServer.start();
        SPUtils.getInstance().clear(true);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c2b7e9a1d4c3b");
    }

    /** Another user publishes a photo post on the server (signed form POST, as the app sends it); returns its id. */
    private String publishedPost() throws Exception {
        JsonObject in = LocalServer.newUser("1380000" + (System.nanoTime() % 10000 + 10000));
        return LocalServer.postAs(in.get("auth_token").getAsString(), in.get("user_id").getAsString(), "works/add_works_video", "pub_type", "2",
                "description", TEXT, "pub_images", "[{\"images_url\":\"/ref/snow.png\",\"images_width\":600,\"images_height\":400}]")
                .get("works_video_id").getAsString();
    }

    /** The shown TextView whose text contains the given text, or null. */
    private static TextView shown(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shown(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Waits for the text to show; in a list, scrolls down to it as a user does. */
    private static TextView waitFor(Activity a, String text, boolean scroll) {
        for (int i = 0; i < 50 && shown(a.getWindow().getDecorView(), text) == null; i++) {
            RecyclerView list = a.findViewById(ViewIds.rv_list);
            if (scroll && list != null && list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Screens.advance(100);
        }
        return shown(a.getWindow().getDecorView(), text);
    }

    @Test
    public void homeFeedShowsTheServersPostsAndOpensOne() throws Exception {
        String id = publishedPost();
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, new Intent()).setup()) {
            TextView row = waitFor(m.get(), TEXT, true);
            assertNotNull("the home feed shows the server's post", row);

            row.performClick();
            Screens.idle();
            Intent next = shadowOf(m.get()).getNextStartedActivity();
            assertNotNull("a post opens its detail", next);
            assertEquals(DynamicInfoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(id, ((Dynamics) next.getSerializableExtra("dynamic")).getId());

            try (ActivityController<DynamicInfoActivity> d = Robolectric.buildActivity(DynamicInfoActivity.class, next).setup()) {
                assertNotNull("the detail shows the post", waitFor(d.get(), TEXT, false));
            }
        }
    }
}
