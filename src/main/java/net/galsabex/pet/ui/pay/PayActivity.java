/*
 * Pay screen for a foster order: it reads the order id, price, routing type and insure date from
 * the launching Intent, lets the user pick WeChat or Alipay, and asks the server for a signed
 * payment request for that method. The signed data goes to the WeChat SDK or to PayAuthHelper.
 * When a PayStateEvent arrives over EventBus, the activity asks the server for the order's pay
 * state and, on success, opens a follow-up screen chosen by payRoutingType. Every server reply
 * comes back through showResult, which switches on the request number, and back presses fetch
 * leave tips rather than closing at once.
 */
package net.galsabex.pet.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.AliPaySignEntity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.WxSignEntity;
import net.galsabex.pet.pay.PayAuthHelper;
import net.galsabex.pet.event.PayStateEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragmentJ;
import net.galsabex.pet.ui.dialog.DialogButtonListener;
import net.galsabex.pet.ui.foster.order.FosterOrderActivity;
import net.galsabex.pet.ui.foster.order.PlaceOrderTipActivity;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.json.GsonHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    /**
     * Same object as this; the anonymous dialog listener and the Intents use it as their Context.
     */
    private PayActivity activity;
    /**
     * 0-微信支付；1-支付宝支付
     */
    private int payType = 0;
    /**
     * These four views are assigned by PayActivity_ViewBinding, so they are null until binding has
     * run and again after unbind.
     */
    TextView tv_toolbar_title;
    TextView money_number;
    ImageView iv_wechat_check;
    ImageView iv_alipay_check;
    /**
     * 寄养单id
     */
    private int fosterOrderId;
    /**
     * 支付路由类型
     */
    private int payRoutingType;

    /**
     * 投保日期
     */
    private String insureDate;

    /**
     * Shown as given in money_number; it is never parsed or sent back to the server.
     */
    private String totalPrice;

    /**
     * Set while a leave-tips request (type 2) awaits its answer.
     */
    private boolean leaveTipsPending;


    @Override
    protected void initViews() {
        activity = this;
        // The presenter is created here, so every submitAttribution call below relies on initViews
        // having run first.
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        // A missing foster_order_id becomes 0, and a missing pay_routing_type becomes -1, which
        // later counts as a non-zero routing.
        Intent intent = getIntent();
        fosterOrderId = intent.getIntExtra("foster_order_id", 0);
        payRoutingType = intent.getIntExtra("pay_routing_type", -1);
        insureDate = intent.getStringExtra("insure_date");
        totalPrice = intent.getStringExtra("foster_order_total_price");
        tv_toolbar_title.setText(getString(R.string.base_payment));
        money_number.setText(totalPrice);

    }

    /**
     * Requests the Alipay signed order string for this foster order; the reply is handled as
     * request type 3 in showResult.
     */
    public void attachPresenter() {
        //支付宝支付接口
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("foster_order_id", fosterOrderId);
        ApiClient.addCommonParams( "3.5.0", "alipay/pay_parameter_sign",map);
        presenter.submitAttribution(map, 3);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    /**
     * Cases 0 to 3 match the numbers passed to submitAttribution by requestWechatSign,
     * detachPresenter, requestLeaveTips and attachPresenter. In every case a non-zero code shows
     * the server message as a toast and the flow goes no further.
     */
    @Override
    public void showResult(String responseStr, int requestType) {
        switch (requestType) {
            case 0:
                /**
                 * 获取微信支付sign
                 */
                WxSignEntity signEntity = GsonHolder.getGson().fromJson(responseStr, WxSignEntity.class);
                if (signEntity.getCode() != 0) {
                    ToastUtils.showLong(signEntity.getMessage());
                } else {
                    startWechatPay(signEntity.getData());
                }
                break;
            case 1:
                /**
                 * 支付成功同步接口
                 */
                BaseBean baseBean = GsonHolder.getGson().fromJson(responseStr, BaseBean.class);
                if (baseBean.getCode() != 0) {
                    //支付异常
                    ToastUtils.showLong(baseBean.getMessage());
                } else {
                    // Routing 0 leads to PlaceOrderTipActivity with the id as a String plus the
                    // insure date; any other value, for example 2 or a missing extra read as -1,
                    // leads to PaySuccessActivity with the id as an int.
                    if (payRoutingType != 0) {
                        Intent intent = new Intent(activity, PaySuccessActivity.class);
                        intent.putExtra("foster_order_id", fosterOrderId);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(activity, PlaceOrderTipActivity.class);
                        intent.putExtra("order_id", String.valueOf(fosterOrderId));
                        intent.putExtra("insure_date", insureDate);
                        startActivity(intent);
                        finish();
                    }
                }

                break;
            case 2:
                /**
                 * 退出支付界面提示接口
                 */
                leaveTipsPending = false;
                BaseBean tipBean = GsonHolder.getGson().fromJson(responseStr, BaseBean.class);
                if (tipBean.getCode() != 0) {
                    ToastUtils.showLong(tipBean.getMessage());
                    // When the server declines to give tips, the user's request to leave is
                    // carried out straight away.
                    finish();
                } else {
                    AlertDialogHelper.instance.showJavaDialogWithOkCancel(getString(R.string.confirm_to_leave_title_tips),
                            tipBean.getMessage(), getString(R.string.continue_to_pay),
                            getString(R.string.confirm_to_leave), new DialogButtonListener() {
                                @Override
                                public void onPositiveClick(AlertDialogFragmentJ dialog, View v) {
                                    //确认离开
                                    if (payRoutingType == 0) {
                                        startActivity(new Intent(activity, FosterOrderActivity.class));
                                    }
                                    finish();
                                }

                                @Override
                                public void onNegativeClick(AlertDialogFragmentJ dialog, View v) {

                                }
                            }, getSupportFragmentManager(), "leave_pay");
                }
                break;
            case 3:
                AliPaySignEntity aliPaySignEntity = GsonHolder.getGson().fromJson(responseStr, AliPaySignEntity.class);
                if (aliPaySignEntity.getCode() != 0) {
                    ToastUtils.showLong(aliPaySignEntity.getMessage());
                } else {
                    // The signed string is passed unchanged; PayAuthHelper performs the Alipay
                    // step.
                    new PayAuthHelper(activity).pay(aliPaySignEntity.getSignedString());
                }
                break;
        }
    }

    /**
     * Any error while a leave-tips request is pending closes the screen, even when the error comes
     * from another request.
     */
    @Override
    public void showError(String message) {
        ToastUtils.showLong(message);
        // As with a refused tips request, the screen closes when the user asked to leave.
        if (leaveTipsPending) {
            leaveTipsPending = false;
            finish();
        }
    }

    /**
     * 调起微信支付
     */
    public void startWechatPay(WxSignEntity.DataBean dataBean) {
        // Each field of PayReq is copied one-to-one from the server's sign data, so the server
        // decides every value the WeChat app receives.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        PayReq request = new PayReq();
        request.appId = dataBean.getAppid();
        request.partnerId = dataBean.getPartnerid();
        request.prepayId = dataBean.getPrepayid();
        request.nonceStr = dataBean.getNoncestr();
        request.timeStamp = dataBean.getTimestamp();
        request.packageValue = dataBean.getPackageX();
        request.sign = dataBean.getSign();
        api.sendReq(request);
    }

    /**
     * Asks the server for this order's pay state after a payment attempt; a success reply (type 1)
     * moves on to the follow-up screen.
     */
    public void detachPresenter() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("foster_order_id", fosterOrderId);
        // The server numbers methods from 1: payType 0 (WeChat) is sent as 1 and payType 1
        // (Alipay) as 2.
        map.put("pay_type", payType == 0 ? 1 : 2);
        ApiClient.addCommonParams( "3.4.0", "FosterBuyerOrder/get_order_pay_state",map);
        presenter.submitAttribution(map, 1);
    }

    /**
     * Requests the WeChat pay parameters; the reply is handled as type 0 and passed to
     * startWechatPay.
     */
    public void requestWechatSign() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("foster_order_id", fosterOrderId);
        ApiClient.addCommonParams( "3.4.0", "weixin/account_auth_string",map);
        presenter.submitAttribution(map, 0);
    }

    public void requestLeaveTips() {
        // Set before sending, so that both the reply in showResult and a failure in showError can
        // tell a leave request was made.
        leaveTipsPending = true;
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("foster_order_id", fosterOrderId);
        ApiClient.addCommonParams( "3.4.0", "FosterBuyerOrder/pay_leave_alet_tips",map);
        presenter.submitAttribution(map, 2);
    }


    /**
     * super is never called, so back never closes the screen directly; closing happens only
     * through the leave-tips reply, its dialog or an error.
     */
    @Override
    public void onBackPressed() {
        requestLeaveTips();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart, so no PayStateEvent reaches this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(PayStateEvent event) {
        // Whatever the event carries, the server's pay state is what decides the outcome.
        detachPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns to the foreground, and EventBus throws
        // if the same subscriber is registered twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                requestLeaveTips();
                break;
            case R.id.iv_wechat_check:
                // The two check icons act as a radio pair: tapping the method that is already
                // selected changes nothing, and switching swaps the highlighted icon.
                if (payType == 1) {
                    payType = 0;
                    iv_wechat_check.setImageResource(R.mipmap.circle_yellow);
                    iv_alipay_check.setImageResource(R.mipmap.circle);
                }
                break;
            case R.id.iv_alipay_check:
                if (payType == 0) {
                    payType = 1;
                    iv_wechat_check.setImageResource(R.mipmap.circle);
                    iv_alipay_check.setImageResource(R.mipmap.circle_yellow);
                }
                break;
            case R.id.immediate_payment:
                // The payment is started for whichever method payType currently holds, 0 for
                // WeChat and anything else for Alipay.
                if (payType == 0) {
                    //微信支付
                    requestWechatSign();
                } else {
                    //支付宝支付
                    attachPresenter();
                }
                break;
            default:
                break;
        }
    }
}
