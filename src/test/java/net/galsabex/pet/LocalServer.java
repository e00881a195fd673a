/*
 * Runs one StubServer per test JVM on a free port and points the app at it through the pet.server
 * system property. freshDevice starts each test from an empty install. signed builds a form with
 * the app's own common params and sign. send POSTs that form to Interfaces/index and parses the
 * JSON reply. post asserts code 0, postAs runs a post under another user's token and restores the
 * saved session afterwards, and newUser signs a number in through the server's SMS code.
 */
package net.galsabex.pet;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import app.im.IM;
import backend.StubServer;
import butterknife.internal.DebouncingOnClickListener;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.network.RetrofitManager;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in on a free port of this machine and points the app's hosts at it (setting pet.server). */
public final class LocalServer {
    /**
     * This is created on the first start and reused by every later call and test in the JVM.
     */
    private static StubServer server;

    private LocalServer() {}

    public static synchronized StubServer start() {
        // Port 0 lets the system choose a free port, which is read back through httpPort.
        if (server == null) server = StubServer.start(0);
        try {   // ButterKnife ignores taps until its re-enable runnable runs; a test that ended first must not block the next one's tap
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so null serves as the target, and true re-enables taps at once.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The property is set on every call, so it is back in place even after some test changed
        // it.
        System.setProperty("pet.server", "http://127.0.0.1:" + server.httpPort() + "/");
        return server;
    }

    /**
     * Each test's start: the server up, a fresh install (the static preferences cache and IM session outlive a test's app), and
     * the device's ANDROID_ID, which the common request params read through Settings.System (a device answers it
     * from Settings.Secure, Robolectric keeps the two apart).
     */
    public static void freshDevice() {
        start();
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c2b7e9a1d4c3b");
        // clear(true) commits synchronously, so the empty preferences are on disk before the test
        // goes on.
        SPUtils.getInstance().clear(true);
        IM.INSTANCE.logout();   // the IM session and its linked flag are process-wide: a new install starts with neither
        AppState.isImConnected = false;
    }

    /** The app's own common params and sign over these params, with whatever session SPUtils holds. */
    public static Map<String, Object> signed(String url, String... kv) {
        Map<String, Object> m = new HashMap<>();
        // The varargs are read as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return RetrofitManager.INSTANCE.addCommonParams("3.4.0", url, m);
    }

    /** One form POST to the stand-in's API; its JSON answer. */
    public static JsonObject send(Map<String, Object> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> e : form.entrySet())
            body.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pet.server") + "Interfaces/index").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // An empty form leaves an empty body, and substring(1) then throws
        // StringIndexOutOfBoundsException.
        c.getOutputStream().write(body.substring(1).getBytes(StandardCharsets.UTF_8));
        // For an HTTP error status, getInputStream throws IOException instead of returning a body.
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** A signed POST as the session SPUtils holds, which must answer code 0. */
    public static JsonObject post(String url, String... kv) throws Exception {
        JsonObject o = send(signed(url, kv));
        // The failure message carries the url and the whole reply, so a failing call shows what
        // the server answered.
        assertEquals(url + ": " + o, 0, o.get("code").getAsInt());
        return o;
    }

    /** A signed POST as another user ("" for none); the app's own session stays. */
    public static JsonObject postAs(String token, String uid, String url, String... kv) throws Exception {
        // The app's own token and id are saved first, so the finally block can put them back even
        // when the assertion in post fails.
        String mine = SPUtils.getInstance().getString("auth_token"), myId = SPUtils.getInstance().getString("user_id");
        SPUtils.getInstance().put("auth_token", token);
        SPUtils.getInstance().put("user_id", uid);
        try {
            return post(url, kv);
        } finally {
            SPUtils.getInstance().put("auth_token", mine);
            SPUtils.getInstance().put("user_id", myId);
        }
    }

    /** Another user signs in on the server only (phone + the code the stand-in prints); its sign-in answer. */
    public static JsonObject newUser(String mobile) throws Exception {
        postAs("", "", "sms/send", "mobile", mobile);
        // The code is read from the server after sms/send, so a code exists for this number. start
        // returns the running server rather than starting a new one.
        return postAs("", "", "sms/checkcode", "mobile", mobile, "code", start().smsCode(mobile));
    }
}
