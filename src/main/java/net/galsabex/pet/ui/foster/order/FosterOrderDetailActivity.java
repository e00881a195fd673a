/*
 * Shows one foster-care order fetched by its id and offers the actions that the order's state
 * allows. initData reads the id from the launching intent and asks the presenter for the detail
 * with request code 0. showResult parses the JSON into orderDetail and, when its code is 0,
 * showOrderDetail fills the views and picks the bottom button labels from foster_order_state.
 * Button clicks are gated by isDetailLoaded and switch again on the same state to cancel, pay,
 * comment, delete (request code 1) or chat. In state 3 a Handler ticks a minute-based countdown,
 * and any OrderRefreshEvent received between onStart and onDestroy closes the screen.
 */
package net.galsabex.pet.ui.foster.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.FosterCusServiceBean;
import net.galsabex.pet.bean.FosterOrderDetailEntity;
import net.galsabex.pet.bean.FosterSysServiceBean;
import net.galsabex.pet.event.OrderRefreshEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.foster.order.adapter.FosterOrderCusAdapter;
import net.galsabex.pet.ui.foster.order.adapter.FosterOrderSysAdapter;
import net.galsabex.pet.ui.pay.PayActivity;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.web.WebActivity;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.IMUtil;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.weight.CircleImageView;
import net.galsabex.pet.weight.ShowAllTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FosterOrderDetailActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    /**
     * Holds this instance, set in initViews, and is used as the Context for intents, the image
     * loader, layout managers and the chat call; it is null until initViews has run.
     */
    private FosterOrderDetailActivity activity;
    @BindView(R.id.right_tv)
    AppCompatTextView right_tv;

    @BindView(R.id.address_tv)
    AppCompatTextView address_tv;

    @BindView(R.id.nick_name_tv)
    AppCompatTextView nick_name_tv;
    @BindView(R.id.avatar_iv)
    CircleImageView avatar_iv;
    @BindView(R.id.pet_list_rv)
    RecyclerView pet_list_rv;
    @BindView(R.id.other_services_list_rv)
    RecyclerView other_services_list_rv;
    @BindView(R.id.foster_order_total_price_tv)
    AppCompatTextView foster_order_total_price_tv;

    @BindView(R.id.foster_order_state_tv)
    AppCompatTextView foster_order_state_tv;
    @BindView(R.id.left_tv)
    AppCompatTextView left_tv;
    @BindView(R.id.actual_foster_day_tv)
    AppCompatTextView actual_foster_day_tv;

    @BindView(R.id.actual_foster_money_tv)
    AppCompatTextView actual_foster_money_tv;
    @BindView(R.id.compensation_money_tv)
    AppCompatTextView compensation_money_tv;
    @BindView(R.id.refund_money_tv)
    AppCompatTextView refund_money_tv;
    @BindView(R.id.foster_order_user_name_tv)
    AppCompatTextView foster_order_user_name_tv;
    @BindView(R.id.foster_order_iphone_tv)
    AppCompatTextView foster_order_iphone_tv;
    @BindView(R.id.foster_order_urgent_user_name_tv)
    AppCompatTextView foster_order_urgent_user_name_tv;
    @BindView(R.id.foster_order_urgent_iphone_tv)
    AppCompatTextView foster_order_urgent_iphone_tv;
    @BindView(R.id.foster_order_remarks_tv)
    ShowAllTextView foster_order_remarks_tv;
    @BindView(R.id.order_amount_tv)
    AppCompatTextView order_amount_tv;

    @BindView(R.id.pet_number_tv)
    AppCompatTextView pet_number_tv;
    @BindView(R.id.foster_data_tv)
    AppCompatTextView foster_data_tv;
    @BindView(R.id.order_code_tv)
    AppCompatTextView order_code_tv;
    @BindView(R.id.order_time_tv)
    AppCompatTextView order_time_tv;
    @BindView(R.id.cancel_time_tv)
    AppCompatTextView cancel_time_tv;
    @BindView(R.id.cancel_state_refund_money_tv)
    AppCompatTextView cancel_state_refund_money_tv;
    @BindView(R.id.end_foster_time_tv)
    AppCompatTextView end_foster_time_tv;
    @BindView(R.id.count_down_tv)
    AppCompatTextView count_down_tv;

    /**
     * Bar behind the state text; setOrderStateHeight sets its height to 60dp when count_down_tv
     * shows a countdown or a cancel reason.
     */
    @BindView(R.id.order_state_view)
    View order_state_view;

    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.insure_tv)
    TextView mInsureTv;
    @BindView(R.id.remarks_group)
    Group remarks_group;
    @BindView(R.id.emergency_contact_information_group)
    Group emergency_contact_information_group;
    @BindView(R.id.cancel_state_order_information_change_group)
    Group cancel_state_order_information_change_group;
    @BindView(R.id.complete_state_order_information_change_group)
    Group complete_state_order_information_change_group;
    @BindView(R.id.tv_coupon_price)
    AppCompatTextView tv_coupon_price;
    @BindView(R.id.tv_family_insure_price)
    AppCompatTextView tv_family_insure_price;
    @BindView(R.id.tv_pet_master_insure_price)
    AppCompatTextView tv_pet_master_insure_price;
    @BindView(R.id.tv_title_coupon_price)
    AppCompatTextView tv_title_coupon_price;
    @BindView(R.id.tv_title_family_insure_price)
    AppCompatTextView tv_title_family_insure_price;
    @BindView(R.id.tv_title_pet_master_insure_price)
    AppCompatTextView tv_title_pet_master_insure_price;


    /**
     * Read from the "foster_order_id" intent extra (0 when the extra is absent), sent with every
     * request and forwarded to the cancel, pay and comment screens.
     */
    private int fosterOrderId;
    /**
     * Null until the first request-code-0 reply arrives, then replaced by each such reply even
     * when its code is non-zero; isDetailLoaded decides whether it can be used.
     */
    private FosterOrderDetailEntity orderDetail;
    // 倒计时剩余秒数
    private int countDownSeconds = 0;
    /**
     * Built with the no-argument Handler constructor while the activity object is constructed, so
     * it is bound to the Looper of the constructing thread; its pending messages are cleared in
     * onDestroy.
     */
    private CountDownHandler countDownHandler = new CountDownHandler();

    /**
     * The back and agreement buttons work at once, while every order action first needs a loaded
     * detail, so taps before the reply arrives, or after a failed reply, do nothing.
     */
    @OnClick({R.id.left_tv, R.id.right_tv, R.id.send_msg_tv, R.id.call_phone_tv, R.id.ib_toolbar_left, R.id.insure_tv, R.id.agreed_tv})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.agreed_tv:
                openServiceAgreement();
                break;
            case R.id.insure_tv:
                openInsuranceAgreement();
                break;
            case R.id.ib_toolbar_left:
                super.onBackPressed();
                break;
            case R.id.left_tv:
                // 「取消订单」
                if (isDetailLoaded()) {
                    // showOrderDetail only makes left_tv visible in state 3, so this path cancels
                    // an order that is still waiting for payment.
                    gotoCancelOrder();
                }
                break;
            case R.id.right_tv:
                if (isDetailLoaded()) {
                    // What this button does depends on the order state and its sub-flags;
                    // onRightButtonClick holds that mapping.
                    onRightButtonClick();
                }
                break;
            case R.id.send_msg_tv:
                // 点击聊天
                if (isDetailLoaded()) {
                    // Assumes that a loaded detail always carries seller info; its user id and
                    // nickname open the chat.
                    contactSeller(orderDetail.getInfo().getSeller_user_info());
                }
                break;
            case R.id.call_phone_tv:
                // 点击拨打电话
                if (isDetailLoaded()) {
                    // PhoneUtils.dial opens the dialer with the seller's number filled in rather
                    // than placing the call.
                    PhoneUtils.dial(orderDetail.getInfo().getSeller_user_info().getFoster_order_home_iphone());
                }
                break;
        }
    }

    /**
     * True only when a reply was parsed, the server code is 0 and info is present; for example,
     * code 0 with a null info gives false, so the order buttons stay inert.
     */
    private boolean isDetailLoaded() {
        return orderDetail != null && orderDetail.getCode() == 0 && orderDetail.getInfo() != null;
    }

    /**
     * Opens WebActivity with the insurance agreement title from resources and a fixed page
     * address, passed through the "key_title" and "key_url" extras.
     */
    private void openInsuranceAgreement() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("key_title", getString(R.string.foster_bilateral_insure_agreement));
        intent.putExtra("key_url", "https://pm.app.example/forward/insurance_agreement.html");
        startActivity(intent);

    }


    /**
     * Same pattern as openInsuranceAgreement, with the service agreement title and page.
     */
    private void openServiceAgreement() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("key_title", getString(R.string.foster_bilateral_service_agreement));
        intent.putExtra("key_url", "https://pm.app.example/forward/foster_protocol.html");
        startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_foster_order_detail;
    }

    @Override
    protected void initViews() {
        // requestOrderDetail and deleteOrder both call presenter, so it must exist before either
        // of them runs.
        presenter = new MobileAttributionPresenterImpl();
        activity = this;
    }

    @Override
    protected void initData() {
        fosterOrderId = getIntent().getIntExtra("foster_order_id", 0);
        tv_toolbar_title.setText(getString(R.string.order_detail));
        // The insurance link stays hidden until a loaded detail reports open_insure_state 1.
        mInsureTv.setVisibility(View.GONE);
        requestOrderDetail();
    }

    /**
     * Sends the auth token and order id through the presenter with request code 1, so the reply
     * lands in the deletion branch of showResult. It is reached from the right button in state 2,
     * or in state 6 once the order has been evaluated.
     */
    public void deleteOrder() {
        Map<String, Object> delParams = new HashMap<>();
        delParams.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        delParams.put("foster_order_id", fosterOrderId);
        ApiClient.prepareParams("3.4.0", "FosterBuyerOrder/del_order", delParams);
        presenter.submitAttribution(delParams, 1);
    }

    /**
     * Called only from showResult after the code-0 check, and assumes that info, order_info and
     * seller info are all non-null. States outside 1 to 6 leave the state text and button labels
     * as the layout set them.
     */
    public void showOrderDetail() {
        if (orderDetail.getInfo().getOpen_insure_state() == 1) {
            mInsureTv.setVisibility(View.VISIBLE);
        } else {
            mInsureTv.setVisibility(View.GONE);
        }
        // Example: state 3 shows the waiting-for-payment text, starts the countdown from
        // order_info, reveals left_tv as cancel and labels right_tv as pay.
        switch (orderDetail.getInfo().getFoster_order_state()) {
            case 1:
                foster_order_state_tv.setText(getString(R.string.confirmed));
                right_tv.setText(getString(R.string.cancel_order));
                break;
            case 2:
                foster_order_state_tv.setText(getString(R.string.cancelled));
                right_tv.setText(getString(R.string.del_order));
                showCancelState(orderDetail.getInfo().getOrder_info());
                // A cancelled order that has a non-empty reason reuses count_down_tv and the
                // taller state bar to show that reason instead of a countdown.
                if (!TextUtils.isEmpty(orderDetail.getInfo().getOrder_info().getFoster_order_reason_str())) {
                    setOrderStateHeight(60);
                    count_down_tv.setText(orderDetail.getInfo().getOrder_info().getFoster_order_reason_str());
                    count_down_tv.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                foster_order_state_tv.setText(getString(R.string.wait_pet_owner_payment));
                startCountDown(orderDetail.getInfo().getOrder_info().getFoster_order_confirm_receipt_time_down());
                left_tv.setVisibility(View.VISIBLE);
                left_tv.setText(getString(R.string.cancel_order));
                right_tv.setText(getString(R.string.go_payment));
                break;
            case 4:
                foster_order_state_tv.setText(getString(R.string.wait_foster_confirm));
                right_tv.setText(getString(R.string.cancel_order));
                break;
            case 5:
                foster_order_state_tv.setText(getString(R.string.foster_ing));
                // right_tv is hidden when the flag is 0 and labelled as cancel when it is 1; any
                // other value leaves its layout text in place.
                switch (orderDetail.getInfo().getIs_24_show_cancel_button()) {
                    case 1:
                        right_tv.setText(getString(R.string.cancel_order));
                        break;
                    case 0:
                        right_tv.setVisibility(View.GONE);
                        break;
                }
                break;
            case 6:
                switch (orderDetail.getInfo().getFoster_order_is_evaluate()) {
                    case 0:
                        foster_order_state_tv.setText(getString(R.string.wait_comment));
                        right_tv.setText(getString(R.string.go_comment));
                        break;
                    case 1:
                        foster_order_state_tv.setText(getString(R.string.completed));
                        right_tv.setText(getString(R.string.del_order));
                        break;
                }
                // The completion figures are shown whether or not the order has been evaluated.
                showCompleteState(orderDetail.getInfo().getOrder_info());
                break;

        }

        FosterOrderDetailEntity.InfoBean.SellerUserInfoBean seller_user_info = orderDetail.getInfo().getSeller_user_info();
        ImageLoaderFactory.Companion.create(activity).loadImage(seller_user_info.getAvatar(), avatar_iv);
        nick_name_tv.setText(seller_user_info.getNick_name());
        address_tv.setText(seller_user_info.getAddress());


        // The pet adapter receives the order state and a constant 1, and the other-services list
        // gets its own adapter without state.
        setupSysServiceList(pet_list_rv, orderDetail.getInfo().getPet_list(), orderDetail.getInfo().getFoster_order_state());
        setupCusServiceList(other_services_list_rv, orderDetail.getInfo().getOther_services_list());
        // Each money field is displayed as the currency string from resources followed by the
        // server's price string, unchanged.
        foster_order_total_price_tv.setText(getString(R.string.renminbi).concat(orderDetail.getInfo().getOrder_info().getFoster_care_total_price()));
        foster_order_user_name_tv.setText(orderDetail.getInfo().getFoster_order_user_name());
        foster_order_iphone_tv.setText(orderDetail.getInfo().getFoster_order_iphone());

        // The emergency contact block is kept only when both the name and the phone are non-empty;
        // if either is missing, the whole group is hidden.
        if (TextUtils.isEmpty(orderDetail.getInfo().getFoster_order_urgent_user_name()) || TextUtils.isEmpty(orderDetail.getInfo().getFoster_order_urgent_iphone())) {
            emergency_contact_information_group.setVisibility(View.GONE);
        } else {
            foster_order_urgent_user_name_tv.setText(orderDetail.getInfo().getFoster_order_urgent_user_name());
            foster_order_urgent_iphone_tv.setText(orderDetail.getInfo().getFoster_order_urgent_iphone());
        }
        // Remarks start limited to two lines; the "show all" span sets the limit to 0 and calls
        // setMyText again so that the new limit takes effect.
        if (TextUtils.isEmpty(orderDetail.getInfo().getFoster_order_remarks())) {
            remarks_group.setVisibility(View.GONE);
        } else {
            //设置最大行数
            foster_order_remarks_tv.setMaxShowLines(2);
            foster_order_remarks_tv.setMyText(orderDetail.getInfo().getFoster_order_remarks());
            foster_order_remarks_tv.setOnAllSpanClickListener(view -> {
                //设置全文显示
                foster_order_remarks_tv.setMaxShowLines(0);
                foster_order_remarks_tv.setMyText(orderDetail.getInfo().getFoster_order_remarks());
            });
        }
        showOrderInfo(orderDetail.getInfo().getOrder_info());
    }

    /**
     * Must stay in step with the labels chosen in showOrderDetail for each state. Example: state 6
     * with is_evaluate 0 was labelled as comment, so this opens CommentOrderActivity.
     */
    public void onRightButtonClick() {
        switch (orderDetail.getInfo().getFoster_order_state()) {
            case 1:
            case 4:
                gotoCancelOrder();
                break;
            case 2:
                // 已取消
                deleteOrder();
                break;
            case 3:
                //支付
                gotoPay();
                break;
            case 5:
                switch (orderDetail.getInfo().getIs_24_show_cancel_button()) {
                    case 1:
                        //取消订单
                        gotoCancelOrder();
                        break;
                    case 0:
                        // With the flag at 0, showOrderDetail has already hidden the button, so
                        // nothing is done.
                        break;
                }
                break;
            case 6:
                // 已完成
                switch (orderDetail.getInfo().getFoster_order_is_evaluate()) {
                    case 0:
                        //去评论
                        gotoComment();
                        break;
                    case 1:
                        //删除
                        deleteOrder();
                        break;
                }
                break;

        }
    }

    /**
     * Request code 0 routes the reply to the parsing branch of showResult.
     */
    public void requestOrderDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("foster_order_id", fosterOrderId);
        ApiClient.prepareParams("3.4.0", "FosterBuyerOrder/order_detailed", params);
        presenter.submitAttribution(params, 0);
    }

    @Override
    public void showResult(String result, int requestCode) {
        BaseBean baseBean;
        switch (requestCode) {
            case 0:
                orderDetail = GsonHolder.getGson().fromJson(result, FosterOrderDetailEntity.class);
                if (orderDetail.getCode() == 0) {
                    showOrderDetail();
                }
                break;
            case 1:
                baseBean = GsonHolder.getGson().fromJson(result, BaseBean.class);
                ToastUtils.showLong(getString(R.string.del_success));
                if (baseBean.getCode() == 0) {
                    EventBus.getDefault().post(new OrderRefreshEvent());
                    finish();
                }
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * Passes the order id, cancel type 0 and the current state to CancelOrderActivity.
     */
    public void gotoCancelOrder() {
        Intent intent = new Intent(activity, CancelOrderActivity.class);
        intent.putExtra("foster_order_id", fosterOrderId);
        intent.putExtra("cancel_order_type", 0);
        intent.putExtra("foster_order_state", orderDetail.getInfo().getFoster_order_state());
        startActivity(intent);
    }

    /**
     * The pay screen receives the order's total price as the string from order_info.
     */
    public void gotoPay() {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("foster_order_id", fosterOrderId);
        intent.putExtra("foster_order_total_price", orderDetail.getInfo().getOrder_info().getFoster_order_total_price());
        startActivity(intent);
    }

    /**
     * The comment screen expects the order id as a String under "order_id".
     */
    public void gotoComment() {
        Intent intent = new Intent(activity, CommentOrderActivity.class);
        intent.putExtra("order_id", String.valueOf(fosterOrderId));
        startActivity(intent);
    }

    /**
     * Reveals the completion block with the end time, the actual days followed by the day unit
     * string, and the actual, compensation and refund amounts.
     */
    public void showCompleteState(FosterOrderDetailEntity.InfoBean.OrderInfoBean orderInfoBean) {
        complete_state_order_information_change_group.setVisibility(View.VISIBLE);

        end_foster_time_tv.setText(PetUtils.getInstance().formatTimestamp(orderInfoBean.getFoster_order_complete_time(), "yyyy-MM-dd HH:mm:ss"));
        actual_foster_day_tv.setText(String.valueOf(orderInfoBean.getFoster_order_actual_days()).concat(getString(R.string.day)));
        actual_foster_money_tv.setText(getString(R.string.renminbi).concat(orderInfoBean.getFoster_order_actual_price()));
        compensation_money_tv.setText(getString(R.string.renminbi).concat(orderInfoBean.getFoster_order_compensate_price()));
        refund_money_tv.setText(getString(R.string.renminbi).concat(orderInfoBean.getFoster_order_refund_price()));
    }

    /**
     * The optional coupon and insurance rows are only ever made visible here, never hidden. The
     * coupon row appears for any non-zero value, but the insurance rows only for positive ones.
     * Example: "0.00" parses to 0.0 and shows nothing. A null or non-numeric amount makes
     * Double.parseDouble throw.
     */
    public void showOrderInfo(FosterOrderDetailEntity.InfoBean.OrderInfoBean orderInfoBean) {
        order_amount_tv.setText(getString(R.string.renminbi).concat(orderInfoBean.getFoster_order_total_price()));
        pet_number_tv.setText(String.valueOf(orderInfoBean.getPet_sum()));
        // Start and end timestamps are each formatted with the yyyy年MM月dd日 pattern and joined with
        // "-".
        foster_data_tv.setText(PetUtils.getInstance().formatTimestamp(orderInfoBean.getFoster_order_start_time(), "yyyy年MM月dd日")
                .concat("-").concat(PetUtils.getInstance().formatTimestamp(orderInfoBean.getFoster_order_end_time(), "yyyy年MM月dd日")));
        order_code_tv.setText(String.valueOf(orderInfoBean.getFoster_order_id()));
        order_time_tv.setText(PetUtils.getInstance().formatTimestamp(orderInfoBean.getFoster_order_add_time(), "yyyy-MM-dd HH:mm:ss"));
        if (Double.parseDouble(orderInfoBean.getCoupon_price()) != 0.0) {
            tv_title_coupon_price.setVisibility(View.VISIBLE);
            tv_coupon_price.setVisibility(View.VISIBLE);
            tv_coupon_price.setText(getString(R.string.renminbi).concat(orderInfoBean.getCoupon_price()));
        }
        if (Double.parseDouble(orderInfoBean.getInsurance_policy_buy_price()) > 0) {
            tv_title_pet_master_insure_price.setVisibility(View.VISIBLE);
            tv_pet_master_insure_price.setVisibility(View.VISIBLE);
            tv_pet_master_insure_price.setText(getString(R.string.renminbi).concat(orderInfoBean.getInsurance_policy_buy_price()));
        }
        if (Double.parseDouble(orderInfoBean.getInsurance_policy_seller_price()) > 0) {
            tv_title_family_insure_price.setVisibility(View.VISIBLE);
            tv_family_insure_price.setVisibility(View.VISIBLE);
            tv_family_insure_price.setText(getString(R.string.renminbi).concat(orderInfoBean.getInsurance_policy_seller_price()));
        }
    }

    /**
     * end_time is compared with the current time in whole seconds, so countDownSeconds is the time
     * left. Example: an end_time 3600 seconds ahead gives 3600. That value is formatted into
     * count_down_tv, and a tick is scheduled 60 seconds later. When no time is left, nothing is
     * shown.
     */
    public void startCountDown(int end_time) {
        this.countDownSeconds = end_time - (int) (System.currentTimeMillis() / 1000);
        if (countDownSeconds > 0) {
            setOrderStateHeight(60);
            count_down_tv.setVisibility(View.VISIBLE);
            String time = PetUtils.getInstance().formatHoursMinutes(countDownSeconds);
            count_down_tv.setText(getString(R.string.remnant).concat(time).concat(getString(R.string.automatic_shutdown)));
            // If the formatted time already equals the zero_time string, no tick is scheduled and
            // the text stays as it is.
            if (getString(R.string.zero_time).equals(time)) {
                // 计时结束
            } else {
                // 延迟60秒
                countDownHandler.sendEmptyMessageDelayed(0, 60 * 1000);
            }
        }
    }

    /**
     * Converts the dp value to pixels with ConvertUtils and writes it into the bar's existing
     * LayoutParams object.
     */
    public void setOrderStateHeight(int height) {
        ConstraintLayout.LayoutParams countDownLayoutParams = (ConstraintLayout.LayoutParams) order_state_view.getLayoutParams();
        countDownLayoutParams.height = ConvertUtils.dp2px(height);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (this.countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(OrderRefreshEvent state) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reveals the cancel block with the formatted cancel time and the refund amount.
     */
    public void showCancelState(FosterOrderDetailEntity.InfoBean.OrderInfoBean orderInfoBean) {
        cancel_state_order_information_change_group.setVisibility(View.VISIBLE);
        cancel_time_tv.setText(PetUtils.getInstance().formatTimestamp(orderInfoBean.getFoster_order_cancel_time(), "yyyy-MM-dd HH:mm:ss"));
        cancel_state_refund_money_tv.setText(getString(R.string.renminbi).concat(orderInfoBean.getFoster_order_refund_price()));
    }

    /**
     * Each call creates a fresh layout manager and adapter and attaches them before handing the
     * list to setNewData.
     */
    public void setupSysServiceList(RecyclerView recyclerView, List<FosterSysServiceBean> fosterSysServiceBeans, int order_state) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        BaseQuickAdapter baseQuickAdapter = new FosterOrderSysAdapter(order_state, 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(fosterSysServiceBeans);
    }

    /**
     * Same setup as setupSysServiceList, using FosterOrderCusAdapter, which takes no arguments.
     */
    public void setupCusServiceList(RecyclerView recyclerView, List<FosterCusServiceBean> fosterCusServiceBeans) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        BaseQuickAdapter baseQuickAdapter = new FosterOrderCusAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(fosterCusServiceBeans);
    }

    /**
     * The analytics event is recorded before the login check, so it fires even when the user is
     * sent to toLogin instead of the chat.
     */
    public void contactSeller(FosterOrderDetailEntity.InfoBean.SellerUserInfoBean seller_user_info) {
        AnalyticsUtil.INSTANCE.trackPersonalSignature();
        if (CommonUtils.instance.isLoggedIn()) {
            IMUtil.INSTANCE.openChat(activity, seller_user_info.getUser_id(), seller_user_info.getNick_name());
        } else {
            toLogin();
        }
    }

    /**
     * An inner (non-static) Handler that reaches the activity's fields directly. Each tick with
     * what 0 takes 60 seconds off countDownSeconds and reformats it; it reschedules itself until
     * the formatted text equals zero_time. Example: 3600 becomes 3540 after the first tick.
     */
    class CountDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The time left is counted down by ticks rather than re-read from the clock, so it
                // moves in steps of exactly 60 seconds.
                countDownSeconds = countDownSeconds - 60;
                String time = PetUtils.getInstance().formatHoursMinutes(countDownSeconds);
                count_down_tv.setText(getString(R.string.remnant).concat(time).concat(getString(R.string.automatic_shutdown)));

                // 倒计时结束后停止计时
                if (getString(R.string.zero_time).equals(time)) {
                    // Drops any tick that is still queued, which ends the countdown loop.
                    removeMessages(0);
                } else {
                    sendEmptyMessageDelayed(0, 60 * 1000);
                }
            }
        }
    }
}
