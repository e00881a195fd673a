/*
 * Binds each foster order row in the same way as the family order list, with a different set of
 * buttons per state. The avatar, nickname, state name and currency-prefixed total are set first.
 * Then the pet, extra service and operation lists are filled, each with a new adapter per bind and
 * hidden when empty. Operation taps post a Message to the constructor's Handler with the label as
 * obj and the order in a bundle. The extra cancel-state label is shown only when
 * Is_24_show_cancel_button is non-zero.
 */
package net.galsabex.pet.ui.foster.order.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.BaseApplication;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.util.Arrays;
import java.util.List;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.FosterCusServiceBean;
import net.galsabex.pet.bean.FosterOrderEntity;
import net.galsabex.pet.bean.FosterSysServiceBean;

public class FosterOrderAdapter extends BaseQuickAdapter<FosterOrderEntity.ListBean, FosterOrderAdapter.FosterOrderViewHolder> {
    /**
     * Set once by the constructor; every row's operation listener sends its Message here, so the
     * owning screen gets all button taps through this single Handler.
     */
    private Handler handler;

    public FosterOrderAdapter(Handler handler) {
        super(R.layout.item_foster_order);
        this.handler = handler;
    }

    @Override
    protected void convert(FosterOrderViewHolder holder, FosterOrderEntity.ListBean item) {
        ImageLoaderFactory.Companion.create(mContext).loadImage(item.getUser_info().getAvatar(), (ImageView) holder.getView(R.id.avatar_iv));
        // setGone shows the view when the condition is true, so a flag of 1 shows the label and 0
        // hides it.
        holder.setGone(R.id.cancel_foster_state_tv, item.getIs_24_show_cancel_button() != 0);
        holder.setText(R.id.nick_name_tv, item.getUser_info().getNick_name());
        holder.setText(R.id.foster_order_state_name_tv, item.getFoster_order_state_name());
        holder.setText(R.id.foster_order_total_price_tv, BaseApplication.instance.getString(R.string.renminbi).concat(item.getFoster_order_total_price()));
        RecyclerView petListRV = holder.getView(R.id.pet_list_rv);
        RecyclerView otherServicesListRV = holder.getView(R.id.other_services_list_rv);
        RecyclerView orderOperationRV = holder.getView(R.id.order_operation_rv);
        // Touches on the nested pet and services lists are forwarded to the row layout, so the
        // row's registered click target still reacts when the finger lands on a nested list.
        petListRV.setOnTouchListener((view, motionEvent) -> holder.getView(R.id.layout).onTouchEvent(motionEvent));
        otherServicesListRV.setOnTouchListener((view, motionEvent) -> holder.getView(R.id.layout).onTouchEvent(motionEvent));
        loadPetList(petListRV, item.getPet_list(), item.getFoster_order_state());
        loadOtherServices(otherServicesListRV, item.getOther_services_list());
        loadOperations(orderOperationRV, item);
    }

    /**
     * Builds the pet list with order type 1, the value FosterOrderSysAdapter passes as order_type
     * when opening the policy screen; an empty list hides the view.
     */
    public void loadPetList(RecyclerView recyclerView, List<FosterSysServiceBean> data, int state) {
        if (data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            BaseQuickAdapter<FosterSysServiceBean, FosterOrderSysAdapter.FosterOrderSysViewHolder> petAdapter = new FosterOrderSysAdapter(state, 1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(petAdapter);
            petAdapter.setNewData(data);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden when there are no extra services; otherwise a fresh FosterOrderCusAdapter is attached
     * with a vertical LinearLayoutManager.
     */
    public void loadOtherServices(RecyclerView recyclerView, List<FosterCusServiceBean> data) {
        if (data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            BaseQuickAdapter<FosterCusServiceBean, FosterOrderCusAdapter.FosterOrderCusViewHolder> otherServicesAdapter = new FosterOrderCusAdapter();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(otherServicesAdapter);
            otherServicesAdapter.setNewData(data);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses buttons by order state. State 1 and 4 give cancel, 2 gives delete, 3 gives cancel
     * plus payment, 5 gives cancel only when Is_24_show_cancel_button is 1, and 6 gives comment
     * when Foster_order_is_evaluate is 0 or delete when it is 1. Anything else leaves operations
     * null, so the button row is hidden.
     */
    public void loadOperations(RecyclerView recyclerView, FosterOrderEntity.ListBean order) {
        List<String> operations = null;
        switch (order.getFoster_order_state()) {
            case 1:
                operations = Arrays.asList(App.getApplication().getString(R.string.cancel_order));
                break;
            case 2:
                operations = Arrays.asList(App.getApplication().getString(R.string.del_order));
                break;
            case 3:
                operations = Arrays.asList(App.getApplication().getString(R.string.cancel_order), App.getApplication().getString(R.string.go_payment));
                break;
            case 4:
                operations = Arrays.asList(App.getApplication().getString(R.string.cancel_order));
                break;
            case 5:
                switch (order.getIs_24_show_cancel_button()) {
                    case 0:
                        // With flag 0 no label list is built, so the null check below also hides
                        // the row.
                        recyclerView.setVisibility(View.GONE);
                        break;
                    case 1:
                        operations = Arrays.asList(App.getApplication().getString(R.string.cancel_order));
                        break;
                }
                break;
            case 6:
                switch (order.getFoster_order_is_evaluate()) {
                    case 0:
                        operations = Arrays.asList(App.getApplication().getString(R.string.go_comment));
                        break;
                    case 1:
                        //已评价
                        operations = Arrays.asList(App.getApplication().getString(R.string.del_order));
                        break;
                }
                break;
        }
        if (operations != null) {
            OrderOperationAdapter orderOperationAdapter = new OrderOperationAdapter();
            LinearLayoutManager orderOperationLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(orderOperationLayoutManager);
            recyclerView.setAdapter(orderOperationAdapter);
            orderOperationAdapter.setNewData(operations);
            // The listener reads the label from the adapter's data by position, and what stays 0,
            // so the receiver can tell the buttons apart only by their label text.
            orderOperationAdapter.setOnItemClickListener((adapter, view, position) -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", order);
                Message message = new Message();
                message.what = 0;
                message.obj = orderOperationAdapter.getData().get(position);
                message.setData(bundle);
                handler.sendMessage(message);
            });
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The row layout and avatar are child click targets; their taps reach the adapter's item-child
     * click listener.
     */
    class FosterOrderViewHolder extends BaseViewHolder {

        public FosterOrderViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.layout);
            addOnClickListener(R.id.avatar_iv);
        }
    }
}
