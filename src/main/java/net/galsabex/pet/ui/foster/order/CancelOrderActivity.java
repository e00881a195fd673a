/*
 * Lets a buyer or seller cancel a foster order after picking a reason and adding optional remarks.
 * When the screen opens, initData reads the intent extras, sets up the list and requests the
 * reasons tagged 0; showResult fills the adapter, and tapping a row selects exactly one reason.
 * The right toolbar button goes through a throttle into detachPresenter. That method checks that a
 * reason is chosen, then, depending on order state, either calls attachPresenter directly or asks
 * for confirmation first. attachPresenter sends the cancel request tagged 1, and a code 0 reply
 * posts OrderRefreshEvent and finishes the screen.
 */
package net.galsabex.pet.ui.foster.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.CancelOrderReasonEntity;
import net.galsabex.pet.event.OrderRefreshEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.dialog.DialogActionListener;
import net.galsabex.pet.ui.foster.order.adapter.CancelOrderAdapter;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * @Des 取消订单
 */
public class CancelOrderActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    /**
     * Held so the RecyclerView's LinearLayoutManager gets the activity as its Context.
     */
    private CancelOrderActivity activity;
    /**
     * These four views are assigned by CancelOrderActivity_ViewBinding rather than in this class,
     * so they are null until binding has run.
     */
    TextView tv_toolbar_title;
    Button bt_toolbar_right;
    RecyclerView rv;
    AppCompatEditText remarks_et;
    CancelOrderAdapter adapter;
    /**
     * -1 means no reason has been picked yet; detachPresenter refuses to go on while it stays -1,
     * and an item click replaces it with that row's reason_id.
     */
    private int reasonId = -1;//选中的原因id
    private int fosterOrderId;
    /**
     * Any value other than 0 selects the seller endpoints, but detachPresenter shows a
     * confirmation dialog only for 0 or 1.
     */
    private int cancelOrderType;//取消订单类型：0买家；1卖家
    /**
     * Defaults to -1 when the extra is missing, and that value matches none of the cases in
     * detachPresenter.
     */
    private int fosterOrderState;//订单状态

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected void initViews() {
        activity = this;
        // presenter is the BaseActivity field; every request below casts it back to
        // MobileAttributionPresenterImpl.
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        //初始化传值
        Intent intent = getIntent();
        // Missing extras fall back to order id 0, buyer type 0 and state -1.
        fosterOrderId = intent.getIntExtra("foster_order_id", 0);
        cancelOrderType = intent.getIntExtra("cancel_order_type", 0);
        fosterOrderState = intent.getIntExtra("foster_order_state", -1);
        tv_toolbar_title.setText(getString(R.string.cancel_order));
        bt_toolbar_right.setText(getString(R.string.base_ok));
        // The adapter must exist before the reason request is sent, because the reply is handed to
        // adapter.setNewData.
        initRecyclerView();
        requestCancelReasons();
    }

    /**
     * Builds and sends the cancel request from the chosen reasonId and the optional remarks;
     * callers have already checked that a reason is chosen.
     */
    public void attachPresenter() {
        Map<String, Object> t = new HashMap<>();
        t.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        t.put("foster_order_id", fosterOrderId);
        t.put("reason_id", reasonId);
        String remarks = remarks_et.getText().toString().trim();
        // Remarks are trimmed, and the key is left out entirely when the result is empty, so input
        // of only spaces sends no remarks field.
        if (!remarks.isEmpty()) {
            t.put("remarks", remarks);
        }
        // The buyer or seller cancel_order endpoint is picked by cancelOrderType, in the same way
        // as the reason list endpoint, and the request goes out tagged 1, which is the value
        // showResult treats as the cancel reply.
        ApiClient.prepareRequest("3.4.0",
                (cancelOrderType == 0) ? "FosterBuyerOrder/cancel_order" : "FosterSellerOrder/cancel_order",
                t);
        ((MobileAttributionPresenterImpl) presenter).submitAttribution(t, 1);
    }

    /**
     * Runs when the confirm button passes the throttle: it stops with a toast if no reason is
     * chosen, otherwise it decides by order state whether to ask for confirmation first.
     */
    public void detachPresenter() {
        if (reasonId == -1) {
            ToastUtils.showLong(getString(R.string.sel_cancel_order_reason));
            return;
        }

        // State 3 cancels at once; states 1, 4 and 5 first show a buyer or seller warning and
        // cancel only on its positive button; any other state, including the -1 default, sends
        // nothing.
        switch (fosterOrderState) {
            case 3:
                attachPresenter();
                break;
            case 1:
            case 4:
            case 5:
                switch (cancelOrderType) {
                    case 0:
                        AlertDialogHelper.instance.showDialogWithOkCancel(
                                "", getString(R.string.buyer_cancel_order_tips), getString(R.string.base_ok),
                                getString(R.string.base_cancel), new DialogActionListener() {
                                    @Override
                                    public void onPositiveClick(AlertDialogFragment fragment, View v) {
                                        attachPresenter();
                                    }

                                    // The negative button does nothing, so the screen stays open
                                    // with the current reason and remarks.
                                    @Override
                                    public void onNegativeClick(AlertDialogFragment fragment, View v) {

                                    }
                                }, getSupportFragmentManager(), "cancel_order");

                        break;
                    case 1:
                        AlertDialogHelper.instance.showDialogWithOkCancel(
                                "", getString(R.string.seller_cancel_order_tips), getString(R.string.base_ok),
                                getString(R.string.base_cancel), new DialogActionListener() {
                                    @Override
                                    public void onPositiveClick(AlertDialogFragment fragment, View v) {
                                        attachPresenter();
                                    }

                                    @Override
                                    public void onNegativeClick(AlertDialogFragment fragment, View v) {

                                    }
                                }, getSupportFragmentManager(), "cancel_order");
                        break;
                }
                break;
        }


    }

    /**
     * 请求取消订单原因
     */
    public void requestCancelReasons() {
        // Fetches the cancel reasons for this order from the buyer or seller endpoint, tagged 0,
        // which is the value showResult parses as a CancelOrderReasonEntity.
        Map<String, Object> t = new HashMap<>();
        t.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        t.put("foster_order_id", fosterOrderId);
        ApiClient.prepareRequest("3.4.0",
                (cancelOrderType == 0) ? "FosterBuyerOrder/cancel_reason_list" : "FosterSellerOrder/cancel_reason_list",
                t);
        ((MobileAttributionPresenterImpl) presenter).submitAttribution(t, 0);
    }

    public void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        adapter = new CancelOrderAdapter();
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        // Single-choice selection: the tapped row is checked and every other row unchecked. In a
        // list of four with position 2 tapped, rows 0, 1 and 3 get is_check false, row 2 gets
        // true, and reasonId becomes row 2's reason_id. The lambda's adapter parameter shadows the
        // field.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            List<CancelOrderReasonEntity.ListBean> list = adapter.getData();
            for (int i = 0; i < list.size(); i++) {
                CancelOrderReasonEntity.ListBean t = list.get(i);
                if (i == position) {
                    reasonId = t.getReason_id();
                    t.setIs_check(true);
                } else {
                    t.setIs_check(false);
                }
            }
            // A full refresh redraws both the newly checked row and the one that was checked
            // before.
            adapter.notifyDataSetChanged();
        });

    }

    /**
     * Target of both toolbar click listeners set up by the view binding.
     */
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.ib_toolbar_left:
                super.onBackPressed();
                break;
            case R.id.bt_toolbar_right:
                // detachPresenter is gated by PetUtils.isIntervalElapsed(1000), so quick repeated
                // taps on the confirm button are filtered by that check.
                if (PetUtils.getInstance().isIntervalElapsed(1000)) {
                    detachPresenter();
                }
                break;

        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showResult(String json, int apiType) {
        // Dispatches on the tag each request was sent with: 0 for the reason list, 1 for the
        // cancel result.
        switch (apiType) {
            case 0:
                CancelOrderReasonEntity cancelOrderReasonEntity = GsonHolder.getGson().fromJson(json, CancelOrderReasonEntity.class);
                // A nonzero code leaves the list empty, so no reason can be chosen and the confirm
                // button only shows the toast.
                if (cancelOrderReasonEntity.getCode() == 0) {
                    adapter.setNewData(cancelOrderReasonEntity.getList());
                }
                break;

            case 1:
                BaseBean baseBean = GsonHolder.getGson().fromJson(json, BaseBean.class);
                // The server message is shown for both success and failure.
                ToastUtils.showLong(baseBean.getMessage());
                if (baseBean.getCode() == 0) {
                    // On code 0, OrderRefreshEvent goes out on the default EventBus, and then this
                    // screen closes.
                    EventBus.getDefault().post(new OrderRefreshEvent());
                    finish();
                }
                break;

        }

    }
}
