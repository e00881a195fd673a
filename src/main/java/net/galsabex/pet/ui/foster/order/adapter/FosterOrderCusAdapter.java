/*
 * Binds one custom extra service of a foster order: its name, its unit price after the currency
 * string, and its day count after the base_x string.
 */
package net.galsabex.pet.ui.foster.order.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.BaseApplication;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.FosterCusServiceBean;

public class FosterOrderCusAdapter extends BaseQuickAdapter<FosterCusServiceBean, FosterOrderCusAdapter.FosterOrderCusViewHolder> {

    public FosterOrderCusAdapter() {
        super(R.layout.item_foster_order_cus_service);
    }

    @Override
    protected void convert(FosterOrderCusViewHolder holder, FosterCusServiceBean item) {
        holder.setText(R.id.foster_order_services_other_name_tv, item.getFoster_order_services_other_name());
        holder.setText(R.id.foster_order_services_unit_price_tv, BaseApplication.instance.getString(R.string.renminbi).concat(item.getFoster_order_services_unit_price()));
        // The day count is converted with String.valueOf before concatenation, so a value of 3 is
        // appended as the text "3".
        holder.setText(R.id.foster_order_services_days_tv, BaseApplication.instance.getString(R.string.base_x).concat(String.valueOf(item.getFoster_order_services_days())));
    }

    class FosterOrderCusViewHolder extends BaseViewHolder {

        public FosterOrderCusViewHolder(View view) {

            super(view);
        }
    }
}
