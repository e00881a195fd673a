/*
 * Edits two service lists in place. The loaded answer fills two adapters. Taps either flip is_use
 * or open a name-and-price dialog whose callback writes into the same bean. Saving reads both
 * adapters back, so it sends what is currently on screen. All services go into one JSON array
 * under "service", system ones first and custom ones after, using this screen's own load and save
 * URLs.
 */
package net.galsabex.pet.ui.foster.apply;

import android.widget.CheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.FosterServiceEditEntity;
import net.galsabex.pet.bean.FosterServiceEntity;
import net.galsabex.pet.ui.dialog.FosterServiceDialogFragment;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * 寄养服务: the platform's services (system_list) and the family's own ones (other_list), each
 * switched on or off with its price; own services are added and edited in
 * FosterServiceDialogFragment. Saving sends them all as FosterServiceEditEntity rows.
 */
public class FosterServiceActivity extends FosterFieldActivity {

    RecyclerView system_service_rv;

    RecyclerView custom_service_rv;

    /**
     * The adapters hold the row beans. Edits change these beans directly, and putFields reads them
     * back.
     */
    private final SystemServiceAdapter systemAdapter = new SystemServiceAdapter();

    private final OtherServiceAdapter otherAdapter = new OtherServiceAdapter();

    @Override
    protected void initViews() {
        super.initViews();
        system_service_rv = findViewById(R.id.system_service_rv);
        custom_service_rv = findViewById(R.id.custom_service_rv);
        findViewById(R.id.tv_service_add).setOnClickListener(v -> editOtherService(-1));

        system_service_rv.setLayoutManager(new LinearLayoutManager(this));
        system_service_rv.setNestedScrollingEnabled(false);
        system_service_rv.setAdapter(systemAdapter);
        // The checkbox flips is_use between 0 and 1; for example, 1 becomes 0. A price tap opens
        // the dialog, and only the returned price is kept, so a platform service keeps its name.
        systemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FosterServiceEntity.SystemListBean item = systemAdapter.getData().get(position);
            if (view.getId() == R.id.cb_service_choose) {
                item.setIs_use(item.getIs_use() == 1 ? 0 : 1);
                // Redraws the whole list so the checkbox and price show the bean's new values.
                systemAdapter.notifyDataSetChanged();
            } else {
                new FosterServiceDialogFragment(item.getPet_service_name(), item.getPrice(), (name, price) -> {
                    item.setPrice(price);
                    systemAdapter.notifyDataSetChanged();
                }).show(getSupportFragmentManager(), "system_service");
            }
        });

        custom_service_rv.setLayoutManager(new LinearLayoutManager(this));
        custom_service_rv.setNestedScrollingEnabled(false);
        custom_service_rv.setAdapter(otherAdapter);
        // Taps on the name or the price both open the editor for the custom service at that row.
        otherAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FosterServiceEntity.OtherListBean item = otherAdapter.getData().get(position);
            if (view.getId() == R.id.cb_service_choose) {
                item.setIs_use(item.getIs_use() == 1 ? 0 : 1);
                otherAdapter.notifyDataSetChanged();
            } else {
                editOtherService(position);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_foster_service;
    }

    @Override
    protected int getTitleRes() {
        return R.string.foster_service;
    }

    @Override
    protected String getLoadUrl() {
        return "FosterFamily/service_list";
    }

    @Override
    protected String getSaveUrl() {
        return "FosterFamily/edit_service";
    }

    /**
     * position -1 adds a new own service (switched on), otherwise edits the one at position.
     */
    private void editOtherService(int position) {
        // The item is captured before the dialog opens. With position -1 it is null and the
        // callback creates a new bean, appends it, switches it on and sets its number to 1.
        // Otherwise the callback overwrites the existing bean's name and price.
        FosterServiceEntity.OtherListBean item = position < 0 ? null : otherAdapter.getData().get(position);
        // Adding opens the dialog with an empty name and price.
        new FosterServiceDialogFragment(item == null ? "" : item.getPet_service_name(), item == null ? "" : item.getPrice(), (name, price) -> {
            FosterServiceEntity.OtherListBean service = item;
            if (service == null) {
                service = new FosterServiceEntity.OtherListBean();
                service.setIs_use(1);
                service.setNumber(1);
                otherAdapter.addData(service);
            }
            service.setPet_service_name(name);
            service.setPrice(price);
            otherAdapter.notifyDataSetChanged();
        }).show(getSupportFragmentManager(), "other_service");
    }

    /**
     * Saves every service of both lists.
     */
    @Override
    protected boolean putFields(Map<String, Object> params) {
        // Every service is sent, and those switched off go with is_use 0. This method always
        // returns true, so the save is never refused here.
        List<FosterServiceEditEntity> services = new ArrayList<>();
        for (FosterServiceEntity.SystemListBean item : systemAdapter.getData()) {
            services.add(new FosterServiceEditEntity(item.getFoster_service_id(), item.getType(), item.getNumber(), item.getPrice(), item.getIs_use(), item.getPet_service_name()));
        }
        for (FosterServiceEntity.OtherListBean item : otherAdapter.getData()) {
            services.add(new FosterServiceEditEntity(item.getFoster_service_id(), item.getType(), item.getNumber(), item.getPrice(), item.getIs_use(), item.getPet_service_name()));
        }
        // The list is serialized by GsonUtils.toJson3 and sent under the single "service" key.
        params.put("service", GsonUtils.toJson3(services));
        return true;
    }

    @Override
    protected void showLoaded(String result) {
        FosterServiceEntity entity = GsonHolder.getGson().fromJson(result, FosterServiceEntity.class);
        // A non-zero code leaves both lists as they were.
        if (entity.getCode() != 0) {
            return;
        }
        // Either list is null when its key is missing.
        systemAdapter.setNewData(entity.getSystem_list() == null ? new ArrayList<>() : entity.getSystem_list());
        otherAdapter.setNewData(entity.getOther_list() == null ? new ArrayList<>() : entity.getOther_list());
    }

    static class SystemServiceAdapter extends BaseQuickAdapter<FosterServiceEntity.SystemListBean, BaseViewHolder> {

        SystemServiceAdapter() {
            super(R.layout.foster_item_edit_service);
        }

        @Override
        protected void convert(BaseViewHolder helper, FosterServiceEntity.SystemListBean item) {
            ((CheckBox) helper.getView(R.id.cb_service_choose)).setChecked(item.getIs_use() == 1);
            // A weight, when present, follows the name after a space. For example, name "A" and
            // weight "B" show as "A B".
            helper.setText(R.id.tv_service_name, item.getWeight() == null ? item.getPet_service_name() : item.getPet_service_name() + " " + item.getWeight());
            helper.setText(R.id.tv_service_price, mContext.getString(R.string.renminbi) + item.getPrice());
            // Only the checkbox and the price react to taps, so a platform service's name cannot
            // be opened for editing.
            helper.addOnClickListener(R.id.cb_service_choose, R.id.tv_service_price);
        }
    }

    static class OtherServiceAdapter extends BaseQuickAdapter<FosterServiceEntity.OtherListBean, BaseViewHolder> {

        OtherServiceAdapter() {
            super(R.layout.foster_item_edit_service);
        }

        @Override
        protected void convert(BaseViewHolder helper, FosterServiceEntity.OtherListBean item) {
            ((CheckBox) helper.getView(R.id.cb_service_choose)).setChecked(item.getIs_use() == 1);
            helper.setText(R.id.tv_service_name, item.getPet_service_name());
            helper.setText(R.id.tv_service_price, mContext.getString(R.string.renminbi) + item.getPrice());
            // The name is clickable here as well, so a custom service can be renamed from either
            // its name or its price.
            helper.addOnClickListener(R.id.cb_service_choose, R.id.tv_service_name, R.id.tv_service_price);
        }
    }
}
