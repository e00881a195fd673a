/*
 * Drives the real LoginActivity against LocalServer so tests get a session stored exactly as the
 * app stores it. enter types the number, asks for a code, and waits until LocalServer holds a code
 * different from any left over. It then types that code, optionally altered by typed, and taps
 * sign in. as waits for the screen to finish and reads auth_token from SPUtils. await pumps
 * Screens.idle at most 50 times.
 */
package net.galsabex.pet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import com.blankj.utilcode.util.SPUtils;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;
import net.galsabex.pet.ui.user.login.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs a user in as a person does: the app's sign-in screen, the phone number, the SMS code the server sent. */
public final class SignIn {
    private SignIn() {}

    /** Signs the number in (a new number registers a new user); returns the auth_token the app stored. */
    public static String as(String mobile) {
        // The identity operator types the received code unchanged; callers of enter pass another
        // operator to type a different code.
        LoginActivity login = enter(mobile, sms -> sms);
        await(login::isFinishing);
        assertTrue("the sign-in screen closes once signed in", login.isFinishing());
        // Reads the token from the app's default SPUtils store, where the sign-in saved it.
        return SPUtils.getInstance().getString("auth_token");
    }

    /** Signs the number in and forgets the screens the sign-in itself opened (a new user's profile form). */
    public static String asNew(String mobile) {
        String token = as(mobile);
        // Drops every started intent queued so far, including any from before the sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return token;
    }

    /**
     * Opens the sign-in screen, types the number, taps "get code", waits for the server's SMS, types
     * typed(the code received) and taps sign in; returns the screen with the server's answer pending.
     */
    public static LoginActivity enter(String mobile, UnaryOperator<String> typed) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ViewIds.phone_number)).setText(mobile);
        String before = LocalServer.start().smsCode(mobile);   // a code an earlier attempt left unused is not this one
        login.findViewById(ViewIds.get_verification_code).performClick();
        // Waits for a code that exists and differs from before. If the server resent the same
        // code, the wait runs its full length and only the null check below still holds.
        await(() -> LocalServer.start().smsCode(mobile) != null && !LocalServer.start().smsCode(mobile).equals(before));
        String sent = LocalServer.start().smsCode(mobile);
        assertTrue("the server sent an SMS code to " + mobile, sent != null);
        ((EditText) login.findViewById(ViewIds.check_code)).setText(typed.apply(sent));
        login.findViewById(ViewIds.tv_login).performClick();
        return login;
    }

    /** Runs the looper until done holds (at most about 10 s). */
    public static void await(BooleanSupplier done) {
        // Each pass is twenty 10 ms sleeps, about 200 ms, so 50 passes come to roughly 10 s of
        // real time; unlike Screens.until, the looper clock is never moved.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) Screens.idle();
    }
}
