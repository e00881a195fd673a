/*
 * Binds one cancellation reason per row, showing its name and a yellow circle icon when the reason
 * is checked, or a plain circle otherwise.
 */
package net.galsabex.pet.ui.foster.order.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.CancelOrderReasonEntity;

public class CancelOrderAdapter extends BaseQuickAdapter<CancelOrderReasonEntity.ListBean, CancelOrderAdapter.CancelOrderViewHolder> {

    public CancelOrderAdapter() {
        super(R.layout.item_cancel_order);
    }

    @Override
    protected void convert(CancelOrderViewHolder helper, CancelOrderReasonEntity.ListBean item) {
        // Only display is handled here; the checked flag is read from the item and never changed,
        // so the icon follows whatever the caller last stored in each entry.
        helper.setText(R.id.tv, item.getName());
        ImageView circleIV = helper.getView(R.id.iv);

        circleIV.setImageResource(item.isIs_check() ? R.mipmap.circle_yellow : R.mipmap.circle);
    }

    class CancelOrderViewHolder extends BaseViewHolder {

        public CancelOrderViewHolder(View view) {

            super(view);
        }
    }
}
