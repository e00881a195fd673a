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
import backend.StubServer;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import androidx.recyclerview.widget.RecyclerView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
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
    private StubServer server;

    @Before
    public void device() {
        server = LocalServer.start();
        SPUtils.getInstance().clear(true);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c2b7e9a1d4c3b");
    }

    /** Another user publishes a photo post on the server (signed form POST, as the app sends it); returns its id. */
    private String publishedPost() throws Exception {
        String mobile = "1380000" + (System.nanoTime() % 10000 + 10000);
        call(null, null, "sms/send", "mobile", mobile);
        JsonObject in = call(null, null, "sms/checkcode", "mobile", mobile, "code", server.smsCode(mobile));
        return call(in.get("auth_token").getAsString(), in.get("user_id").getAsString(), "works/add_works_video", "pub_type", "2",
                "description", TEXT, "pub_images", "[{\"images_url\":\"/ref/snow.png\",\"images_width\":600,\"images_height\":400}]")
                .get("works_video_id").getAsString();
    }

    private JsonObject call(String token, String uid, String url, String... kv) throws Exception {
        Map<String, String> form = new TreeMap<>();
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        form.put("request_url", url);
        form.put("request_time", "1765700000");
        List<String> signed = new ArrayList<>();
        for (Map.Entry<String, String> e : form.entrySet()) signed.add(e.getKey() + "=" + e.getValue());
        if (token != null) form.put("auth_token", token);
        String base = String.join("&", signed) + "1765700000" + (uid == null ? "" : uid) + "YOUR_SIGN_SALT";
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(base.getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02x", b));
        form.put("sign", sign.toString());
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet())
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/Interfaces/index").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) { o.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        JsonObject res = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(url + ": " + res, 0, res.get("code").getAsInt());
        return res;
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
