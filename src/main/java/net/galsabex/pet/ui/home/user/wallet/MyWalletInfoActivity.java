/*
 * Shows the wallet balance and pending withdrawals, and uses a server status check to decide
 * whether tapping the tips view opens the withdrawal screen. initData wires the throttled tap to
 * attachPresenter, which sends a status request tagged 1, and calls detachPresenter, which sends a
 * wallet info request tagged 0. showResult fills the two amounts from tag 0 and keeps the parsed
 * walletInfo, whose balance is passed to CashWithdrawalActivity when the status reply has code 0.
 * Returning from that screen under request code 1 fetches the wallet info again.
 */
package net.galsabex.pet.ui.home.user.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.WalletInfoEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.dialog.DialogActionListener;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.AlertDialogHelper;

public class MyWalletInfoActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    TextView tv_toolbar_title;
    TextView balance;
    TextView withdrawing_money;
    TextView cash_withdrawal_tips;

    private MyWalletInfoActivity activity;

    /**
     * Last wallet info reply, null until the first one arrives; its balance is the value handed to
     * the withdrawal screen.
     */
    WalletInfoEntity walletInfo;

    @Override
    protected void initViews() {
        activity = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.wallet));

        // Taps on the tips view are throttled to one per two seconds
        RxView.
                clicks(cash_withdrawal_tips).
                throttleFirst(2L, TimeUnit.SECONDS).
                subscribe((Consumer<Object>) o -> attachPresenter());

        detachPresenter();
    }

    // Asks whether the user may withdraw now
    public void attachPresenter() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));

        ApiClient.prepareRequest("3.3.0","bank/get_user_status",map);
        presenter.submitAttribution(map,1);
    }

    // Requests balance and pending withdrawal amount
    public void detachPresenter() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));

        ApiClient.prepareRequest("3.3.0","bank/wallet_info",map);

        presenter.submitAttribution(map,0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_wallet_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is acted on, and the result code is not checked, so the amounts
        // reload whether or not a withdrawal was made.
        if (requestCode==1){
            detachPresenter();
        }
    }

    /**
     * Back closes the screen; detailed and bank_card open their screens with plain startActivity,
     * so returning from them does not reload the amounts.
     */
    void onclick(View view){
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.detailed:
                startActivity(new Intent(activity, WalletDetailActivity.class));
                break;
            case R.id.bank_card:
                startActivity(new Intent(activity, BankCardListActivity.class));
                break;
        }
    }

    @Override
    public void showResult(String result, int from) {
        switch (from){
            case 0:
                walletInfo = GsonUtils.fromJson(result, WalletInfoEntity.class);
                // A non-zero code shows the server message and keeps the previous amounts on
                // screen, though walletInfo now holds this failed reply.
                if (walletInfo.getCode()!=0){
                    ToastUtils.showLong(walletInfo.getMessage());
                }else {
                    balance.setText(getString(R.string.renminbi) + walletInfo.getBalance());
                    withdrawing_money.setText(getString(R.string.renminbi) + walletInfo.getWithdrawing_money());

                }
                break;
            case 1:
                BaseBean bean = GsonUtils.fromJson(result, BaseBean.class);
                // Codes 0, 2 and 3 each have a branch; any other code does nothing.
                switch (bean.getCode()){
                    case 0:
                        Intent intent = new Intent(activity, CashWithdrawalActivity.class);
                        // If the wallet info reply has not arrived yet, it is requested again and
                        // the tap is ignored.
                        if (walletInfo == null) {
                            detachPresenter();
                            break;
                        }
                        intent.putExtra("balance",walletInfo.getBalance());
                        // Started with request code 1 so onActivityResult reloads the balance
                        // afterwards.
                        startActivityForResult(intent,1);
                        break;
                    // Code 2 shows an informational dialog with the balance tips text and no
                    // follow-up action.
                    case 2:
                        AlertDialogHelper.instance.showDialog("",getString(R.string.balance_tips),getSupportFragmentManager(),"unbind_bank_card");
                        break;
                    // Code 3 offers to bind a card; only the positive button opens
                    // BankCardBindActivity, and the negative one does nothing else.
                    case 3:
                        AlertDialogHelper.instance.showDialogWithOkCancel("",getString(R.string.bind_bank_card_cash_with),getString(R.string.bind), getString(R.string.cancel), new DialogActionListener() {
                            @Override
                            public void onPositiveClick(AlertDialogFragment dialog, View v) {
                                startActivity(new Intent(activity, BankCardBindActivity.class));
                            }

                            @Override
                            public void onNegativeClick(AlertDialogFragment dialog, View v) {

                            }
                        },getSupportFragmentManager(),"unbind_bank_card");
                        break;
                }
                break;
        }
    }

    @Override
    public void showError(String msg) {

    }
}
