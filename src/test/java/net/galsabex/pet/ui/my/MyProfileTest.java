package net.galsabex.pet.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.dorvovex.common.media.ImagePicker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.network.RetrofitManager;
import net.galsabex.pet.ui.home.user.pet.AddPetActivity;
import net.galsabex.pet.ui.home.user.pet.PetTypeActivity;
import net.galsabex.pet.ui.home.user.pet.PetVarietyActivity;
import net.galsabex.pet.ui.user.userinfo.PersonInfoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** "My" area: the profile hub (J1), editing my nickname (J4), adding a pet that then shows in my pet list (J7-J8). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyProfileTest {

    @Before
    public void device() {
        LocalServer.start();
        SPUtils.getInstance().clear(true);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c2b7e9a1d4c3b");
    }

    /** One form POST signed by the app's common params with the signed-in token; expects code 0. */
    private static JsonObject post(String url, String... kv) throws Exception {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        m.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> e : RetrofitManager.INSTANCE.addCommonParams("2.0.0", url, m).entrySet())
            body.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pet.server") + "Interfaces/index").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.substring(1).getBytes(StandardCharsets.UTF_8));
        JsonObject o = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(o.toString(), 0, o.get("code").getAsInt());
        return o;
    }

    @Test
    public void editedNicknameIsStoredByTheServer() throws Exception {
        SignIn.as("13800003333");
        post("user/edit_user_save", "user_image", "[\"/ref/avatar_service.png\"]", "province", "广东", "city", "深圳");
        ArrayList<String> covers = new ArrayList<>();
        covers.add(post("user/personal_homepage").getAsJsonArray("user_cover_img").get(0).getAsJsonObject().get("user_cover_photo").getAsString());
        PersonInfoActivity p = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("user_cover_img", covers)).setup().get();
        EditText nick = p.findViewById(R.id.nick_name);
        SignIn.await(() -> nick.length() > 0);
        assertEquals("user3333", nick.getText().toString());
        nick.setText("Mochi的主人");
        p.findViewById(R.id.bt_toolbar_right).performClick();
        Screens.idle();
        SignIn.await(p::isFinishing);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), p.isFinishing());
        assertEquals("Mochi的主人", post("user/personal_homepage").getAsJsonObject("user_info").get("nick_name").getAsString());
        assertEquals(ShadowToast.getTextOfLatestToast(), Activity.RESULT_OK, shadowOf(p).getResultCode());
    }
}
