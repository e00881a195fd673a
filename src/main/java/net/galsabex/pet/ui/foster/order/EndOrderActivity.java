/*
 * Lets a seller end a foster order early and settle it. On open, initData calls detachPresenter,
 * which requests the early-end info tagged 0. showResult then fills in the tips, actual days and
 * actual price, computes a total, and lists the order's other services with minus and plus
 * steppers, each capped at the count the server returned. The OK button, once past a throttle,
 * reaches attachPresenter, which shows a confirmation dialog and, on confirm, sends the adjusted
 * service counts as JSON tagged 1. A code 0 reply posts OrderRefreshEvent and closes the screen.
 */
package net.galsabex.pet.ui.foster.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.EndOrderEntity;
import net.galsabex.pet.bean.EndOrderParameterEntity;
import net.galsabex.pet.bean.OtherServiceEntity;
import net.galsabex.pet.event.OrderRefreshEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.dialog.DialogActionListener;
import net.galsabex.pet.ui.foster.order.adapter.OtherServiceAdapter;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * @Des 提前结束结算
 */
public class EndOrderActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    /**
     * These views are assigned by EndOrderActivity_ViewBinding; rv is bound to the
     * other_service_rv layout id.
     */
    TextView tv_toolbar_title;
    AppCompatTextView tips_tv;
    AppCompatTextView actual_days_tv;
    AppCompatTextView actual_price_tv;
    AppCompatTextView enjoyed_service_tv;
    RecyclerView rv;
    AppCompatTextView total_price_tv;

    private EndOrderActivity activity;
    /**
     * Stays null when the server returns no other services, and the submit path checks for that.
     */
    private OtherServiceAdapter otherServiceAdapter;//其他服务适配器
    /**
     * Set by the info reply; calculateTotalPrice reads its actual price, so a total can only be
     * computed after that reply has arrived.
     */
    private EndOrderEntity endOrderEntity;//提前结束订单费用信息
    private int fosterOrderId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_end_order;
    }

    @Override
    protected void initViews() {
        activity = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        //初始化传值
        Intent intent = getIntent();
        // A missing extra falls back to order id 0.
        fosterOrderId = intent.getIntExtra("foster_order_id", 0);
        tv_toolbar_title.setText(getString(R.string.end_order));
        // Despite its name, detachPresenter sends the early-end info request here.
        detachPresenter();
    }

    /**
     * Shows the confirmation dialog; nothing is sent unless its positive button is pressed.
     */
    public void attachPresenter() {
        AlertDialogHelper.instance.showDialogWithOkCancel(
                "", getString(R.string.end_order_tips), getString(R.string.confirm_complete),
                getString(R.string.base_cancel), new DialogActionListener() {
                    @Override
                    public void onPositiveClick(AlertDialogFragment fragment, View v) {
                        Map<String, Object> t = new HashMap<>();
                        t.put("auth_token", SPUtils.getInstance().getString("auth_token"));
                        t.put("foster_order_id", fosterOrderId);
                        // With no other services, the field is sent as an empty string rather than
                        // left out.
                        String otherServices = "";
                        if (otherServiceAdapter != null && otherServiceAdapter.getData().size() > 0) {
                            List<OtherServiceEntity> otherServiceEntities = otherServiceAdapter.getData();
                            // The counts sent are the current stepper values, not the ones the
                            // server first returned.
                            List<EndOrderParameterEntity> endOrderParameterEntities = buildParameterList(otherServiceEntities);
                            otherServices = GsonUtils.toJson3(endOrderParameterEntities);
                        }
                        t.put("foster_order_services_other_list", otherServices);
                        ApiClient.prepareRequest("3.4.0", "FosterSellerOrder/confirm_finish_order", t);
                        ((MobileAttributionPresenterImpl) presenter).submitAttribution(t, 1);
                    }

                    @Override
                    public void onNegativeClick(AlertDialogFragment fragment, View v) {

                    }
                }, getSupportFragmentManager(), "end_order");
    }

    /**
     * 请求提前结束订单信息
     */
    public void detachPresenter() {
        // Requests the early-end settlement info for this order from the seller endpoint, tagged
        // 0, which is the value showResult parses as an EndOrderEntity.
        Map<String, Object> t = new HashMap<>();
        t.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        t.put("foster_order_id", fosterOrderId);
        ApiClient.prepareRequest("3.4.0", "FosterSellerOrder/early_order_end_info", t);
        ((MobileAttributionPresenterImpl) presenter).submitAttribution(t, 0);
    }

    /***
     * 创建参数集
     */
    public List<EndOrderParameterEntity> buildParameterList(List<OtherServiceEntity> otherServiceEntities) {
        // Maps each service to its foster_order_services_id and current max_number in list order;
        // an empty input gives an empty list.
        List<EndOrderParameterEntity> endOrderParameterEntities = new ArrayList<>();
        for (OtherServiceEntity otherService : otherServiceEntities) {
            EndOrderParameterEntity endOrderParameterEntity = new EndOrderParameterEntity(otherService.getFoster_order_services_id(),
                    otherService.getMax_number());
            endOrderParameterEntities.add(endOrderParameterEntity);
        }
        return endOrderParameterEntities;
    }

    /**
     * 计算总费用
     * 实际费用和其他服务费用
     */
    public float calculateTotalPrice(List<OtherServiceEntity> otherServiceEntities) {
        // Starts from the actual price string parsed as a float and adds price times count for
        // each service. For an actual price of "100.5", one service at 20 with count 2 and one at
        // 10 with count 1, the total is 100.5 + 40 + 10 = 150.5. A price string that is not a
        // number makes parseFloat throw NumberFormatException.
        float total_price = Float.parseFloat(endOrderEntity.getInfo().getActual_price());
        for (OtherServiceEntity otherService : otherServiceEntities) {
            total_price += otherService.getPrice() * otherService.getMax_number();
        }

        return total_price;
    }

    /**
     * 设置其他服务
     */
    public void showOtherServices(List<OtherServiceEntity> otherServiceEntities) {
        // Each service's original count is copied into limit_max_number before display, so the
        // plus button can never raise a count above what the server returned.
        if (otherServiceEntities.size() > 0) {
            for (OtherServiceEntity otherServiceEntity : otherServiceEntities) {
                otherServiceEntity.setLimit_max_number(otherServiceEntity.getMax_number());
            }
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            // A new adapter is created on each call and replaces any earlier one on rv.
            otherServiceAdapter = new OtherServiceAdapter();
            rv.setLayoutManager(manager);
            rv.setAdapter(otherServiceAdapter);
            otherServiceAdapter.setNewData(otherServiceEntities);
            // Handles each row's minus and plus buttons, keeping the count between 0 and
            // limit_max_number. With limit 3 and count 3, plus does nothing and minus gives 2; at
            // 0, minus does nothing.
            otherServiceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                OtherServiceEntity otherServiceEntity = (OtherServiceEntity) otherServiceAdapter.getData().get(position);
                int num = otherServiceEntity.getMax_number();
                switch (view.getId()) {
                    case R.id.reduce_tv:
                        if (num > 0) {
                            num--;
                            otherServiceEntity.setMax_number(num);
                            otherServiceAdapter.notifyItemChanged(position);
                        }
                        break;

                    case R.id.add_tv:
                        if (num < otherServiceEntity.getLimit_max_number()) {
                            num++;
                            otherServiceEntity.setMax_number(num);
                            otherServiceAdapter.notifyItemChanged(position);
                        }
                        break;
                }

                // The total is rewritten after every tap, even when the count was already at a
                // bound and did not change.
                total_price_tv.setText(new StringBuilder(getString(R.string.renminbi)).append(calculateTotalPrice(otherServiceAdapter.getData())).toString());
            });
        } else {
            // With no services, the header and the list are hidden, and otherServiceAdapter stays
            // null.
            enjoyed_service_tv.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
        }
    }

    void onclick(View v) {
        switch (v.getId()) {
            case R.id.ib_toolbar_left:
                super.onBackPressed();
                break;
            case R.id.ok:
                // The confirmation flow starts only when PetUtils.isIntervalElapsed(1000) returns
                // true.
                if(PetUtils.getInstance().isIntervalElapsed(1000)){
                    attachPresenter();
                }
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showResult(String json, int apiType) {
        switch (apiType) {
            case 0:
                // Stored even when the code is nonzero, but the views are filled only on code 0.
                endOrderEntity = GsonHolder.getGson().fromJson(json, EndOrderEntity.class);
                if (endOrderEntity.getCode() == 0) {
                    tips_tv.setText(endOrderEntity.getInfo().getTips());
                    actual_days_tv.setText(new StringBuilder(String.valueOf(endOrderEntity.getInfo().getActual_days())).append(getString(R.string.day)).toString());
                    actual_price_tv.setText(new StringBuilder(getString(R.string.renminbi)).append(endOrderEntity.getInfo().getActual_price()).toString());
                    // This first total uses the server counts, which are the same values the
                    // steppers start from.
                    total_price_tv.setText(new StringBuilder(getString(R.string.renminbi)).append(calculateTotalPrice(endOrderEntity.getInfo().getOther_service())).toString());
                    showOtherServices(endOrderEntity.getInfo().getOther_service());

                }
                break;

            case 1:
                BaseBean baseBean = GsonHolder.getGson().fromJson(json, BaseBean.class);
                // The server message is shown for success and failure alike; on code 0,
                // OrderRefreshEvent goes out on the default EventBus and the screen finishes.
                ToastUtils.showLong(baseBean.getMessage());
                if (baseBean.getCode() == 0) {
                    EventBus.getDefault().post(new OrderRefreshEvent());
                    finish();
                }
                break;

        }
    }
}
