/*
 * Robolectric tests of the wallet's money screens against LocalServer, all on a 411x731 dp xhdpi
 * configuration. earner creates a family with income by taking a whole boarding order through the
 * server as two users, then leaves the app signed in as the family. The balance and withdrawal
 * tests start from the 108.00 that this leaves. Server state the screens depend on, such as the
 * payment password or the Alipay binding, is set with direct server calls. Each screen is built
 * from the intent the previous one started.
 */
package net.galsabex.pet.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.foster.order.FosterOrderTest;
import net.galsabex.pet.utils.Md5Utils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The wallet's money jobs: changing the payment password, balance and bill, withdrawing to Alipay. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class WalletMoneyTest {

    @Before
    public void device() throws Exception {
        LocalServer.freshDevice();
    }

    /**
     * A family that has earned money: a buyer boards two small dogs from today, the order is paid (the provider's
     * notification), the family accepts it and ends it after the first day. The app is left signed in as the family.
     */
    private static void earner(String mobile, String idCard, String buyerMobile) throws Exception {
        // fam holds the family's token, user id and foster family id, in that order, as the postAs
        // calls and the order form below use them.
        String[] fam = FosterOrderTest.family(mobile, idCard);
        JsonObject b = LocalServer.newUser(buyerMobile);
        // The buyer acts through postAs with its own token and user id.
        String bt = b.get("auth_token").getAsString(), bu = b.get("user_id").getAsString();
        String p1 = LocalServer.postAs(bt, bu, "Pet/pet_add", "pet_name", "豆豆", "pet_type", "13", "weight", "5").get("pet_id").getAsString();
        String p2 = LocalServer.postAs(bt, bu, "Pet/pet_add", "pet_name", "花花", "pet_type", "13", "weight", "4").get("pet_id").getAsString();
        java.time.LocalDate d = java.time.LocalDate.now();
        // The order covers both pets from today to three days later. Its id is needed for the
        // payment mark and for the family's two steps.
        String id = LocalServer.postAs(bt, bu, "FosterBuyerOrder/buy_confirm", "foster_family_id", fam[2], "foster_order_start_time", d.format(FosterOrderTest.YMD),
                "foster_order_end_time", d.plusDays(3).format(FosterOrderTest.YMD), "foster_contacts_name", "王芳", "foster_contacts_iphone", buyerMobile,
                "foster_service_agreement", "1", "foster_pet_list", "[{\"pet_id\":\"" + p1 + "\"},{\"pet_id\":\"" + p2 + "\"}]").get("foster_order_id").getAsString();
        // The paid mark is asserted, so a failed setup shows here instead of as a wrong balance
        // later.
        assertTrue(LocalServer.start().markOrderPaid(id));
        LocalServer.postAs(fam[0], fam[1], "FosterSellerOrder/confirm_receipt", "foster_order_id", id);
        LocalServer.postAs(fam[0], fam[1], "FosterSellerOrder/confirm_finish_order", "foster_order_id", id);
        // Sign-in stores these two keys, so writing the family's values makes every screen opened
        // afterwards act as the family.
        SPUtils.getInstance().put("auth_token", fam[0]);
        SPUtils.getInstance().put("user_id", fam[1]);
    }

    @Test
    public void changingThePayPasswordAsksForTheOldOneFirst() throws Exception {
        SignIn.asNew("13700060010");
        // A password is set on the server first, as its MD5 hex, so the old-password step has one
        // to compare against.
        LocalServer.post("user/update_pay_pwd", "new_pay_pwd", Md5Utils.md5("246810"), "type", "1");
        PaymentSecurityActivity sec = Robolectric.buildActivity(PaymentSecurityActivity.class).setup().get();
        sec.findViewById(ViewIds.tv_modify_payment_pwd).performClick();
        Intent old = shadowOf(sec).getNextStartedActivity();
        assertEquals(ModifyPayPwdActivity.class.getName(), old.getComponent().getClassName());
        ModifyPayPwdActivity first = Robolectric.buildActivity(ModifyPayPwdActivity.class, old).setup().get();
        ((EditText) first.findViewById(ViewIds.et_pay_password)).setText("111111");
        // The typed digits are checked with no button tap. A wrong entry gives this toast and
        // starts nothing.
        assertEquals("支付密码错误", FosterOrderTest.toast("支付密码错误"));
        assertNull(shadowOf(first).getNextStartedActivity());
        ((EditText) first.findViewById(ViewIds.et_pay_password)).setText("246810");
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // that follows.
        SignIn.await(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(ModifyPayNewPwdActivity.class.getName(), next.getComponent().getClassName());
        ModifyPayNewPwdActivity second = Robolectric.buildActivity(ModifyPayNewPwdActivity.class, next).setup().get();
        ((EditText) second.findViewById(ViewIds.et_pay_password)).setText("975310");
        // The new password is saved once the six digits are typed, and the screen closes.
        SignIn.await(second::isFinishing);
        assertEquals("支付密码设置成功", FosterOrderTest.toast("支付密码设置成功"));
        // The second screen's result code is handed to the first by hand because the two
        // activities are not linked. The first screen then closes as well.
        shadowOf(first).receiveResult(next, shadowOf(second).getResultCode(), null);
        assertTrue("both steps close", first.isFinishing());
        // The new password is sent to the verification endpoint in the same MD5 form the setup
        // call used.
        LocalServer.post("user/verification_pay_pwd", "primary_pay_pwd", Md5Utils.md5("975310"));
    }

    @Test
    public void balanceShowsTheIncomeAndTheBillPagesToItsEnd() throws Exception {
        earner("13700060011", "110105199001010635", "13700060012");
        // The family's balance screen is opened once earner has finished and signed the app in as
        // the family.
        BalanceActivity bal = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        SignIn.await(() -> bal.walletInfo != null);
        assertEquals("¥108.00", ((TextView) bal.findViewById(R.id.balance_tv)).getText().toString());   // 2 dogs x 60, less the 10% fee
        bal.findViewById(R.id.tv_toolbar_right).performClick();
        Intent bill = shadowOf(bal).getNextStartedActivity();
        assertEquals(BillActivity.class.getName(), bill.getComponent().getClassName());
        BillActivity b = Robolectric.buildActivity(BillActivity.class, bill).setup().get();
        RecyclerView rv = b.findViewById(R.id.rv_list);
        // The income row is waited for before the footer, since the footer only matters once the
        // first page has shown.
        SignIn.await(() -> FosterOrderTest.find(rv, 0, "+108.00") != null);
        SignIn.await(() -> {   // the end of the first page asks for the next
            View end = FosterOrderTest.find(rv, 0, "没有更多数据");
            return end != null && end.getVisibility() == View.VISIBLE;
        });
        assertEquals("one page, then the list says it has no more", View.VISIBLE, FosterOrderTest.find(rv, 0, "没有更多数据").getVisibility());
        assertNotNull("the family's income", FosterOrderTest.find(rv, 0, "+108.00"));
        // The adapter is checked as well, so a next page that repeated the income entry would fail
        // here.
        assertEquals(1, b.billAdapter.getData().size());
    }

    @Test
    public void withdrawalBindsAlipayFirstThenAsksForThePassword() throws Exception {
        earner("13700060013", "110105199001010643", "13700060014");
        // The payment password is set before the screens open, because the withdrawal dialog asks
        // for it later.
        LocalServer.post("user/update_pay_pwd", "new_pay_pwd", Md5Utils.md5("135246"), "type", "1");
        BalanceActivity bal = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        SignIn.await(() -> bal.walletInfo != null);
        bal.findViewById(R.id.turn_out).performClick();
        Intent out = shadowOf(bal).getNextStartedActivity();
        assertEquals(BalanceTurnOutActivity.class.getName(), out.getComponent().getClassName());
        BalanceTurnOutActivity t = Robolectric.buildActivity(BalanceTurnOutActivity.class, out).setup().get();
        ((EditText) t.findViewById(R.id.amount_of_money)).setText("105");
        // With no Alipay account bound, the tap goes to authorisation first, and its outcome is
        // the toast checked below.
        t.findViewById(R.id.turn_out).performClick();
        assertEquals("已取消", FosterOrderTest.toast("已取消"));   // the Alipay stand-in: authorisation cancelled
        // The cancelled attempt bound nothing on the server.
        assertEquals(0, LocalServer.post("wallet/wallet_info").get("is_bind_alipay").getAsInt());

        LocalServer.post("alipay/bind_user_id", "alipay_user_id", "2088000000000001");
        // A fresh withdrawal screen is built from the original intent plus is_bind_alipay 1, so it
        // starts as a bound account.
        BalanceTurnOutActivity t2 = Robolectric.buildActivity(BalanceTurnOutActivity.class,
                new Intent(out).putExtra("is_bind_alipay", 1)).setup().get();
        ((EditText) t2.findViewById(R.id.amount_of_money)).setText("900");
        t2.findViewById(R.id.turn_out).performClick();
        // 900 is over the 800 upper limit named in the toast, so no password dialog is waited for.
        assertEquals("单次转出金额为25~800元", FosterOrderTest.toast("单次转出金额为25~800元"));
        ((EditText) t2.findViewById(R.id.amount_of_money)).setText("105");
        t2.findViewById(R.id.turn_out).performClick();
        // The accepted 105 opens a dialog with et_pay_password. The wait ends only once that
        // dialog is the latest one.
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText("135246");
        // The 108.00 balance less the 105 withdrawn leaves 3.00. The server balance is polled
        // until it shows that amount.
        SignIn.await(() -> "3.00".equals(balance()));
        assertEquals("3.00", balance());
        // The withdrawal screen stays open after the withdrawal.
        assertFalse(t2.isFinishing());
    }

    /**
     * Wraps the checked exception from LocalServer.post in an AssertionError, so this can be
     * called inside the BooleanSupplier given to SignIn.await.
     */
    private static String balance() {
        try {
            return LocalServer.post("wallet/wallet_info").get("balance").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
