/*
 * Shows the user's wallet balance and links to the bill list and the withdrawal screen. Each time
 * the screen resumes, it requests wallet info through the presenter with tag 0. showResult parses
 * the reply, keeps it in walletInfo and shows the balance after the currency string. The
 * Alipay-bound flag starts from the intent extra and becomes 1 when an AlipayBindEvent comes in
 * over EventBus. The balance and the flag are both passed to the withdrawal screen.
 */
package net.galsabex.pet.ui.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.WalletInfoEntity;
import net.galsabex.pet.event.AlipayBindEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BalanceActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    private BalanceActivity activityRef;
    WalletInfoEntity walletInfo;
    private int bindAlipayFlag;
    TextView tv_toolbar_title;
    TextView tv_toolbar_right;
    TextView balance_tv;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initViews() {
        activityRef = this;
        presenter = new MobileAttributionPresenterImpl();
        // Registered here and unregistered in onDestroy, so the screen gets bind events posted
        // while it is alive, such as the one the withdrawal screen posts.
        EventBus.getDefault().register(activityRef);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, which the withdrawal screen treats as no Alipay account
        // bound.
        bindAlipayFlag = getIntent().getIntExtra("is_bind_alipay", 0);
        tv_toolbar_title.setText(getString(R.string.balance));
        tv_toolbar_right.setText(getString(R.string.bill));
    }

    public void requestWalletInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.request("3.3.0", "wallet/wallet_info", map);
        // Tag 0 sends the reply to the matching branch of showResult.
        presenter.submitAttribution(map, 0);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showResult(String result, int tag) {
        if (tag == 0) {
            walletInfo = GsonUtils.fromJson(result, WalletInfoEntity.class);
            // Only code 0 counts as success; on any other code, the balance text keeps its old
            // value.
            if (walletInfo.getCode() == 0) {
                balance_tv.setText(new StringBuilder(getString(R.string.renminbi)).append(walletInfo.getBalance()).toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(activityRef);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(AlipayBindEvent event) {
        bindAlipayFlag = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume updates the balance after coming back from a withdrawal.
        requestWalletInfo();
    }

    /**
     * Called by the view binding for the back button, the bill text and the turn-out button.
     */
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.tv_toolbar_right:
                startActivity(new Intent(activityRef, BillActivity.class));
                break;
            case R.id.turn_out:
                // The turn-out button does nothing until the first wallet reply has been parsed.
                if (walletInfo == null) {
                    break;
                }
                Intent intent = new Intent(activityRef, BalanceTurnOutActivity.class);
                intent.putExtra("balance", walletInfo.getBalance());
                intent.putExtra("is_bind_alipay", bindAlipayFlag);
                startActivity(intent);
                break;
        }
    }
}
