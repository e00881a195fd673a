/*
 * Robolectric tests of the wallet overview and the two multi-screen flows that start from it,
 * real-name verification and setting a payment password, for a newly created user. Each screen is
 * built from the intent the previous one started. Where a screen waits on another, its result is
 * fed back by hand, as with the album pick in pick.
 */
package net.galsabex.pet.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The wallet: the overview's routing, the real-name check, setting the payment password. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    /** Opens the wallet overview and waits for the server's wallet info to show. */
    private static WalletInfoActivity wallet() {
        WalletInfoActivity w = Robolectric.buildActivity(WalletInfoActivity.class).setup().get();
        // Callers read the overview's texts only after the server's wallet info has arrived.
        SignIn.await(() -> w.walletInfo != null);
        return w;
    }

    @Test
    public void overviewSendsAnUnverifiedUserToTheRealNameCheck() {
        SignIn.asNew("13800005501");
        WalletInfoActivity w = wallet();
        assertEquals("未认证", ((TextView) w.findViewById(ViewIds.user_authentication_type)).getText().toString());
        w.findViewById(ViewIds.real_name_authentication).performClick();
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(AuthenticationIDCardActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 tells a missing state extra apart from the 0 the overview passes.
        assertEquals(0, next.getIntExtra("state", -1));
    }

    /** Taps a photo slot, picks "album" and returns the picked file as the gallery would. */
    private static void pick(AuthenticationUploadActivity up, int slot, File photo) {
        up.findViewById(slot).performClick();
        // Lets the looper show the photo-source dialog before it is fetched as the latest dialog.
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.tvAlbum).performClick();
        Intent album = shadowOf(up).getNextStartedActivity();
        // The album intent the app started is answered with RESULT_OK and the file's Uri, as a
        // gallery returns a pick.
        shadowOf(up).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Lets the screen handle the picked photo before the next slot is tapped.
        Screens.idle();
    }

    @Test
    public void realNameCheckRefusesAWrongIdNumberAndSubmitsAValidOne() throws Exception {
        SignIn.asNew("13800005502");
        AuthenticationIDCardActivity id = Robolectric.buildActivity(AuthenticationIDCardActivity.class,
                new Intent().putExtra("state", 0)).setup().get();
        ((EditText) id.findViewById(ViewIds.et_real_name)).setText("张三丰");
        ((EditText) id.findViewById(ViewIds.et_id_card)).setText("110105194912310021");
        id.findViewById(ViewIds.tv_next_step).performClick();
        // The two ID numbers differ only in their last character. The first is refused with a
        // toast read straight after the tap, and no upload screen starts.
        assertEquals("身份证号码有误", Screens.toast());
        assertNull(shadowOf(id).getNextStartedActivity());

        ((EditText) id.findViewById(ViewIds.et_id_card)).setText("11010519491231002X");
        id.findViewById(ViewIds.tv_next_step).performClick();
        Intent upload = shadowOf(id).getNextStartedActivity();
        assertEquals(AuthenticationUploadActivity.class.getName(), upload.getComponent().getClassName());
        AuthenticationUploadActivity up = Robolectric.buildActivity(AuthenticationUploadActivity.class, upload).setup().get();
        // One small temporary .jpg serves for all three photo slots.
        File photo = File.createTempFile("idcard", ".jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        for (int slot : new int[] {ViewIds.iv_positive, ViewIds.iv_negative, ViewIds.iv_hold}) pick(up, slot, photo);
        up.findViewById(ViewIds.tv_submit).performClick();
        SignIn.await(up::isFinishing);
        // Success is shown twice: the upload screen returns RESULT_OK, and a newly opened overview
        // shows the verified status.
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
        assertEquals("已认证", ((TextView) wallet().findViewById(ViewIds.user_authentication_type)).getText().toString());
    }

    @Test
    public void payPasswordMustBeEnteredTheSameTwice() {
        SignIn.asNew("13800005503");
        SetPayPwdActivity first = Robolectric.buildActivity(SetPayPwdActivity.class).setup().get();
        ((EditText) first.findViewById(ViewIds.et_pay_password)).setText("135790");
        // Typing six digits moves on by itself; no button is tapped before the next screen's
        // intent is read.
        Intent again = shadowOf(first).getNextStartedActivity();
        assertEquals(SetPayPwdAgainActivity.class.getName(), again.getComponent().getClassName());
        SetPayPwdAgainActivity second = Robolectric.buildActivity(SetPayPwdAgainActivity.class, again).setup().get();
        ((EditText) second.findViewById(ViewIds.et_pay_password)).setText("135791");
        // A second entry that differs from the first gives this toast, and the screen stays open.
        assertEquals("两次输入的密码不一致", Screens.toast());
        assertFalse(second.isFinishing());
        ((EditText) second.findViewById(ViewIds.et_pay_password)).setText("135790");
        SignIn.await(second::isFinishing);
        assertTrue("the same entry twice is stored", second.isFinishing());
        // A matching second entry closes the screen with RESULT_OK for whichever screen started
        // it.
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }
}
