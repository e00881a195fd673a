/*
 * Tests the request rules against LocalServer: a request passes only while its sign matches every
 * parameter, and a signed-out token gets the login-expired code. A server answer alone leaves the
 * local session in place; it is dropped only when CommonUtils.handleAuthExpired receives the code.
 */
package net.galsabex.pet.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import java.util.Map;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.utils.CommonUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every request rests on: the common params and sign the app adds, and the login-expired answer. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    private static int code(Map<String, Object> form) throws Exception {
        // Sends the form to LocalServer and returns the numeric code field of its answer.
        return LocalServer.send(form).get("code").getAsInt();
    }

    private static void signIn(String mobile) throws Exception {
        // Creates a new user on the server and stores its token under auth_token in preferences.
        SPUtils.getInstance().put("auth_token", LocalServer.newUser(mobile).get("auth_token").getAsString());
    }

    @Test
    public void aSignedRequestPassesAndAChangedOneIsRefused() throws Exception {
        signIn("13900008801");
        assertEquals(0, code(LocalServer.signed("user/get_user_info")));
        Map<String, Object> changed = LocalServer.signed("user/get_user_info");
        // Changing one parameter after signing leaves the sign stale, so the server refuses it
        // with 1002.
        changed.put("device_identifier", "another-device");   // the sign covers every param
        assertEquals(1002, code(changed));
    }

    @Test
    public void aSignedOutTokenIsAnsweredLoginExpiredAndTheAppDropsTheSession() throws Exception {
        signIn("13900008802");
        assertEquals(0, code(LocalServer.signed("user/sign_out")));
        int expired = code(LocalServer.signed("user/get_user_info"));
        assertEquals(4040, expired);
        // The expired answer by itself has not signed the app out.
        assertTrue(CommonUtils.INSTANCE.isLoggedIn());
        // Passes a null first argument; only the code decides that the session is dropped.
        CommonUtils.INSTANCE.handleAuthExpired(null, expired);   // what every screen does with the code it is given
        assertFalse(CommonUtils.INSTANCE.isLoggedIn());
    }
}
