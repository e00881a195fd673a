/*
 * Robolectric tests walk through the pet screens against LocalServer. tap waits for exact text and
 * clicks the nearest clickable ancestor. pick stands in for startActivityForResult: it builds the
 * picker from the started intent, taps a choice, and hands the picker's result code and intent
 * back under the caller's request code. One test adds a dog through the photo, crop, type, variety
 * and birthday steps, then binds it a tag and waits for the tag's QR bitmap. It then deletes rows,
 * one of which the server has already removed. The other test edits a seeded pet, hits the weight
 * check, and verifies the stored fields and the reloaded list.
 */
package net.galsabex.pet.ui.home.user.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.dorvovex.common.media.ImagePicker;
import com.google.gson.JsonObject;
import java.io.FileOutputStream;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.dynamics.PetDynamicsActivity;
import net.galsabex.pet.ui.my.MyPetListActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My pets: add a pet through the type and variety screens, bind it a pet tag and see the tag's QR code, delete it; edit a pet. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyPetsTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @After
    public void turn() {
        Screens.idle();   // a tap's pending re-enable (ButterKnife's click debouncer) must not outlive the test
    }

    /** The shown view whose text is t, or null. */
    private static View find(View root, String t) {
        // Unlike a contains search, this needs the exact text, and isShown also needs every
        // ancestor to be visible and attached.
        if (root instanceof TextView && t.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        // For a view that is not a ViewGroup, the loop condition fails at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), t);
            if (v != null) return v;
        }
        return null;
    }

    /** A tap, and the main looper's turn (the click debouncer's re-enable runs there). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.idle();
    }

    /** Waits for text t on the screen and taps it (or the row holding it). */
    private static void tap(Activity a, String t) {
        View root = a.getWindow().getDecorView();
        // This polls in 20 ms steps until the text is laid out.
        SignIn.await(() -> { Screens.advance(20); return find(root, t) != null; });
        View v = find(root, t);
        assertNotNull(t + " on the screen", v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Screens.idle();
    }

    /** Taps the delete button in the row that shows name, and OK in the dialog that asks. */
    private static void deleteRow(MyPetListActivity a, String name) {
        RecyclerView pets = a.findViewById(ViewIds.rv_list);
        // The list scrolls one position at a time until the name is laid out, trying at most every
        // adapter position.
        for (int i = 0; find(a.getWindow().getDecorView(), name) == null && i < pets.getAdapter().getItemCount(); i++) {
            pets.scrollToPosition(i);
            Screens.advance(20);
        }
        View row = find(a.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.ib_delete) == null) row = (View) row.getParent();
        row.findViewById(R.id.ib_delete).performClick();
        Screens.idle();
        ((androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("delete_pet"))
                .requireView().findViewById(R.id.tv_ok).performClick();
        Screens.idle();
    }

    /** Opens the screen a started for a result, lets the user do pick there, and hands its result back. */
    private static void pick(Activity a, int request, Class<? extends Activity> cls, String t) {
        // The request code must be the one a started the picker with, because a receives the
        // result under that code.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(cls, i).setup().get();
        tap(p, t);
        // Choosing an item must finish the picker, or it has no result to hand back.
        assertTrue(p.isFinishing());
        shadowOf(a).callOnActivityResult(request, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        Screens.idle();
    }

    @Test
    public void addedPetGetsATagWithAQrCodeAndIsDeleted() throws Exception {
        SignIn.as("13700080071");
        AddPetActivity add = Robolectric.buildActivity(AddPetActivity.class).setup().get();
        // Request 101 delivers a picked gallery image, which the screen answers by starting the
        // crop intent checked below.
        shadowOf(add).callOnActivityResult(101, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/1")));
        // The crop output is written before request 103 is delivered, so the screen finds a real
        // 8×8 PNG at the crop path.
        try (FileOutputStream o = new FileOutputStream(ImagePicker.INSTANCE.getCropPath())) {   // the photo the crop screen wrote
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        assertEquals("com.android.camera.action.CROP", shadowOf(add).getNextStartedActivity().getAction());
        shadowOf(add).callOnActivityResult(103, Activity.RESULT_OK, null);
        // uploadImg is set only after the cropped image has been uploaded.
        SignIn.await(() -> add.uploadImg != null);
        ((EditText) add.findViewById(R.id.pet_name)).setText("Mochi");
        click(add, R.id.pet_gender_nv);
        click(add, R.id.pet_type);
        pick(add, 3, PetTypeActivity.class, "狗狗");
        click(add, R.id.pet_variety);
        pick(add, 4, PetVarietyActivity.class, "哈士奇");
        click(add, R.id.pet_birthday);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Accepting the date dialog's default date must put a formatted date containing 日 in the
        // birthday field.
        assertTrue(add.pet_birthday.getText().toString(), add.pet_birthday.getText().toString().contains("日"));
        ((EditText) add.findViewById(R.id.et_weight)).setText("6.5");
        click(add, R.id.bt_toolbar_right);
        SignIn.await(add::isFinishing);
        assertTrue(add.isFinishing());

        MyPetListActivity list = Robolectric.buildActivity(MyPetListActivity.class).setup().get();
        // Tapping the row starts the pet's page, and that intent is popped here.
        tap(list, "Mochi");   // the row opens the pet's page
        assertNotNull(shadowOf(list).getNextStartedActivity());
        assertTrue("a dog can get a pet tag", list.findViewById(R.id.tv_bind_pet_card).isShown());
        click(list, R.id.tv_bind_pet_card);
        Intent i = shadowOf(list).getNextStartedActivity();
        BindPetPreLoseStickActivity bind = Robolectric.buildActivity(BindPetPreLoseStickActivity.class, i).setup().get();
        // The tag's code is loaded from the server, so the test waits until it shows.
        SignIn.await(() -> bind.license_code.getText().toString().startsWith("CY"));
        bind.pet_license_name.setText("小王");
        bind.pet_license_tel.setText("13700080071");
        bind.pet_license_content.setText("捡到请联系我");
        click(bind, R.id.bt_toolbar_right);
        SignIn.await(bind::isFinishing);
        // Finishing the bind screen starts the success screen, which is built from that intent.
        BindSuccessLicenseActivity done = Robolectric.buildActivity(BindSuccessLicenseActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        click(done, R.id.tv_see_license);
        PetPreLoseStickActivity tag = Robolectric.buildActivity(PetPreLoseStickActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        ImageView qr = tag.findViewById(R.id.two_dimensional_code);
        // The QR code is drawn after loading, so the image view is polled until it holds a bitmap.
        SignIn.await(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertTrue("the tag's QR code", qr.getDrawable() instanceof BitmapDrawable);
        assertEquals("小王", ((TextView) tag.findViewById(R.id.pet_license_name)).getText().toString());

        // The second pet is added directly on the server, and only a list opened afterwards shows
        // it.
        String other = LocalServer.post("Pet/pet_add", "pet_name", "Bobo", "pet_type", "1").get("pet_id").getAsString();
        MyPetListActivity again = Robolectric.buildActivity(MyPetListActivity.class).setup().get();   // the list opened anew shows both
        // Exactly two items show that both pets loaded.
        SignIn.await(() -> { Screens.advance(20); RecyclerView pets = again.findViewById(ViewIds.rv_list); return pets != null && pets.getAdapter().getItemCount() == 2; });
        LocalServer.post("pet/pet_delete", "pet_id", other);   // Bobo is deleted on my other phone: deleting it here fails
        deleteRow(again, "Bobo");
        // The failed delete must show the server's refusal as a toast.
        Screens.until(() -> "宠物不存在".equals(Screens.toast()));
        // After the refusal, the remaining pet can still be deleted through its row.
        deleteRow(again, "Mochi");   // and a delete can still be asked for
        // The server's own list confirms that both pets are gone.
        SignIn.await(() -> petCount() == 0);
        assertEquals(0, petCount());
    }

    @Test
    public void editedPetIsStoredAndListed() throws Exception {
        SignIn.as("13700150021");
        // The pet is seeded with gender 2, so the later check for 1 shows the gender tap was
        // saved.
        LocalServer.post("Pet/pet_add", "pet_name", "豆豆", "pet_type", "13", "pet_variety_id", "101", "pet_gender", "2", "weight", "5", "pet_img", "/ref/snow.png");
        MyPetListActivity list = Robolectric.buildActivity(MyPetListActivity.class).setup().get();
        tap(list, "豆豆");
        Intent open = shadowOf(list).getNextStartedActivity();
        PetDynamicsActivity page = Robolectric.buildActivity(PetDynamicsActivity.class, open).setup().get();
        Screens.idle();
        click(page, R.id.ib_edit);
        Intent edit = shadowOf(page).getNextStartedActivity();
        PetInformationActivity info = Robolectric.buildActivity(PetInformationActivity.class, edit).setup().get();
        EditText name = info.findViewById(R.id.pet_name);
        SignIn.await(() -> name.length() > 0);
        assertEquals("豆豆", name.getText().toString());
        name.setText("豆豆二号");
        click(info, R.id.pet_gender_nv);
        click(info, R.id.pet_variety);
        pick(info, 4, PetVarietyActivity.class, "柴犬");
        EditText weight = info.findViewById(R.id.et_weight);
        weight.setText("0.");
        // The lone "." must be refused with the weight tip, and the screen stays open.
        weight.getText().delete(0, 1);   // the zero the dot brought goes: "." is left
        click(info, R.id.bt_toolbar_right);
        assertEquals(info.getString(R.string.my_tip_please_input_weight), Screens.toast());
        weight.setText("7.5");
        click(info, R.id.bt_toolbar_right);
        SignIn.await(info::isFinishing);
        // If the screen stays open, the message carries the latest toast, such as a server
        // refusal.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), info.isFinishing());
        // The edit intent's "id" extra is the pet id, and it is used to read back what the server
        // stored.
        JsonObject stored = LocalServer.post("pet/pet_info", "pet_id", edit.getStringExtra("id")).getAsJsonObject("pet_info");
        assertEquals("豆豆二号", stored.get("pet_name").getAsString());
        assertEquals(1, stored.get("pet_gender").getAsInt());
        assertEquals("柴犬", stored.get("pet_variety").getAsString());
        assertEquals(7.5, stored.get("weight").getAsDouble(), 0.001);

        // Results are handed back in order: the edit result to the pet page, then the page's
        // result to the list after the page is closed, which makes the list reload.
        shadowOf(page).receiveResult(edit, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        click(page, R.id.ib_toolbar_left);
        shadowOf(list).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        tap(list, "豆豆二号");   // the list, reloaded, shows the new name
    }

    private static int petCount() {
        try {
            // This asks the server for the signed-in user's pets, using the user_id stored at
            // sign-in, and counts the list array.
            return LocalServer.send(LocalServer.signed("pet/pet_list", "user_id", SPUtils.getInstance().getString("user_id"))).getAsJsonArray("list").size();
        } catch (Exception e) {
            // Failures are rethrown as an AssertionError, so callers, including a lambda, need not
            // declare a checked exception.
            throw new AssertionError(e);
        }
    }
}
