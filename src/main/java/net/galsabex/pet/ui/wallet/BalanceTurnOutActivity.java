/*
 * Runs the balance withdrawal flow. If no Alipay account is bound, tapping turn-out fetches an
 * auth string (tag 0), runs PayAuthHelper, and on success sends the Alipay user id to the server
 * (tag 1), then sets the flag and posts AlipayBindEvent. Once bound, an amount from 25 to 800
 * triggers a fresh wallet-info request (tag 3). That reply decides whether to refuse, ask for the
 * pay password, or withdraw at once (tag 4). Every server reply arrives in showResult and is told
 * apart by the tag given to the presenter.
 */
package net.galsabex.pet.ui.wallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.AuthInfoEntity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.WalletInfoEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.pay.AlipayAuthResult;
import net.galsabex.pet.pay.PayAuthHelper;
import net.galsabex.pet.pay.PayListener;
import net.galsabex.pet.ui.dialog.AlertDialogFragmentJ;
import net.galsabex.pet.ui.dialog.DialogButtonListener;
import net.galsabex.pet.ui.dialog.PwdInputDialogFragment;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.web.WebActivity;
import net.galsabex.pet.event.AlipayBindEvent;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.Md5Utils;
import net.galsabex.pet.utils.PetUtils;

import org.greenrobot.eventbus.EventBus;

public class BalanceTurnOutActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView, PayListener, PwdInputDialogFragment.PasswordListener {


    private BalanceTurnOutActivity activityRef;
    private WalletInfoEntity walletInfo;
    private String balanceText;
    private int bindAlipayFlag;
    TextView tv_toolbar_title;
    TextView tv_toolbar_right;
    TextView balance_number;
    EditText amount_of_money;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_balance_out;
    }

    @Override
    protected void initViews() {
        activityRef = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        balanceText = intent.getStringExtra("balance");
        // 0 means unbound; it becomes 1 after a successful bind in this screen.
        bindAlipayFlag = intent.getIntExtra("is_bind_alipay", 0);
        balance_number.setText(getString(R.string.current_balance).concat(balanceText));
        tv_toolbar_title.setText(getText(R.string.balance_turn_out));
        tv_toolbar_right.setText(getString(R.string.help));
        PetUtils.getInstance().setHintWithSize(amount_of_money, getString(R.string.single_turn_out_limit), 15);
        PetUtils.getInstance().limitDecimalInput(amount_of_money, 2);
    }

    public void requestAlipayAuthInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.request("3.3.0", "alipay/account_auth_string", map);
        // Tag 0 makes the reply start Alipay authorisation in showResult.
        presenter.submitAttribution(map, 0);
    }

    public void requestWalletInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.request("3.3.0", "wallet/wallet_info", map);
        // Tag 3 sends the reply to the branch that checks limits before withdrawing.
        presenter.submitAttribution(map, 3);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showResult(String result, int tag) {
        if (tag == 0) {
            AuthInfoEntity authInfo = GsonUtils.fromJson(result, AuthInfoEntity.class);
            PayAuthHelper helper = new PayAuthHelper(activityRef);
            // Registering this activity means the auth result comes back through onSuccess or
            // onFailure.
            helper.setListener(this);
            helper.authenticate(authInfo.getRequest_sign());
        } else if (tag == 1) {
            BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
            // On code 0, the local flag is set and the event tells BalanceActivity, so both
            // screens agree the account is bound.
            if (baseBean.getCode() == 0) {
                bindAlipayFlag = 1;
                EventBus.getDefault().post(new AlipayBindEvent());
            }
        } else if (tag == 3) {
            walletInfo = GsonUtils.fromJson(result, WalletInfoEntity.class);
            // A cumulative cash count of one or more stops the withdrawal here with a toast.
            if (walletInfo.getCumulative_cash_count() >= 1) {
                ToastUtils.showLong(getString(R.string.cumulative_cash_count));
                return;
            }
            String amount_number = amount_of_money.getText().toString().trim();
            float amount = Float.parseFloat(amount_number);
            // With state 0, only amounts over 100 need the pay password. For example, 80 is
            // withdrawn at once with an empty password, while 150 opens the password dialog. Any
            // other state always needs the password.
            if (walletInfo.getCumulative_amount_state() == 0) {
                if (amount > 100) {
                    // When is_pay_pwd is 0, a tips dialog is shown instead of the password dialog,
                    // and nothing is withdrawn.
                    if (walletInfo.is_pay_pwd == 0) {
                        AlertDialogHelper.INSTANCE.showDialogWithOk("", getString(R.string.balance_turn_out_cumulative_tips),
                                getString(R.string.oh_l_see), getSupportFragmentManager(), "BalanceTurnOutActivity");
                    } else {
                        //输入支付密码
                        PwdInputDialogFragment pwdInputDialogFragment = new PwdInputDialogFragment();
                        // The dialog returns the typed password through onPasswordInput, which
                        // then starts the withdrawal.
                        pwdInputDialogFragment.setPasswordListener(this);
                        pwdInputDialogFragment.setAmount(amount_number);
                        pwdInputDialogFragment.show(getSupportFragmentManager(), "PwdInputDialogFragment");
                    }
                } else {
                    // An empty password string is sent when no password is needed.
                    withdrawMoney("");
                }
            } else {
                if (walletInfo.is_pay_pwd == 0) {
                    AlertDialogHelper.INSTANCE.showDialogWithOk("", getString(R.string.balance_turn_out_cumulative_tips),
                            getString(R.string.oh_l_see), getSupportFragmentManager(), "BalanceTurnOutActivity");
                } else {
                    PwdInputDialogFragment pwdInputDialogFragment = new PwdInputDialogFragment();
                    pwdInputDialogFragment.setPasswordListener(this);
                    pwdInputDialogFragment.setAmount(amount_number);
                    pwdInputDialogFragment.show(getSupportFragmentManager(), "PwdInputDialogFragment");
                }
            }
        } else if (tag == 4) {
            BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
            // A non-zero code shows the server's message as a toast.
            if (baseBean.getCode() != 0) {
                ToastUtils.showLong(baseBean.getMessage());
            } else {
                // In the success dialog, the positive button leaves the screen open and the
                // negative button closes it.
                AlertDialogHelper.INSTANCE.showJavaDialog(getString(R.string.apply_success), getString(R.string.turn_success_tips), new DialogButtonListener() {
                    @Override
                    public void onPositiveClick(AlertDialogFragmentJ dialogFragmentJ, View mView) {
                        //什么也不做
                    }

                    @Override
                    public void onNegativeClick(AlertDialogFragmentJ dialogFragmentJ, View mView) {
                        finish();
                    }
                }, getSupportFragmentManager(), "");
            }
        }
    }


    @Override
    public void onSuccess(AlipayAuthResult authInfo) {
        // A successful authorisation goes straight on to binding the returned Alipay user id.
        bindAlipayUserId(authInfo.getUserId());
    }

    @Override
    public void onFailure(AlipayAuthResult authInfo) {
        ToastUtils.showLong(authInfo.getMessage());
    }

    @Override
    public void onPasswordInput(String password) {
        // Only the MD5 hash of the password is sent to the server.
        withdrawMoney(Md5Utils.md5(password));
    }

    public void bindAlipayUserId(String user_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("alipay_user_id", user_id);
        ApiClient.request("3.3.0", "alipay/bind_user_id", map);
        presenter.submitAttribution(map, 1);
    }

    public void withdrawMoney(String pwd) {
        // The amount is read from the field again at send time, not carried over from the earlier
        // check.
        String amount_number = amount_of_money.getText().toString().trim();
        float amount = Float.parseFloat(amount_number);
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("money", amount);
        map.put("pwd", pwd);
        ApiClient.request("3.5.0", "wallet/withdraw_money", map);
        // Tag 4 sends the withdrawal reply to the branch that shows the result dialog.
        presenter.submitAttribution(map, 4);
    }

    void onclick(View v) {
        switch (v.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.tv_toolbar_right:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("key_title", getString(R.string.wallet_balance_out_detail));
                // Help opens this page in WebActivity, with the title and URL passed as extras.
                intent1.putExtra("key_url", "https://pm.wallet.example/forward/balance_out.html");
                startActivity(intent1);
                break;
            case R.id.turn_out:
                // When unbound, a tap only starts the binding flow, and after binding the user has
                // to tap again to withdraw.
                if (bindAlipayFlag == 0) {
                    requestAlipayAuthInfo();
                } else {

                    String amount_number = amount_of_money.getText().toString().trim();
                    double amount = 0;
                    // Empty input becomes 0, which then fails the range check below.
                    if (TextUtils.isEmpty(amount_number)) {
                        amount = 0;
                    } else {
                        amount = Double.parseDouble(amount_number);
                    }

                    // The accepted range includes both ends: 25 and 800 pass, while 24.99 and
                    // 800.01 show the limit toast.
                    if (!(amount >= 25 && amount <= 800)) {
                        ToastUtils.showLong(getString(R.string.balance_turn_out_limit_tips));
                        return;
                    }
                    // Only the range is checked here; the fresh wallet data decides the rest in
                    // the tag 3 branch.
                    requestWalletInfo();
                }
                break;
        }
    }
}
