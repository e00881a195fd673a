/*
 * Shows the user's wallet: the balance, the real-name authentication status and an optional
 * security tip row. Taps lead to the authentication, payment-security and balance screens.
 * initViews registers with EventBus and creates the presenter. initData sets the title and calls
 * detachPresenter, which sends the stored auth token through submitAttribution as request 0.
 * showResult parses data for request 0 into walletInfo and fills the views. Refresh and update
 * events repeat the request, and onDestroy unregisters.
 */
package net.galsabex.pet.ui.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.WalletInfoEntity;
import net.galsabex.pet.event.WalletRefreshEvent;
import net.galsabex.pet.event.WalletUpdateEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.dialog.DialogActionListener;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.AlertDialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletInfoActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    /**
     * Filled by WalletInfoActivity_ViewBinding together with the other view fields below.
     */
    TextView tv_toolbar_title;

    @Override
    public void showError(String errormsg) {

    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_info;
    }
    @Override
    protected void initViews() {
        // The activity field serves as the Intent context and as the EventBus subscriber, so it
        // must be set before registering.
        activity=this;
        // Registration is needed for the two @Subscribe handlers to receive events, and onDestroy
        // undoes it.
        EventBus.getDefault().register(activity);
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.wallet));
        // This is the first wallet load. Until its reply is parsed, walletInfo stays null.
        detachPresenter();
    }

    /**
     * Asks the user to complete real-name authentication. Confirming opens the ID-card screen with
     * the current authentication type as "state". It is reached only from handleSecurityClick for
     * types 0 and 3, after onclick has checked that walletInfo is loaded.
     */
    public void attachPresenter() {
        AlertDialogHelper.INSTANCE.showDialogWithOkCancel(
                getString(R.string.base_notice),
                getString(R.string.authentication_complete_tips),
                getString(R.string.real_name_authentication),
                getString(R.string.base_cancel),
                new DialogActionListener() {
                    @Override
                    public void onPositiveClick(AlertDialogFragment dialog, View button) {//确定
                        Intent intent = new Intent(activity, AuthenticationIDCardActivity.class);
                        intent.putExtra("state", walletInfo.getUser_authentication_type());
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick(AlertDialogFragment dialog, View button) {//取消

                    }
                }, getSupportFragmentManager(), "WalletInfoActivity");
    }


    /**
     * Puts the saved auth_token into the parameter map. The call tagged 0 to submitAttribution
     * matches the which == 0 branch in showResult.
     */
    public void detachPresenter() {
        Map<String, Object> audit_param = new HashMap<>();
        audit_param.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.request("3.3.0", "wallet/wallet_info", audit_param);
        ((MobileAttributionPresenterImpl) (presenter)).submitAttribution(audit_param, 0);
    }

    /**
     * The toolbar back button always works. Any other tap is ignored while walletInfo is null,
     * because every other branch reads it. For example, tapping the balance before the first reply
     * does nothing.
     */
    void onclick(View view) {
        if (view.getId() != R.id.ib_toolbar_left && walletInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.real_name_authentication://实名认证
                navigateToAuthentication(walletInfo.getUser_authentication_type());
                break;
            case R.id.payment_security://支付安全
            // The payment_security row and the security_tips text share the same handling.
            case R.id.security_tips://支付安全
               handleSecurityClick(walletInfo.getUser_authentication_type());
                break;
            case R.id.bg_view://余额
                Intent intent = new Intent(activity, BalanceActivity.class);
                // The balance screen receives the Alipay binding flag from the last loaded wallet
                // info.
                intent.putExtra("is_bind_alipay", walletInfo.getIs_bind_alipay());
                startActivity(intent);
                break;
        }
    }

    /**
     * 导航到认证界面
     *
     * @param type 认证类型
     */
    public void navigateToAuthentication(int type) {
        switch (type) {
            case 0:
            case 3: {
                // 未认证或未通过
                Intent intent = new Intent(activity, AuthenticationIDCardActivity.class);
                intent.putExtra("state", type);
                startActivity(intent);
                break;
            }
            case 1: {
                // 审核中
                ToastUtils.showLong(getString(R.string.authentication_ing_tips));
                break;
            }
            case 2: {
                // 已认证
                Intent intent = new Intent(activity, AuthenticationInfoActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Payment security needs real-name authentication first. Types 0 and 3 show the prompt dialog,
     * and type 1 shows the under-review toast. Type 2 checks the pay password, and any other value
     * does nothing.
     */
    public void handleSecurityClick(int type) {
        switch (type) {
            case 0:
            case 3: {
                // 未认证或未通过
                attachPresenter();
                break;
            }
            case 1: {
                // 审核中
                ToastUtils.showLong(getString(R.string.authentication_ing_tips));
                break;
            }
            case 2: {
                // 已认证
                if (walletInfo.getIs_pay_pwd()==0) {
                    Intent intent = new Intent(activity, VerifyPhoneActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, PaymentSecurityActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Must match the register call in initViews. Otherwise the bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(activity);
        super.onDestroy();
    }

    /**
     * Both events reload the whole wallet through the same request.
     */
    @Subscribe
    public void onMessageEvent(WalletRefreshEvent event) {
        detachPresenter();
    }
    @Subscribe
    public void onMessageEvent(WalletUpdateEvent event) {
        detachPresenter();
    }
    @Override
    public void showResult(String data, int which) {
        // Only replies tagged 0 are handled, and any other tag is ignored.
        if (which == 0) {
            // walletInfo is replaced before the code check, so a reply with a non-zero code still
            // replaces the stored info even though the views stay unchanged.
            walletInfo = GsonUtils.fromJson(data, WalletInfoEntity.class);
            if (walletInfo.getCode() == 0) {
                // The tip and its line become visible when the user is not authenticated (types 0,
                // 1, 3) or has no pay password. This block only shows them. For example, type 2
                // with is_pay_pwd 1 leaves their visibility unchanged.
                if (walletInfo.getUser_authentication_type() == 0 || walletInfo
                  .getUser_authentication_type() == 1 || walletInfo
                  .getUser_authentication_type() == 3||walletInfo.getIs_pay_pwd()==0) {
                    security_tips.setVisibility(View.VISIBLE);
                    v_line.setVisibility(View.VISIBLE);
                }
                switch (walletInfo.getUser_authentication_type()) {
                    case 0://未认证
                        user_authentication_type.setText(getString(R.string.not_authentication));
                        break;
                    case 1://审核中
                        user_authentication_type.setText(getString(R.string.audit_ing));
                        break;
                    case 2://已实名
                        user_authentication_type.setText(getString(R.string.already_authentication));
                        break;
                    case 3://失败
                        user_authentication_type.setText(getString(R.string.failed_pass));
                        break;
                }
                // The balance text is the R.string.renminbi text followed by the balance value.
                balance.setText(new StringBuilder(getString(R.string.renminbi)).append(walletInfo.getBalance()).toString());
            }
        }
    }

    /**
     * Null until the first reply is parsed. Click handling depends on it.
     */
    WalletInfoEntity walletInfo;

    /**
     * Set in initViews. It is used as the context for Intents and as the EventBus subscriber.
     */
    private WalletInfoActivity activity;

    TextView balance, user_authentication_type, security_tips;
    View v_line;
}
