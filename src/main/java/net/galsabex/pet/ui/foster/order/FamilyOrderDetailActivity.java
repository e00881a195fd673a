/*
 * Loads one foster order from the FosterSellerOrder endpoints and renders it, then runs the
 * actions the current order state allows. initData reads the order id and sends the detail request
 * with data flag 0; showResult parses that reply into detailEntity and bindOrderDetail fills the
 * status header, buttons, service lists, contacts, remarks and amounts. Taps on the left and right
 * buttons are routed by foster_order_state to a dial, another screen, a confirm dialog, or a
 * confirm or delete request sent with data flag 1. A flag-1 reply shows its message as a toast,
 * and on success posts OrderRefreshEvent and closes the page. A minute-based Handler drives the
 * countdown for state 3, and EventBus registration lasts from onStart until onDestroy.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.FamilyOrderDetailEntity;
import net.galsabex.pet.bean.FosterCusServiceBean;
import net.galsabex.pet.bean.FosterSysServiceBean;
import net.galsabex.pet.event.OrderRefreshEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragmentJ;
import net.galsabex.pet.ui.dialog.DialogButtonListener;
import net.galsabex.pet.ui.foster.order.adapter.FosterOrderCusAdapter;
import net.galsabex.pet.ui.foster.order.adapter.FosterOrderSysAdapter;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.web.WebActivity;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.weight.ShowAllTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 养宠订单详情-宠托
 */
public class FamilyOrderDetailActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    /**
     * Comes from the "foster_order_id" intent extra and is 0 when that extra is absent; every
     * request and both child screens are sent this value.
     */
    private int orderId;
    /**
     * Stays null until the first flag-0 reply is parsed, and each later parse replaces it even
     * when the reply code is non-zero, so click paths check isDetailReady instead of testing only
     * for null.
     */
    private FamilyOrderDetailEntity detailEntity;
    @BindView(R.id.cancel_state_order_have_reason_information_change_group)
    Group cancel_state_order_have_reason_information_change_group;
    @BindView(R.id.insure_tv)
    TextView mInsureTv;
    @BindView(R.id.remarks_group)
    Group remarks_group;
    @BindView(R.id.order_state_view)
    View order_state_view;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.order_amount_tv)
    AppCompatTextView order_amount_tv;
    @BindView(R.id.tv_title_coupon_price)
    AppCompatTextView tv_title_coupon_price;
    @BindView(R.id.tv_coupon_price)
    AppCompatTextView tv_coupon_price;
    @BindView(R.id.tv_title_pet_master_insure_price)
    AppCompatTextView tv_title_pet_master_insure_price;
    @BindView(R.id.tv_title_family_insure_price)
    AppCompatTextView tv_title_family_insure_price;
    @BindView(R.id.tv_pet_master_insure_price)
    AppCompatTextView tv_pet_master_insure_price;
    @BindView(R.id.tv_family_insure_price)
    AppCompatTextView tv_family_insure_price;
    @BindView(R.id.pet_number_tv)
    AppCompatTextView pet_number_tv;
    @BindView(R.id.foster_data_tv)
    AppCompatTextView foster_data_tv;
    @BindView(R.id.order_code_tv)
    AppCompatTextView order_code_tv;
    @BindView(R.id.order_time_tv)
    AppCompatTextView order_time_tv;
    @BindView(R.id.cancel_state_order_not_reason_information_change_group)
    Group cancel_state_order_not_reason_information_change_group;
    @BindView(R.id.complete_state_order_information_change_group)
    Group complete_state_order_information_change_group;
    @BindView(R.id.emergency_contact_information_group)
    Group emergency_contact_information_group;

    @BindView(R.id.foster_order_total_price_tv)
    AppCompatTextView foster_order_total_price_tv;
    @BindView(R.id.foster_order_state_tv)
    AppCompatTextView foster_order_state_tv;
    @BindView(R.id.count_down_tv)
    AppCompatTextView count_down_tv;
    @BindView(R.id.left_tv)
    AppCompatTextView left_tv;
    @BindView(R.id.right_tv)
    AppCompatTextView right_tv;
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
    @BindView(R.id.end_foster_arrival_tips_tv)
    AppCompatTextView end_foster_arrival_tips_tv;
    @BindView(R.id.end_foster_time_tv)
    AppCompatTextView end_foster_time_tv;
    @BindView(R.id.actual_foster_day_tv)
    AppCompatTextView actual_foster_day_tv;
    @BindView(R.id.actual_foster_money_tv)
    AppCompatTextView actual_foster_money_tv;
    @BindView(R.id.foster_order_service_price_tv)
    AppCompatTextView foster_order_service_price_tv;
    @BindView(R.id.compensation_money_tv)
    AppCompatTextView compensation_money_tv;
    @BindView(R.id.refund_money_tv)
    AppCompatTextView refund_money_tv;
    @BindView(R.id.income_price_tv)
    AppCompatTextView income_price_tv;
    @BindView(R.id.cancel_time_tv)
    AppCompatTextView cancel_time_tv;
    @BindView(R.id.cancel_state_income_price_tv)
    AppCompatTextView cancel_state_income_price_tv;

    /**
     * Seconds left before the server-side deadline; startCountDown sets it from a timestamp and
     * each handler tick subtracts 60.
     */
    private int remainingSeconds = 0;
    @BindView(R.id.other_services_list_rv)
    RecyclerView other_services_list_rv;
    @BindView(R.id.pet_list_rv)
    RecyclerView pet_list_rv;

    /**
     * Created when the activity is constructed, so it posts to the thread that built the activity;
     * onDestroy clears its pending ticks.
     */
    private CountDownHandler countDownHandler = new CountDownHandler();
    /**
     * Set in initViews and used as the Context for intents and layout managers, so those calls
     * must run after initViews.
     */
    private FamilyOrderDetailActivity activityContext;

    /**
     * Inner, not static, so a tick can read and write remainingSeconds and count_down_tv on the
     * enclosing activity.
     */
    class CountDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Ticks are spaced 60000 ms apart, so each one takes exactly a minute off; for
                // example 3600 s becomes 3540 s on the first tick and 3480 s on the next.
                remainingSeconds = remainingSeconds - 60 ;
                String remaining_time = PetUtils.getInstance().formatHoursMinutes(remainingSeconds);
                count_down_tv.setText(getString(R.string.remnant).concat(remaining_time).concat(getString(R.string.automatic_shutdown)));
                // The stop test compares the formatted text with the zero_time string, so the
                // chain ends when formatHoursMinutes yields that text, not when the number crosses
                // zero.
                if (getString(R.string.zero_time).equals(remaining_time)) {
                    // 倒计时结束，停止计时
                    removeMessages(0);
                    return;
                }
                // 发送延迟一分钟的消息
                sendEmptyMessageDelayed(0, 60000); // 一分钟延迟
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_family_order_detail;
    }

    @Override
    protected void initViews() {
        // presenter is the object every request method calls submitAttribution on, so it has to
        // exist before requestOrderDetail or any button action runs.
        activityContext = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        // Uses the same extra key that openCancelOrder and openEndOrder pass on to the next
        // screen.
        orderId = getIntent().getIntExtra("foster_order_id", 0);
        tv_toolbar_title.setText(getString(R.string.order_detail));
        // 默认隐藏，等待订单详情中输出
        mInsureTv.setVisibility(View.GONE);
        // The reply comes back through showResult with data flag 0, and that is where the views
        // get filled.
        requestOrderDetail();
    }

    /**
     * Butter Knife sends taps on these seven view ids here; the left and right buttons pass on to
     * per-state handlers so each label and its action stay together.
     */
    @OnClick({R.id.ib_toolbar_left, R.id.agreed_tv, R.id.insure_tv, R.id.order_phone,
            R.id.left_tv, R.id.right_tv, R.id.urgent_phone})
    void onclick(View view) {
        // The phone and button branches read detailEntity, so they do nothing until the detail
        // response has been bound.
        switch (view.getId()) {
            case R.id.ib_toolbar_left :
                // Calls the superclass back handling directly, which gives the same result as the
                // system back key.
                super.onBackPressed();
                break;
            case R.id.agreed_tv :
                // The service and insurance agreement entries need no order data, so they work
                // before the detail has loaded.
                openServiceAgreement();
                break;
            case R.id.insure_tv :
                openInsuranceAgreement();
                break;
            case R.id.order_phone :
                if (isDetailReady()) {
                    // Dials the pet owner's number, which is the same field bindOrderDetail shows
                    // in foster_order_iphone_tv.
                    PhoneUtils.dial(detailEntity.getInfo().getFoster_order_iphone());
                }
                break;
            case R.id.urgent_phone :
                if (isDetailReady()) {
                    // Dials the emergency contact's number from the bound detail, even when the
                    // emergency group is hidden because the name or phone is empty.
                    PhoneUtils.dial(detailEntity.getInfo().getFoster_order_urgent_iphone());
                }
                break;
            case R.id.left_tv :
                onLeftButtonClick();
                break;
            case R.id.right_tv :
                onRightButtonClick();
                break;
        }
    }
    /**
     * Opens WebActivity with a title and a fixed page address under the "key_title" and "key_url"
     * extras.
     */
    private void openServiceAgreement() {
        Intent intent = new Intent(activityContext, WebActivity.class);
        intent.putExtra("key_title", getString(R.string.foster_bilateral_service_agreement));
        intent.putExtra("key_url", "https://pm.petfoster.example/forward/foster_protocol.html");
        startActivity(intent);
    }

    /**
     * Works like openServiceAgreement but sends the insurance agreement title and page; its entry
     * is visible only for orders with open_insure_state 1.
     */
    private void openInsuranceAgreement() {
        Intent intent = new Intent(activityContext, WebActivity.class);
        intent.putExtra("key_title", getString(R.string.foster_bilateral_insure_agreement));
        // 保险协议地址
        intent.putExtra("key_url", "https://pm.petfoster.example/forward/insurance_agreement.html");
        startActivity(intent);
    }

    /**
     * True only after a reply has been parsed, its code is 0 and it has an info block; a failed
     * reply such as code 1 makes every guarded action do nothing.
     */
    private boolean isDetailReady() {
        return detailEntity != null && detailEntity.getCode() == 0 && detailEntity.getInfo() != null;
    }

    /** 左侧按钮处理 */
    public void onLeftButtonClick() {
        // Guards against taps that arrive before the detail reply or after a failed one.
        if (!isDetailReady()) {
            return;
        }
        // Of the six states only 4 and 5 give the left button an action, and bindOrderDetail hides
        // it in states 1, 2, 3 and 6.
        int orderState = detailEntity.getInfo().getFoster_order_state();
        switch (orderState) {
            case 1 : // 已确认
                // 保留默认无
                break;
            case 2 : // 已取消
                // 默认无
                break;
            case 3 : // 待宠主付款
                // 默认无
                break;
            case 4 : // 待宠托确认
                // In state 4 the left button is labelled cancel order, so this matches the text
                // set in bindOrderDetail.
                openCancelOrder();
                break;
            case 5 : // 寄养中
                // 联系平台客服
                PhoneUtils.dial(getString(R.string.foster_tip_order_success_call_phone));
                break;
            case 6 : // 已完成
                // 默认无
                break;
        }
    }

    /** 右侧按钮操作：删除订单、取消订单、确认订单、结束订单 */
    public void onRightButtonClick() {
        // Uses the same guard as the left button, so tapping before the detail has loaded does
        // nothing.
        if (!isDetailReady()) {
            return;
        }
        // Each case matches the right_tv label bindOrderDetail sets for that state: cancel in 1,
        // delete in 2 and 6, confirm in 4, end or cancel in 5.
        int orderState = detailEntity.getInfo().getFoster_order_state();
        switch (orderState) {
            case 1 : // 已确认
                openCancelOrder();
                break;
            case 2 : // 已取消
                deleteOrder();
                break;
            case 3 : // 待宠主付款
                // 默认无
                break;
            case 4 : // 待宠托确认
                // Shows the confirm dialog first; the confirm request goes out only if the user
                // agrees in that dialog.
                attachPresenter();
                break;
            case 5 : // 寄养中
                // The flag is read again here so the action matches the label that bindOrderDetail
                // chose from the same field; any value other than 0 or 1 does nothing.
                int is_24_show_cancel_button = detailEntity.getInfo().getIs_24_show_cancel_button();
                switch (is_24_show_cancel_button) {
                    case 0 : // 正常结束服务
                        openEndOrder();
                        break;
                    case 1 : // 24小时内取消订单（特殊情况）
                        openCancelOrder();
                        break;
                }
                break;
            case 6 : // 已完成
                deleteOrder();
                break;
        }
    }

    /**
     * Shows the confirmation dialog with the server-supplied notice text. Only the ok button
     * ("确定接单") sends the confirm request; cancel just closes the dialog. AlertDialogFragmentJ
     * reports its ok button as onNegativeClick.
     */
    public void attachPresenter() {
        // The body text is determine_receipt_notice_tips from the server, and the dialog is added
        // to the fragment manager under the tag "confirm_of_order".
        AlertDialogHelper.INSTANCE.showJavaDialogWithOkCancel(getString(R.string.family_of_order_notice), detailEntity.getInfo().getDetermine_receipt_notice_tips(), getString(R.string.determine_of_order), getString(R.string.base_cancel), new DialogButtonListener() {
            @Override
            public void onPositiveClick(AlertDialogFragmentJ dialog, View view) {
            }

            @Override
            public void onNegativeClick(AlertDialogFragmentJ dialog, View view) {
                // 确认订单
                detachPresenter();
            }
        }, getSupportFragmentManager(), "confirm_of_order");
    }

    /**
     * Sends confirm_receipt with data flag 1, so its reply takes the toast-and-close path in
     * showResult instead of being parsed as order detail.
     */
    public void detachPresenter() {
        Map<String, Object> params = new HashMap<>();
        // 宠托端用户访问token
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        // 养宠订单ID
        params.put("foster_order_id", orderId);

        // 发起网络请求
        ApiClient.addRequestParams("3.4.0", "FosterSellerOrder/confirm_receipt", params);
        // Flag 1 tells showResult to parse a BaseBean; on code 0 the page posts the refresh event
        // and finishes.
        presenter.submitAttribution(params, 1);
    }

    /**
     * Takes the same parameters and flag as detachPresenter but calls del_order; states 2
     * (cancelled) and 6 (completed) reach it.
     */
    public void deleteOrder() {
        Map<String, Object> params = new HashMap<>();
        // 宠托端用户访问token
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        // 养宠订单ID
        params.put("foster_order_id", orderId);

        // 发起网络请求
        ApiClient.addRequestParams("3.4.0", "FosterSellerOrder/del_order", params);
        presenter.submitAttribution(params, 1);
    }

    /**
     * Passes the order id, a fixed cancel_order_type of 1 and the current state; it reads
     * detailEntity, so it is only called from paths that passed isDetailReady.
     */
    public void openCancelOrder() {
        Intent intent = new Intent(activityContext, CancelOrderActivity.class);
        intent.putExtra("foster_order_id", orderId);
        intent.putExtra("cancel_order_type", 1);
        intent.putExtra("foster_order_state", detailEntity.getInfo().getFoster_order_state());
        startActivity(intent);
    }

    /**
     * Passes only the order id; EndOrderActivity gets no other order data from this screen.
     */
    public void openEndOrder() {
        Intent intent = new Intent(activityContext, EndOrderActivity.class);
        intent.putExtra("foster_order_id", orderId);
        startActivity(intent);
    }

    /**
     * Flag 0 marks this as the detail request, and its reply is bound into the page instead of
     * toasted.
     */
    public void requestOrderDetail() {
        Map<String, Object> params = new HashMap<>();
        // 宠托端用户访问token
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        // 养宠订单ID
        params.put("foster_order_id", orderId);

        // 发起网络请求
        ApiClient.addRequestParams("3.4.0", "FosterSellerOrder/order_detailed", params);
        // The same presenter carries every request, and the second argument is what tells the
        // replies apart in showResult.
        presenter.submitAttribution(params, 0);
    }

    /**
     * Replies are told apart only by dataFlag: 0 is the order detail and 1 is any action result
     * (confirm or delete).
     */
    @Override
    public void showResult(String result, int dataFlag) {
        if(dataFlag == 0) {
            // Assigns the field before the code check, so a failed reply still replaces any
            // earlier detail and makes isDetailReady false.
            detailEntity = GsonHolder.getGson().fromJson(result, FamilyOrderDetailEntity.class);
            if(detailEntity.getCode() == 0) {
                // 成功
                bindOrderDetail();
            }
        } else if(dataFlag == 1) {
            BaseBean base = GsonHolder.getGson().fromJson(result, BaseBean.class);
            // The server message is shown for success and failure alike; only code 0 goes on to
            // refresh and close.
            ToastUtils.showLong(base.getMessage());
            if(base.getCode() == 0) {
                // 操作成功，发送刷新事件并关闭页面
                EventBus.getDefault().post(new OrderRefreshEvent());
                finish();
            }
        }
    }

    /**
     * Expects detailEntity with code 0 and a non-null info block; showResult calls it only after
     * checking the code.
     */
    public void bindOrderDetail() {
        // 保险
        int openInsureState = detailEntity.getInfo().getOpen_insure_state();
        // Only the value 1 shows the insurance link; any other value hides it.
        if(openInsureState == 1) {
            mInsureTv.setVisibility(View.VISIBLE);
        } else {
            mInsureTv.setVisibility(View.GONE);
        }

        int orderState = detailEntity.getInfo().getFoster_order_state();
        // Sets the status text and button labels for each state; left_tv is hidden in states 1, 2,
        // 3 and 6, and its layout visibility is kept in 4 and 5.
        switch (orderState) {
            case 1 : // 已确认
                foster_order_state_tv.setText(getString(R.string.confirmed));
                left_tv.setVisibility(View.GONE);
                right_tv.setText(getString(R.string.cancel_order));
                break;
            case 2 : // 已取消
                foster_order_state_tv.setText(getString(R.string.cancelled));
                left_tv.setVisibility(View.GONE);
                right_tv.setText(getString(R.string.del_order));
                // When a cancel reason exists, the status band grows to 60 dp and count_down_tv
                // shows the reason text in place of a countdown.
                if(!TextUtils.isEmpty(detailEntity.getInfo().getOrder_info().getFoster_order_reason_str())){
                    // Converted to pixels in setStateViewHeight, so the value here is in dp.
                    setStateViewHeight(60);
                    count_down_tv.setText(detailEntity.getInfo().getOrder_info().getFoster_order_reason_str());
                    count_down_tv.setVisibility(View.VISIBLE);
                    showCancelledWithReason(detailEntity.getInfo().getOrder_info());
                } else {
                    count_down_tv.setVisibility(View.GONE);
                    showCancelledInfo(detailEntity.getInfo().getOrder_info());
                }
                break;
            case 3 : // 待宠主付款
                foster_order_state_tv.setText(getString(R.string.wait_pet_owner_payment));
                // The down time is an absolute time in epoch seconds; startCountDown subtracts the
                // current time from it.
                startCountDown(detailEntity.getInfo().getOrder_info().getFoster_order_confirm_receipt_time_down());
                left_tv.setVisibility(View.GONE);
                // With both buttons hidden, the state-3 cases in the click handlers cannot be
                // reached from the UI.
                right_tv.setVisibility(View.GONE);
                break;
            case 4 : // 待宠托确认
                foster_order_state_tv.setText(getString(R.string.wait_foster_confirm));
                left_tv.setText(R.string.cancel_order);
                right_tv.setText(R.string.confirm_of_order);
                break;
            case 5 : // 寄养中
                foster_order_state_tv.setText(getString(R.string.foster_ing));
                left_tv.setText(getString(R.string.contact_pet_platform));
                int is24ShowCancel = detailEntity.getInfo().getIs_24_show_cancel_button();
                switch (is24ShowCancel) {
                    case 0 : // 正常结束服务
                        right_tv.setText(getString(R.string.end_order));
                        break;
                    case 1 : // 24小时内取消订单（特殊情况）
                        right_tv.setText(getString(R.string.cancel_order));
                        break;
                }
                break;
            case 6 : // 已完成
                foster_order_state_tv.setText(getString(R.string.completed));
                end_foster_arrival_tips_tv.setVisibility(View.VISIBLE);
                left_tv.setVisibility(View.GONE);
                right_tv.setText(getString(R.string.del_order));
                showCompletedInfo(detailEntity.getInfo().getOrder_info());
                break;
        }
        // 服务内容
        setupSysServiceList(pet_list_rv, detailEntity.getInfo().getPet_list(), detailEntity.getInfo().getFoster_order_state());
        // 自定义
        setupCusServiceList(other_services_list_rv, detailEntity.getInfo().getOther_services_list());
        // 底部
        foster_order_total_price_tv.setText(getString(R.string.renminbi).concat(detailEntity.getInfo().getOrder_info().getFoster_care_total_price()));
        // 寄宠人信息
        foster_order_user_name_tv.setText(detailEntity.getInfo().getFoster_order_user_name());
        // This is the number that the order_phone tap dials.
        foster_order_iphone_tv.setText(detailEntity.getInfo().getFoster_order_iphone());
        // 紧急联系人信息
        if(TextUtils.isEmpty(detailEntity.getInfo().getFoster_order_urgent_user_name()) || TextUtils.isEmpty(detailEntity.getInfo().getFoster_order_urgent_iphone())) {
            // Hidden if either the name or the phone is empty, so a contact is never shown only in
            // part.
            emergency_contact_information_group.setVisibility(View.GONE);
        } else {
            // Both fields are known to be non-empty here.
            foster_order_urgent_user_name_tv.setText(detailEntity.getInfo().getFoster_order_urgent_user_name());
            foster_order_urgent_iphone_tv.setText(detailEntity.getInfo().getFoster_order_urgent_iphone());
        }
        // 宠托服务备注
        if(TextUtils.isEmpty(detailEntity.getInfo().getFoster_order_remarks())) {
            // With no remarks the whole remarks group is hidden.
            remarks_group.setVisibility(View.GONE);
        } else {
            // Starts collapsed to two lines; tapping the show-all span draws the text again with a
            // limit of 0.
            foster_order_remarks_tv.setMaxShowLines(2);
            foster_order_remarks_tv.setMyText(detailEntity.getInfo().getFoster_order_remarks());
            // The listener reads the text from detailEntity again when tapped, so it shows the
            // detail that is current at that moment.
            foster_order_remarks_tv.setOnAllSpanClickListener(view -> {
                // 0 is the value passed to expand the remarks after they were first shown at two
                // lines.
                foster_order_remarks_tv.setMaxShowLines(0);
                foster_order_remarks_tv.setMyText(detailEntity.getInfo().getFoster_order_remarks());
            });
        }
        // 订单信息
        showOrderAmounts(detailEntity.getInfo().getOrder_info());
    }

    /**
     * Used for a cancelled order with no reason; shows only the no-reason group and the cancel
     * time, formatted to the second.
     */
    public void showCancelledInfo(FamilyOrderDetailEntity.InfoBean.OrderInfoBean orderInfo) {
        cancel_state_order_not_reason_information_change_group.setVisibility(View.VISIBLE);
        cancel_time_tv.setText(PetUtils.getInstance().formatTimestamp(orderInfo.getFoster_order_cancel_time(), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Shows both cancel groups, so the income row appears only for cancellations that have a
     * reason.
     */
    public void showCancelledWithReason(FamilyOrderDetailEntity.InfoBean.OrderInfoBean orderInfo) {
        cancel_state_order_not_reason_information_change_group.setVisibility(View.VISIBLE);
        cancel_state_order_have_reason_information_change_group.setVisibility(View.VISIBLE);
        cancel_time_tv.setText(PetUtils.getInstance().formatTimestamp(orderInfo.getFoster_order_cancel_time(), "yyyy-MM-dd HH:mm:ss"));
        // Prices arrive as strings and are joined to the currency symbol as they are, with no
        // numeric formatting.
        cancel_state_income_price_tv.setText(getString(R.string.renminbi).concat(orderInfo.getFoster_order_income_price()));
    }

    /**
     * Used only for state 6; fills the completion time, actual days and every settlement amount.
     */
    public void showCompletedInfo(FamilyOrderDetailEntity.InfoBean.OrderInfoBean orderInfo) {
        complete_state_order_information_change_group.setVisibility(View.VISIBLE);
        end_foster_time_tv.setText(PetUtils.getInstance().formatTimestamp(orderInfo.getFoster_order_complete_time(), "yyyy-MM-dd HH:mm:ss"));
        // The day count is an int joined to the day unit; for example 3 days gives "3" followed by
        // the day string.
        actual_foster_day_tv.setText(String.valueOf(orderInfo.getFoster_order_actual_days()).concat(getString(R.string.day)));
        actual_foster_money_tv.setText(getString(R.string.renminbi).concat(orderInfo.getFoster_order_actual_price()));
        foster_order_service_price_tv.setText(getString(R.string.renminbi).concat(orderInfo.getFoster_order_service_price()));
        compensation_money_tv.setText(getString(R.string.renminbi).concat(orderInfo.getFoster_order_compensate_price()));
        refund_money_tv.setText(getString(R.string.renminbi).concat(orderInfo.getFoster_order_refund_price()));
        income_price_tv.setText(getString(R.string.renminbi).concat(orderInfo.getFoster_order_income_price()));
    }

    /**
     * Money values come as strings; the coupon and insurance ones are parsed only to decide
     * whether their rows are shown.
     */
    public void showOrderAmounts(FamilyOrderDetailEntity.InfoBean.OrderInfoBean orderInfo) {
        order_amount_tv.setText(getString(R.string.renminbi).concat(orderInfo.getFoster_order_total_price()));
        pet_number_tv.setText(String.valueOf(orderInfo.getPet_sum()));
        // Shows start and end dates joined by a hyphen, each formatted as year, month and day in
        // Chinese date style.
        foster_data_tv.setText(PetUtils.getInstance().formatTimestamp(orderInfo.getFoster_order_start_time(), "yyyy年MM月dd日").concat("-").concat(PetUtils.getInstance().formatTimestamp(orderInfo.getFoster_order_end_time(), "yyyy年MM月dd日")));
        order_code_tv.setText(String.valueOf(orderInfo.getFoster_order_id()));
        order_time_tv.setText(PetUtils.getInstance().formatTimestamp(orderInfo.getFoster_order_add_time(), "yyyy-MM-dd HH:mm:ss"));
        // Any non-zero coupon shows the row; "0.00" parses to 0.0 and is skipped.
        if(Double.parseDouble(orderInfo.getCoupon_price()) != 0) {
            tv_title_coupon_price.setVisibility(View.VISIBLE);
            tv_coupon_price.setVisibility(View.VISIBLE);
            tv_coupon_price.setText(getString(R.string.renminbi).concat(orderInfo.getCoupon_price()));

        }
        // Insurance rows need a strictly positive amount, unlike the coupon row, which appears for
        // any non-zero value.
        if(Double.parseDouble(orderInfo.getInsurance_policy_buy_price()) > 0) {
            tv_title_pet_master_insure_price.setVisibility(View.VISIBLE);
            tv_pet_master_insure_price.setVisibility(View.VISIBLE);
            tv_pet_master_insure_price.setText(getString(R.string.renminbi).concat(orderInfo.getInsurance_policy_buy_price()));

        }
        // Works like the pet-owner insurance check but uses the seller-side insurance price.
        if(Double.parseDouble(orderInfo.getInsurance_policy_seller_price()) > 0) {
            tv_title_family_insure_price.setVisibility(View.VISIBLE);
            tv_family_insure_price.setVisibility(View.VISIBLE);
            tv_family_insure_price.setText(getString(R.string.renminbi).concat(orderInfo.getInsurance_policy_seller_price()));

        }
    }

    /**
     * Converts dp to pixels and writes the height into the existing ConstraintLayout params of the
     * status band.
     */
    public void setStateViewHeight(int height) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) order_state_view.getLayoutParams();
        layoutParams.height = ConvertUtils.dp2px(height);
    }

    /**
     * Takes the deadline as epoch seconds; for example, a deadline 7200 s from now gives 7200,
     * which drops to 7140 after the first tick.
     */
    public void startCountDown(int downTimestamp) {
        // The current time is cut to whole seconds and cast to int to match the server timestamp.
        remainingSeconds = downTimestamp - (int)(System.currentTimeMillis() / 1000);
        // A deadline already in the past leaves the countdown hidden and schedules no ticks.
        if(remainingSeconds > 0) {
            setStateViewHeight(60);
            count_down_tv.setVisibility(View.VISIBLE);
            String remaining_time = PetUtils.getInstance().formatHoursMinutes(remainingSeconds);
            count_down_tv.setText(getString(R.string.remnant).concat(remaining_time).concat(getString(R.string.automatic_shutdown)));
            // 判断倒计时是否已结束
            if (getString(R.string.zero_time).equals(remaining_time)) {
                return;
            }
            // 发送延迟一分钟的消息
            countDownHandler.sendEmptyMessageDelayed(0, 60000); // 一分钟延迟
        }
    }

    /**
     * Every bind creates a new layout manager and adapter; the adapter gets the order state and a
     * fixed 0.
     */
    public void setupSysServiceList(RecyclerView recyclerView, List<FosterSysServiceBean> mySysServiceBeans, int foster_order_state) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
        BaseQuickAdapter sysAdapter = new FosterOrderSysAdapter(foster_order_state, 0);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(sysAdapter);
        sysAdapter.setNewData(mySysServiceBeans);
    }

    /**
     * Custom services get a plain adapter with no order state, filled with the list from the
     * reply.
     */
    public void setupCusServiceList(RecyclerView recyclerView, List<FosterCusServiceBean> cusServiceBeans) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
        BaseQuickAdapter cusAdapter = new FosterOrderCusAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(cusAdapter);
        cusAdapter.setNewData(cusServiceBeans);
    }

    /**
     * Request errors are ignored, so a failed detail load leaves the page in its initial layout.
     */
    @Override
    public void showError(String error) {
    }

    @Override
    protected void onDestroy() {
        // Matches the registration done in onStart.
        EventBus.getDefault().unregister(this);
        if (countDownHandler != null) {
                // Removes pending countdown ticks so no message touches count_down_tv after the
                // activity is destroyed.
                countDownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the page comes back to the foreground, and EventBus throws if the
        // same subscriber registers twice, so the check is needed.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Any OrderRefreshEvent closes this page, including the one showResult posts after a
     * successful action.
     */
    @Subscribe
    public void onMessageEvent(OrderRefreshEvent orderRefreshEvent) {
        finish();
    }
}
