/*
 * Walks a signed-in user through the boarding-family application: the intro screen, then each row
 * of the form, then the submit. Each form row opens its own screen, which must save and close.
 * Finally the test reads the stored family back from the server. row drives one such sub-screen
 * from start to finish and resumes the form so that it shows the saved state; type, save and
 * pickPhoto are the steps run inside those screens. The album pick is answered with a content uri
 * whose bytes the shadow content resolver serves, so the uploads have data to read.
 */
package net.galsabex.pet.ui.foster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import java.io.ByteArrayInputStream;
import java.util.function.Consumer;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.foster.apply.ApplyFosterFamilyActivity;
import net.galsabex.pet.ui.foster.apply.FosterIntroduceActivity;
import net.galsabex.pet.ui.foster.apply.FosterSubmitSuccessActivity;
import net.galsabex.pet.ui.foster.apply.FosterUploadImgActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** A signed-in user applies to become a boarding family through the intro, the form and its sub-screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class FosterApplyTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    /** Taps a row of the form, runs the screen it opens with fill, and checks the screen saved and closed. */
    private static void row(ActivityController<ApplyFosterFamilyActivity> form, int id, Consumer<Activity> fill) throws Exception {
        form.get().findViewById(id).performClick();
        // Robolectric only records this intent. The sub-screen is then built by class name from
        // the intent, so whatever activity a row opens can be driven.
        Intent next = shadowOf(form.get()).getNextStartedActivity();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Screens.advance(1000);   // the screen loads what is stored
        fill.accept(c.get());
        Screens.advance(500);
        // Saving may wait for a server reply, so this waits until the screen finishes. If it never
        // finishes, the assert names the screen and shows the last toast.
        SignIn.await(c.get()::isFinishing);
        assertTrue(next.getComponent().getShortClassName() + " saved and closed; " + Screens.toast(), c.get().isFinishing());
        // Only the home address screen's result code and intent are delivered back to the form.
        if (next.getComponent().getClassName().endsWith("HomeAddressActivity"))
            shadowOf(form.get()).receiveResult(next, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        // Tears down the finished sub-screen so that only the form stays alive for the next row.
        c.pause().stop().destroy();
        form.pause().resume();   // back on the form, which reloads what is filled in
        Screens.advance(1000);
    }

    /**
     * setText changes the field as typing would, so the field's text listeners see the new value.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void save(Activity a) {
        // On each sub-screen the toolbar's right button is the save action.
        a.findViewById(R.id.bt_toolbar_right).performClick();
    }

    private static void pickPhoto(Activity up, int list, Uri photo) {
        // list is one of the upload screen's three image lists; the add tile is taken as its last
        // bound child.
        RecyclerView grid = up.findViewById(list);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv).performClick();   // the add tile
        Screens.advance(300);
        ((DialogFragment) ((FosterUploadImgActivity) up).getSupportFragmentManager().findFragmentByTag("image_dialog"))
                .requireView().findViewById(ViewIds.tvAlbum).performClick();
        // Tapping the album choice starts a picker, and its recorded intent is answered at once
        // with RESULT_OK and photo as the data.
        Intent album = shadowOf(up).getNextStartedActivity();
        shadowOf(up).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        Screens.advance(300);
    }

    @Test
    public void applyThroughTheFormStoresTheFamily() throws Exception {
        // The user exists on the server, and storing its token and id in SPUtils signs the app in
        // without going through the sign-in screens.
        JsonObject u = LocalServer.newUser("13700050500");
        SPUtils.getInstance().put("auth_token", u.get("auth_token").getAsString());
        SPUtils.getInstance().put("user_id", u.get("user_id").getAsString());
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A1005");   // what the document picker returns
        // The shadow resolver serves these eight bytes whenever photo is opened, so the upload
        // screen can read the picked uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo,
                () -> new ByteArrayInputStream(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}));

        Intent formIntent;
        try (ActivityController<FosterIntroduceActivity> intro = Robolectric.buildActivity(FosterIntroduceActivity.class).setup()) {
            Screens.advance(1000);
            intro.get().findViewById(R.id.ok).performClick();   // start applying
            Screens.advance(1000);
            // The intro closes at the end of its try block, and the form is built afterwards from
            // the captured intent.
            formIntent = shadowOf(intro.get()).getNextStartedActivity();
            assertEquals(ApplyFosterFamilyActivity.class.getName(), formIntent.getComponent().getClassName());
        }
        try (ActivityController<ApplyFosterFamilyActivity> form = Robolectric.buildActivity(ApplyFosterFamilyActivity.class, formIntent).setup()) {
            Screens.advance(1000);
            // Rows are filled in the form's order, and each call returns only after its sub-screen
            // has saved, closed and the form has resumed.
            row(form, R.id.pet_exp_year, a -> { type(a, R.id.years_et, "6"); save(a); });
            row(form, R.id.foster_notice, a -> { type(a, R.id.description_et, "家里有院子，每天遛狗两次"); save(a); });
            // One photo goes into each of the three image lists before saving; the extra wait
            // below covers the three uploads.
            row(form, R.id.upload_img, a -> {
                for (int list : new int[] {R.id.foster_images_one, R.id.foster_images_two, R.id.foster_images_three}) pickPhoto(a, list, photo);
                save(a);
                Screens.advance(3000);   // three uploads, then the lists
            });
            row(form, R.id.home_address, a -> {
                type(a, R.id.contact_name, "周敏");
                type(a, R.id.contact_mobile, "13700050500");
                type(a, R.id.address_detail, "朝阳区望京街道 8 号");
                save(a);
            });
            row(form, R.id.home_environment, a -> {
                a.findViewById(R.id.tv_environment_name).performClick();
                Screens.advance(300);
                // The residence type is picked in a dialog under the tag residence_type: tap the
                // apartment option, then confirm.
                DialogFragment d = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("residence_type");
                d.getDialog().findViewById(R.id.apartment_view).performClick();
                d.getDialog().findViewById(R.id.ok_tv).performClick();
                type(a, R.id.family_area, "95");
                save(a);
            });
            row(form, R.id.foster_permit, a -> { type(a, R.id.notice_et, "请自带狗粮"); save(a); });
            // The service screen is saved as it loads, with nothing changed.
            row(form, R.id.foster_service, a -> save(a));
            // All seven rows must now show the already_fill_in string.
            for (int id : new int[] {R.id.year_edit, R.id.notice_edit, R.id.upload_edit, R.id.address_edit, R.id.environment_edit, R.id.permit_edit, R.id.service_edit})
                assertEquals(form.get().getString(R.string.already_fill_in), ((TextView) form.get().findViewById(id)).getText().toString());

            form.get().findViewById(R.id.base_submit).performClick();
            Screens.advance(1000);
            // A started activity appears only once the submit succeeds; otherwise the assert below
            // shows the last toast.
            Intent done = shadowOf(form.get()).getNextStartedActivity();
            assertNotNull("submitted; " + Screens.toast(), done);
            assertEquals(FosterSubmitSuccessActivity.class.getName(), done.getComponent().getClassName());
            assertEquals(0, done.getIntExtra("user_authentication_type", -1));   // the real-name check comes next
        }
        // The family is read as the same signed-in user after the form has closed.
        JsonObject info = LocalServer.post("FosterFamily/family_info").getAsJsonObject("info");
        assertEquals(6, info.get("years").getAsInt());
        assertEquals("家里有院子，每天遛狗两次", info.get("description").getAsString());
        assertEquals("朝阳区望京街道 8 号", info.get("contact_address").getAsString());
        // This is the apartment option picked in the residence dialog.
        assertEquals("2", info.get("family_type").getAsString());
        assertEquals("请自带狗粮", info.get("notice").getAsString());
        // The images field is checked only for this fragment of the stored upload addresses.
        assertTrue(info.get("images").getAsString().contains(".net/"));
        assertEquals(0, info.get("status").getAsInt());   // applied, waiting for the real-name check
        // apply_time must have been set by the server on submit.
        assertTrue(info.get("apply_time").getAsLong() > 0);
    }
}
