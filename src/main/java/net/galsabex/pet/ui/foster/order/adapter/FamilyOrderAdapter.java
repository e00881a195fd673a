/*
 * Binds each family order row. It loads the user's avatar and nickname, the state name and the
 * total price after the currency string, then fills three nested RecyclerViews for pets, extra
 * services and operation buttons. Each nested list gets a new layout manager and adapter on every
 * bind, and is hidden when it has nothing to show. Tapping an operation button posts a Message to
 * the Handler given at construction, carrying the tapped label and the whole order, so the screen
 * that owns the Handler acts on it.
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
import net.galsabex.pet.bean.FamilyOrderEntity;
import net.galsabex.pet.bean.FosterCusServiceBean;
import net.galsabex.pet.bean.FosterSysServiceBean;

public class FamilyOrderAdapter extends BaseQuickAdapter<FamilyOrderEntity.ListBean, FamilyOrderAdapter.FamilyOrderViewHolder> {
    /**
     * Set once by the constructor and shared by every row's button listener; it receives one
     * Message per operation tap.
     */
    private Handler handler;

    public FamilyOrderAdapter(Handler handler) {
        super(R.layout.item_family_order);
        this.handler = handler;
    }

    @Override
    protected void convert(FamilyOrderViewHolder holder, FamilyOrderEntity.ListBean item) {
        ImageLoaderFactory.Companion.create(mContext).loadImage(item.getUser_info().getAvatar(), (ImageView) holder.getView(R.id.avatar_iv));
        holder.setText(R.id.nick_name_tv, item.getUser_info().getNick_name());
        holder.setText(R.id.foster_order_state_name_tv, item.getFoster_order_state_name());
        holder.setText(R.id.foster_order_total_price_tv, BaseApplication.instance.getString(R.string.renminbi).concat(item.getFoster_order_total_price()));
        RecyclerView petListRV = holder.getView(R.id.pet_list_rv);
        RecyclerView otherServicesListRV = holder.getView(R.id.other_services_list_rv);
        RecyclerView orderOperationRV = holder.getView(R.id.order_operation_rv);
        // Forwards touches on the nested pet list to the row's layout view and returns its result,
        // so touches over the list still reach the row layout, which the holder registers as a
        // click target; the next line does the same for the services list.
        petListRV.setOnTouchListener((view, motionEvent) -> holder.getView(R.id.layout).onTouchEvent(motionEvent));
        otherServicesListRV.setOnTouchListener((view, motionEvent) -> holder.getView(R.id.layout).onTouchEvent(motionEvent));
        // The order state goes to the pet adapter so it can decide whether to show the policy
        // entry.
        loadPetList(petListRV, item.getPet_list(), item.getFoster_order_state());
        loadOtherServices(otherServicesListRV, item.getOther_services_list());
        loadOperations(orderOperationRV, item);
    }

    /**
     * An empty list hides the view. Otherwise a FosterOrderSysAdapter is built with order type 0,
     * which that adapter passes on as the order_type extra when the policy entry is opened.
     */
    public void loadPetList(RecyclerView recyclerView, List<FosterSysServiceBean> data, int state) {
        if (data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            BaseQuickAdapter<FosterSysServiceBean, FosterOrderSysAdapter.FosterOrderSysViewHolder> petAdapter = new FosterOrderSysAdapter(state, 0);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(petAdapter);
            petAdapter.setNewData(data);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as loadPetList for the extra services: the view is hidden when the list is
     * empty, and otherwise a new FosterOrderCusAdapter is attached in a vertical list.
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
     * Maps the order state to button labels. State 1 gives contact and cancel, 2 gives delete, 4
     * gives contact, cancel and confirm, and 5 gives end when Is_24_show_cancel_button is 0 or
     * cancel when it is 1. Any other state, or any other value of that flag, leaves the list null,
     * and the button row is hidden.
     */
    public void loadOperations(RecyclerView recyclerView, FamilyOrderEntity.ListBean order) {
        List<String> operations = null;
        switch (order.getFoster_order_state()) {
            case 1:
                operations = Arrays.asList(App.getApplication().getString(R.string.contact_pet_master), App.getApplication().getString(R.string.cancel_order));
                break;
            case 2:
                operations = Arrays.asList(App.getApplication().getString(R.string.del_order));
                break;
            case 4:
                operations = Arrays.asList(App.getApplication().getString(R.string.contact_pet_master), App.getApplication().getString(R.string.cancel_order), App.getApplication().getString(R.string.confirm_of_order));
                break;
            case 5:
                switch (order.getIs_24_show_cancel_button()) {
                    case 0:
                        operations = Arrays.asList(App.getApplication().getString(R.string.end_order));
                        break;
                    case 1:
                        operations = Arrays.asList(App.getApplication().getString(R.string.cancel_order));
                        break;
                }
                break;
        }
        if (operations != null) {
            OrderOperationAdapter orderOperationAdapter = new OrderOperationAdapter();
            // Horizontal layout so the buttons sit side by side in one row.
            LinearLayoutManager orderOperationLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(orderOperationLayoutManager);
            recyclerView.setAdapter(orderOperationAdapter);
            orderOperationAdapter.setNewData(operations);
            // what is always 0, so the label text in obj is the only thing that tells which button
            // was tapped; the order travels serialized in the bundle under the key "order".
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
     * Registers the row layout and the avatar as child click targets, so their taps arrive through
     * the adapter's item-child click listener and not through the item click listener.
     */
    class FamilyOrderViewHolder extends BaseViewHolder {

        public FamilyOrderViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.layout);
            addOnClickListener(R.id.avatar_iv);
        }
    }
}
