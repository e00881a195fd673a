/*
 * Binds one optional service row with a quantity stepper. It hides the divider on the first row
 * and shows the name, the total price and the current count. It greys out the add or reduce
 * control at the limit or at zero. The reduce and add views are child click targets, so count
 * changes are handled by whoever listens to the adapter's child clicks.
 */
package net.galsabex.pet.ui.foster.order.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.OtherServiceEntity;

public class OtherServiceAdapter extends BaseQuickAdapter<OtherServiceEntity, OtherServiceAdapter.OtherServiceViewHolder> {

    public OtherServiceAdapter() {
        super(R.layout.item_other_service);
    }

    @Override
    protected void convert(OtherServiceViewHolder helper, OtherServiceEntity item) {

        // setGone shows the divider only when the position is not 0, so the first row has no line
        // above it.
        helper.setGone(R.id.line, helper.getAdapterPosition() != 0);
        helper.setText(R.id.pet_service_name_tv, item.getPet_service_name());
        // The total is the unit price times max_number, after the currency string, so a price of
        // 15 with a count of 2 gives a total of 30.
        helper.setText(R.id.price_tv, new StringBuilder().append(App.getApplication().getString(R.string.renminbi)).append(item.getPrice() * item.getMax_number()).toString());
        helper.setText(R.id.number_tv, String.valueOf(item.getMax_number()));

        AppCompatTextView addTv = helper.getView(R.id.add_tv);
        AppCompatTextView reduceTv = helper.getView(R.id.reduce_tv);

        // At the limit, add takes the base_line color and reduce takes base_g_0. If the limit is
        // 0, both checks match and the zero branch, applied second, decides the colors.
        if (item.getMax_number() == item.getLimit_max_number()) {
            addTv.setTextColor(App.getApplication().getResources().getColor(R.color.base_line));
            reduceTv.setTextColor(App.getApplication().getResources().getColor(R.color.base_g_0));
        }
        if (item.getMax_number() == 0) {
            addTv.setTextColor(App.getApplication().getResources().getColor(R.color.base_g_0));
            reduceTv.setTextColor(App.getApplication().getResources().getColor(R.color.base_line));
        }
    }

    class OtherServiceViewHolder extends BaseViewHolder {

        public OtherServiceViewHolder(View view) {
            super(view);
            // Registered as child clicks so the adapter's item-child click listener receives which
            // button was tapped along with the row position.
            addOnClickListener(R.id.reduce_tv);
            addOnClickListener(R.id.add_tv);
        }
    }
}
