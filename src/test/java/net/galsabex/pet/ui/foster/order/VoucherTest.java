/*
 * Robolectric tests that drive the buyer's insurance-policy screen against the local server. The
 * helpers build state in a fixed order. photo uploads an image. insuredOrder creates a family and
 * a buyer, prices and confirms a policy holding two photos, then books a two-day stay that links
 * the pet to that policy. openPolicy opens the buyer's order list, taps the first row's policy
 * link and starts the policy screen with the intent the list fired. One test pays an order
 * starting today and saves the policy as an image; the other leaves the stay starting tomorrow, so
 * the same button edits the holder instead.
 */
package net.galsabex.pet.ui.foster.order;

import static net.galsabex.pet.ui.foster.order.FosterOrderTest.find;
import static net.galsabex.pet.ui.foster.order.FosterOrderTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.bean.UploadImgEntity;
import net.galsabex.pet.network.RetrofitManager;
import net.galsabex.pet.utils.StorageUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The insurance policy of a boarding order, opened from the buyer's order list: saved as an image, edited. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class VoucherTest {

    @Before
    public void device() throws Exception {
        // Every test runs on a fresh device and signs in its own buyer, because openPolicy reads
        // row 0 of the order list and expects the order this test created to be there.
        LocalServer.freshDevice();
    }

    /** A photo uploaded as the insurance screen uploads it (type 14); its server path. */
    static String photo() throws Exception {
        File f = FosterOrderTest.jpeg();
        // uploadImage is a suspend function, so runBlocking supplies its continuation c and blocks
        // the test thread until the upload returns; 14 is the type the insurance screen uses for
        // these photos.
        UploadImgEntity up = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> RetrofitManager.INSTANCE.uploadImage(f, 14, c));
        // The returned server path is stored as img1 and img2 by insure_confirm, which lets the
        // edit test compare the paths before and after.
        return up.getUpfile();
    }

    /** A family and a signed-in buyer, whose order from day `from` insures their dog with two photos: {order id, policy id}. */
    static String[] insuredOrder(String family, String idCard, String buyer, int from) throws Exception {
        // fam[2] is passed below as foster_family_id, and the string from buyer is used as the
        // pet_id for the insurance calls.
        String[] fam = FosterOrderTest.family(family, idCard);
        String pet = FosterOrderTest.buyer(buyer);
        // The first insurance type offered is taken; days_count is 2 to match the two days between
        // the start and end dates of the order below.
        String type = LocalServer.post("FosterBuyerOrder/insure_details", "pet_id", pet, "days_count", "2")
                .getAsJsonArray("insurance_list").get(0).getAsJsonObject().get("insurance_type_id").getAsString();
        // The policy is confirmed before the order exists, and its id is what foster_pet_list
        // later ties to the pet.
        String policy = LocalServer.post("FosterBuyerOrder/insure_confirm", "pet_id", pet, "days_count", "2", "insurance_type_id", type,
                "foster_order_insurance_username", "赵敏", "foster_order_insurance_identity_card", "110105199001010678", "foster_order_insurance_tel", buyer,
                "foster_order_insurance_img1", photo(), "foster_order_insurance_img2", photo()).getAsJsonObject("info").get("foster_order_insurance_id").getAsString();
        // Dates count from today: from = 0 gives a stay from day D to D+2, and from = 1 gives D+1
        // to D+3, so a policy from = 1 has not yet taken effect.
        LocalDate d = LocalDate.now();
        String order = LocalServer.post("FosterBuyerOrder/buy_confirm", "foster_family_id", fam[2], "foster_order_start_time", d.plusDays(from).format(FosterOrderTest.YMD),
                "foster_order_end_time", d.plusDays(from + 2).format(FosterOrderTest.YMD), "foster_contacts_name", "王芳", "foster_contacts_iphone", buyer,
                "foster_service_agreement", "1", "foster_pet_list", "[{\"pet_id\":\"" + pet + "\",\"foster_order_insurance_id\":\"" + policy + "\"}]")
                .get("foster_order_id").getAsString();
        // Callers take [0] for the order id and [1] for the policy id.
        return new String[] {order, policy};
    }

    /** The buyer opens their orders and taps the pet row's "view policy"; the policy screen once it has loaded. */
    static PetFosterVoucherActivity openPolicy() {
        // setup() takes the list through create, start and resume; the orders then arrive
        // asynchronously, so the next line waits for them.
        FosterOrderActivity list = Robolectric.buildActivity(FosterOrderActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        SignIn.await(() -> find(rv, 0, "查看保单") != null);
        find(rv, 0, "查看保单").performClick();
        // next returns the intent the list started for the policy screen, so the screen is built
        // with whatever extras the list put in it.
        PetFosterVoucherActivity v = Robolectric.buildActivity(PetFosterVoucherActivity.class, next(list, PetFosterVoucherActivity.class)).setup().get();
        // The bottom button tv stays empty until the policy data arrive, so non-empty text is the
        // load signal; its label then shows whether the policy can be saved or edited.
        SignIn.await(() -> ((TextView) v.findViewById(R.id.tv)).getText().length() > 0);
        return v;
    }

    @Test
    public void aPolicyInForceIsSavedAsAnImage() throws Exception {
        // The stay starts today, so marking it paid puts the policy in force and the button offers
        // to save an image.
        assertTrue(LocalServer.start().markOrderPaid(insuredOrder("13700130001", "110105199001020710", "13700130002", 0)[0]));   // boarding from today
        PetFosterVoucherActivity v = openPolicy();
        assertEquals("赵敏", ((TextView) v.findViewById(R.id.tv_insurance_username)).getText().toString());
        // A policy bought today shows today's ISO date in its date field.
        assertEquals("bought today", LocalDate.now().toString(), ((TextView) v.findViewById(R.id.tv_insurance_date)).getText().toString());
        TextView save = v.findViewById(R.id.tv);
        assertEquals(v.getString(R.string.base_save_image), save.getText().toString());
        File dir = new File(StorageUtil.INSTANCE.getPicturesDirPath());
        // The pictures directory is listed before saving, so the saved file can be found as the
        // one name that was not there before.
        List<File> before = List.of(dir.listFiles());
        save.performClick();
        // After a successful save the success toast appears and the screen finishes.
        assertEquals(v.getString(R.string.image_save_success), FosterOrderTest.toast(v.getString(R.string.image_save_success)));
        assertTrue(v.isFinishing());
        // orElseThrow fails the test if saving wrote no new file.
        File png = Arrays.stream(dir.listFiles()).filter(f -> !before.contains(f)).findFirst().orElseThrow();
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, so outWidth is filled without decoding any
        // pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(png.getPath(), o);
        // The width matches the laid-out policy view, which shows the image is a render of
        // base_pet_foster_insurance; native graphics mode gives real layout sizes.
        assertEquals("the policy's width", v.findViewById(R.id.base_pet_foster_insurance).getWidth(), o.outWidth);
    }

    @Test
    public void beforeItTakesEffectTheBuyerEditsTheHolderAndKeepsThePhotos() throws Exception {
        // from = 1 starts the stay tomorrow and the order stays unpaid, so the policy is not yet
        // in effect and stays editable.
        String policy = insuredOrder("13700130003", "110105199001020729", "13700130004", 1)[1];
        // The stored photo paths are read from the server before the edit, to be compared after
        // it.
        JsonObject was = LocalServer.post("FosterBuyerOrder/get_insurance_policy_info", "foster_order_insurance_id", policy).getAsJsonObject("pet_info");
        PetFosterVoucherActivity v = openPolicy();
        assertEquals(v.getString(R.string.edit_insure_data), ((TextView) v.findViewById(R.id.tv)).getText().toString());
        v.findViewById(R.id.tv).performClick();
        // The editor's intent is kept because receiveResult below must be given the same intent to
        // route the result back to the policy screen.
        Intent edit = next(v, PetFosterVoucherEditActivity.class);
        PetFosterVoucherEditActivity e = Robolectric.buildActivity(PetFosterVoucherEditActivity.class, edit).setup().get();
        EditText name = e.findViewById(R.id.ed_real_name);
        assertEquals("赵敏", name.getText().toString());
        // Only the holder's name changes; the loop at the end checks that saving did not replace
        // the photos.
        name.setText("钱进");   // the photos stay as uploaded
        // The toolbar's right button submits the edit; the editor finishes once the server accepts
        // it.
        e.findViewById(R.id.bt_toolbar_right).performClick();
        SignIn.await(e::isFinishing);
        assertTrue("saved; " + Screens.toast(), e.isFinishing());
        assertEquals(e.getString(R.string.save_success), Screens.toast());
        // Activities built one by one do not pass results to each other, so the editor's result
        // code and data are handed to the policy screen by hand; that screen must then show the
        // new name, which the next line waits for.
        shadowOf(v).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        SignIn.await(() -> "钱进".contentEquals(((TextView) v.findViewById(R.id.tv_insurance_username)).getText()));
        assertEquals("the policy shows the new holder", "钱进", ((TextView) v.findViewById(R.id.tv_insurance_username)).getText().toString());
        JsonObject now = LocalServer.post("FosterBuyerOrder/get_insurance_policy_info", "foster_order_insurance_id", policy).getAsJsonObject("pet_info");
        // The server still holds the same two photo paths after the holder changed.
        for (String img : new String[] {"foster_order_insurance_img1", "foster_order_insurance_img2"})
            assertEquals(was.get(img), now.get(img));
    }
}
