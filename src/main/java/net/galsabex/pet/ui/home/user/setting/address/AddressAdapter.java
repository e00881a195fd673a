/*
 * Shows one row per district, with its name in R.id.address, for the location picker.
 */
package net.galsabex.pet.ui.home.user.setting.address;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.AddressEntity;

public class AddressAdapter extends BaseQuickAdapter<AddressEntity.DataBean, AddressAdapter.AddressViewHolder> {


    public AddressAdapter() {
        super(R.layout.item_address);
    }

    @Override
    protected void convert(AddressViewHolder helper, AddressEntity.DataBean item) {
        helper.setText(R.id.address, item.getDistrict_name());
    }

    class AddressViewHolder extends BaseViewHolder {

        public AddressViewHolder(View view) {
            super(view);
            // Registering the child click makes taps on the name reach the activity's item-child
            // click listener, together with the row position.
            addOnClickListener(R.id.address);
        }
    }
}
