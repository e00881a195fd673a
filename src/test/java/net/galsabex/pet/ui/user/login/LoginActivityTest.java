/*
 * Robolectric tests that drive the sign-in screen through SignIn.enter. SignIn.enter takes a
 * function from the SMS code the server sent to the code that gets typed. The tests then check
 * what the app stored in SPUtils and which screen it opened next.
 */
package net.galsabex.pet.ui.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.blankj.utilcode.util.SPUtils;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ui.user.userinfo.UserInfoPerfectActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Signing in with a phone number and the SMS code the server sends. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void theSentCodeSignsANewUserInAndAsksForAProfile() {
        // Typing back exactly the code that was sent, so this sign-in of a number with no account
        // should succeed.
        LoginActivity login = SignIn.enter("13800001111", sms -> sms);
        // The stored token, user id and mobile are read only after the screen is finishing, which
        // is once the sign-in answer has been handled.
        SignIn.await(login::isFinishing);
        assertTrue("the sign-in screen closes", login.isFinishing());
        assertFalse(SPUtils.getInstance().getString("auth_token").isEmpty());
        assertFalse(SPUtils.getInstance().getString("user_id").isEmpty());
        assertEquals("13800001111", SPUtils.getInstance().getString("mobile"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("a new user completes the profile", UserInfoPerfectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeKeepsTheUserSignedOut() {
        // The typed code always differs from the sent one. A sent 000000 gets 111111 typed, and
        // any other code gets 000000.
        LoginActivity login = SignIn.enter("13800002222", sms -> sms.equals("000000") ? "111111" : "000000");
        SignIn.await(() -> Screens.toasts().contains("验证码错误"));
        assertTrue("the server's answer is shown", Screens.toasts().contains("验证码错误"));
        // A refused code must leave the screen open and store no token.
        assertFalse(login.isFinishing());
        assertTrue(SPUtils.getInstance().getString("auth_token").isEmpty());
    }
}
