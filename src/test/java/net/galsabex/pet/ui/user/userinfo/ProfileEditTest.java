/*
 * Robolectric tests of the profile screens against LocalServer. Each test signs in or signs up,
 * drives the screens with clicks and typed text, then reads the user back from the server's
 * personal homepage to prove the edits were stored. The looper runs in paused mode, so posted UI
 * work happens only when a test idles it or advances the clock. That is why the helpers call
 * Screens after their taps. step and solveCaptcha together walk one verification page of the
 * two-page phone change, and pickRegion serves both the edit and the sign-up tests.
 */
package net.galsabex.pet.ui.user.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import java.lang.reflect.Field;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ui.user.login.LoginActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Editing my profile: sex, region, signature and my CY number; a new user completing the profile after sign-up. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileEditTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @After
    public void turn() {
        Screens.idle();   // a tap's pending re-enable (ButterKnife's click debouncer) must not outlive the test
    }

    /** Once the area list has loaded (in the background), taps the region row and takes the picker's first choice. */
    private static void pickRegion(Activity a, BooleanSupplier loaded) {
        SignIn.await(loaded);
        a.findViewById(R.id.region_layout).performClick();
        // Lets the looper turn so the picker dialog is really shown before it is fetched as the
        // latest dialog; the cast below takes it to be an AlertDialog.
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the choice's handling run before the caller reads the region text or saves.
        Screens.idle();
    }

    /** Drags the captcha's piece onto the hole (where a person sees it) and lets go; the SMS is then sent. */
    private static void solveCaptcha(Fragment step) throws Exception {
        // Moves the clock 100 ms so the captcha dialog, opened by the get-code tap, is in place
        // before it is looked up.
        Screens.advance(100);
        // The dialog is found by the tag captcha_dialog in the same fragment manager that holds
        // the step fragment.
        View captcha = ((DialogFragment) step.getParentFragmentManager().findFragmentByTag("captcha_dialog")).requireView().findViewById(R.id.cc_captcha);
        View puzzle = ((ViewGroup) captcha).getChildAt(0);
        // The hole's position is the puzzle view's private field targetX, read by reflection. If
        // that field is renamed, this helper fails with NoSuchFieldException.
        Field hole = puzzle.getClass().getDeclaredField("targetX");
        hole.setAccessible(true);
        // Relies on the captcha view's layout: the puzzle is its first child, and the SeekBar is
        // the first child of its second child.
        SeekBar bar = (SeekBar) ((ViewGroup) ((ViewGroup) captcha).getChildAt(1)).getChildAt(0);
        // Scales the hole position by 1000 into a progress value, so a targetX of 0.42 gives
        // progress 420. setProgress clamps anything above the bar's maximum.
        bar.setProgress(Math.round(hole.getFloat(puzzle) * 1000));
        // setProgress called from code never calls onStopTrackingTouch, so the release is
        // delivered to the bar's listener by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Advances 1100 ms so that what follows the release, ending with the SMS being sent, gets
        // to run before the caller waits for the code.
        Screens.advance(1100);
    }

    /** One step of the phone change: get a code for number (typed in step 2), type it, go on. */
    private static void step(Fragment f, String number, int next) throws Exception {
        // The first step passes null and types nothing; only the second page gets the new number
        // typed.
        if (number != null) ((EditText) f.requireView().findViewById(R.id.mobile)).setText(number);
        // With no typed number, the code is looked up for the mobile stored at sign-in. before
        // keeps the code the server already held for that number, which may be null.
        String mobile = number != null ? number : SPUtils.getInstance().getString("mobile"), before = LocalServer.start().smsCode(mobile);
        f.requireView().findViewById(R.id.get_verification_code).performClick();
        solveCaptcha(f);
        // Waits until the server holds a non-null code for this number that differs from before,
        // so an old code is never typed in place of the fresh one.
        SignIn.await(() -> LocalServer.start().smsCode(mobile) != null && !LocalServer.start().smsCode(mobile).equals(before));
        ((EditText) f.requireView().findViewById(R.id.check_code)).setText(LocalServer.start().smsCode(mobile));
        // next is the page's own button: tv_next_step on the first page, tv_ok on the second.
        f.requireView().findViewById(next).performClick();
        Screens.idle();
    }

    @Test
    public void myPhoneIsChangedInTwoStepsWithCaptchaAndCodes() throws Exception {
        SignIn.as("13700080101");
        ReplacePhoneActivity r = Robolectric.buildActivity(ReplacePhoneActivity.class).setup().get();
        FragmentManager fm = r.getSupportFragmentManager();
        // The first page verifies the current number, so no number is given.
        step(fm.findFragmentByTag("fragment1"), null, R.id.tv_next_step);
        // Waits for fragment2 to exist and be visible before the second step looks up its views.
        SignIn.await(() -> fm.findFragmentByTag("fragment2") != null && fm.findFragmentByTag("fragment2").isVisible());
        step(fm.findFragmentByTag("fragment2"), "13700080102", R.id.tv_ok);
        SignIn.await(r::isFinishing);
        assertTrue(r.isFinishing());
        // The new number must reach both the app's stored mobile and the server's record.
        assertEquals("13700080102", SPUtils.getInstance().getString("mobile"));
        assertEquals("13700080102", me().getAsJsonObject("user_info").get("mobile").getAsString());
    }

    private static JsonObject me() throws Exception {
        return LocalServer.post("user/personal_homepage");
    }

    @Test
    public void sexRegionSignatureAndCyNumberAreStored() throws Exception {
        SignIn.as("13700080081");
        LocalServer.post("user/edit_user_save", "user_image", "[\"/ref/avatar_service.png\"]");
        ArrayList<String> covers = new ArrayList<>();
        // The screen is opened with a user_cover_img list built from the first cover photo the
        // server reports for this user.
        covers.add(me().getAsJsonArray("user_cover_img").get(0).getAsJsonObject().get("user_cover_photo").getAsString());
        PersonInfoActivity p = Robolectric.buildActivity(PersonInfoActivity.class, new Intent().putExtra("user_cover_img", covers)).setup().get();
        // No tap is made until the screen has loaded the user's data.
        SignIn.await(() -> p.userInfoEntity != null);
        p.findViewById(R.id.sex_nan).performClick();
        Screens.idle();   // the click debouncer lets the next tap through once the looper has turned
        pickRegion(p, () -> p.cityLoader != null && p.cityLoader.getProvinces() != null);
        // The picker's first choice comes out as province and city joined in one text.
        assertEquals("广东省深圳市", ((TextView) p.findViewById(R.id.region)).getText().toString());
        ((EditText) p.findViewById(R.id.autograph)).setText("爱猫也爱狗");

        p.findViewById(R.id.chongyin_id_layout).performClick();
        Screens.idle();
        // Robolectric only records the started intent, so the CY-number screen is built from that
        // intent here.
        Intent i = shadowOf(p).getNextStartedActivity();
        UpdateCyCodeActivity cy = Robolectric.buildActivity(UpdateCyCodeActivity.class, i).setup().get();
        // The new CY number is typed only after that screen has loaded the user.
        SignIn.await(() -> cy.userInfo != null);
        cy.chongyin_id.setText("mochi2026");
        cy.bt_toolbar_right.performClick();
        SignIn.await(cy::isFinishing);
        assertTrue(cy.isFinishing());
        // Changing the CY number must not drop the single cover photo the profile screen was
        // opened with.
        assertEquals("my photo stays", 1, me().getAsJsonArray("user_cover_img").size());
        // Separately built activities are not linked, so the edit screen's result code and intent
        // are handed to the profile screen by hand, under request code 1.
        shadowOf(p).callOnActivityResult(1, shadowOf(cy).getResultCode(), shadowOf(cy).getResultIntent());
        assertEquals("mochi2026", ((TextView) p.findViewById(R.id.chongyin_id)).getText().toString());

        // The profile's own save comes last, and the server record is read only after that screen
        // has finished.
        p.findViewById(R.id.bt_toolbar_right).performClick();
        SignIn.await(p::isFinishing);
        assertTrue(p.isFinishing());
        JsonObject u = me().getAsJsonObject("user_info");
        // The sex_nan tap is stored as gender 2, while sex_nv in the sign-up test gives 1.
        // Province and city come back as separate fields.
        assertEquals("2", u.get("gender").getAsString());
        assertEquals("广东省", u.get("province").getAsString());
        assertEquals("深圳市", u.get("city").getAsString());
        assertEquals("爱猫也爱狗", u.get("autograph").getAsString());
        assertEquals("mochi2026", u.get("chongyin_id").getAsString());
    }

    @Test
    public void aNewUserCompletesTheProfileAfterSigningUp() throws Exception {
        LoginActivity login = SignIn.enter("13700080091", sms -> sms);
        SignIn.await(login::isFinishing);
        // The profile-completion screen is built from the intent the finished sign-in started.
        UserInfoPerfectActivity u = Robolectric.buildActivity(UserInfoPerfectActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        SignIn.await(() -> u.userInfo != null);
        // The expected default nickname is user followed by the last four digits of the signed-up
        // number.
        assertEquals("user0091", u.nick_name.getText().toString());
        u.nick_name.setText("");
        // An emptied nickname is saved on purpose. The test waits for that exact toast, and the
        // screen must stay open.
        u.findViewById(R.id.tv_save).performClick();
        Screens.until(() -> "昵称不能为空".equals(Screens.toast()));
        assertEquals("an empty nickname is refused with the server's word", "昵称不能为空", Screens.toast());
        assertFalse(u.isFinishing());
        u.nick_name.setText("豆豆妈");
        u.findViewById(R.id.sex_nv).performClick();
        Screens.idle();
        // Sex and region are set only after the refused save, so the second save carries a
        // nickname, a sex and a region.
        pickRegion(u, () -> u.cityLoader != null && u.cityLoader.getProvinces() != null);
        u.findViewById(R.id.tv_save).performClick();
        SignIn.await(u::isFinishing);
        assertTrue(u.isFinishing());
        JsonObject me = me().getAsJsonObject("user_info");
        assertEquals("豆豆妈", me.get("nick_name").getAsString());
        assertEquals("1", me.get("gender").getAsString());
        // Province and city are joined here to compare with the picker's single text.
        assertEquals("广东省深圳市", me.get("province").getAsString() + me.get("city").getAsString());
    }
}
