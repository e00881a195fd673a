package net.galsabex.pet.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.utils.CommonUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules every request rests on: the common params and sign the app adds, and the login-expired answer. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @Before
    public void device() {
        LocalServer.start();
        SPUtils.getInstance().clear(true);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c2b7e9a1d4c3b");
    }

    /** The app's own common params and sign over the given ones, with whatever token the app holds. */
    private static Map<String, Object> signed(String url, String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return RetrofitManager.INSTANCE.addCommonParams("1.0.0", url, m);
    }

    private static JsonObject send(Map<String, Object> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> e : form.entrySet())
            body.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pet.server") + "Interfaces/index").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.substring(1).getBytes(StandardCharsets.UTF_8));
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static int code(Map<String, Object> form) throws Exception {
        return send(form).get("code").getAsInt();
    }

    private static void signIn(String mobile) throws Exception {
        assertEquals(0, code(signed("sms/send", "mobile", mobile)));
        JsonObject u = send(signed("sms/checkcode", "mobile", mobile, "code", LocalServer.start().smsCode(mobile)));
        SPUtils.getInstance().put("auth_token", u.get("auth_token").getAsString());
    }

    @Test
    public void aSignedRequestPassesAndAChangedOneIsRefused() throws Exception {
        signIn("13900008801");
        assertEquals(0, code(signed("user/get_user_info")));
        Map<String, Object> changed = signed("user/get_user_info");
        changed.put("device_identifier", "another-device");   // the sign covers every param
        assertEquals(1002, code(changed));
    }

    @Test
    public void aSignedOutTokenIsAnsweredLoginExpiredAndTheAppDropsTheSession() throws Exception {
        signIn("13900008802");
        assertEquals(0, code(signed("user/sign_out")));
        int expired = code(signed("user/get_user_info"));
        assertEquals(4040, expired);
        assertTrue(CommonUtils.INSTANCE.isLoggedIn());
        CommonUtils.INSTANCE.handleAuthExpired(null, expired);   // what every screen does with the code it is given
        assertFalse(CommonUtils.INSTANCE.isLoggedIn());
    }
}
