/*
 * Shows one operation label per item in a row of buttons; the text itself is the whole item.
 */
package net.galsabex.pet.ui.foster.order.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;

public class OrderOperationAdapter extends BaseQuickAdapter<String, OrderOperationAdapter.OrderOperationViewHolder> {

    public OrderOperationAdapter() {
        super(R.layout.item_order_operation);
    }

    @Override
    protected void convert(OrderOperationViewHolder helper, String item) {
        // Callers read the tapped label back from getData() by position, so the text set here is
        // also the value they compare.
        helper.setText(R.id.tv, item);
    }

    class OrderOperationViewHolder extends BaseViewHolder {

        public OrderOperationViewHolder(View view) {
            super(view);
        }
    }

}
