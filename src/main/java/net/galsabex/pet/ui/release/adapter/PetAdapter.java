/*
 * Binds pet entries to the item_pet row: each row shows the pet image, its name, and a check mark
 * that appears only for checked entries. The custom holder makes the image a child-click target,
 * so taps on it arrive through the adapter's item-child-click listener.
 */
package net.galsabex.pet.ui.release.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.image.ImageLoaderFactory;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.PetEntity;

public class PetAdapter extends BaseQuickAdapter<PetEntity.ListBean, PetAdapter.PetViewHolder> {

    public PetAdapter() {
        super(R.layout.item_pet);

    }

    @Override
    protected void convert(PetViewHolder helper, PetEntity.ListBean item) {
        // Visibility is set in both branches because a recycled row keeps the state of the item it
        // showed before.
        if (item.getCheck_status()) {
            helper.getView(R.id.checked).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.checked).setVisibility(View.GONE);
        }
        ImageLoaderFactory.Companion.create(mContext).load(item.getPet_img(), (ImageView) helper.getView(R.id.pet_img));
        helper.setText(R.id.pet_name, item.getPet_name());
    }

    class PetViewHolder extends BaseViewHolder {
        public PetViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.pet_img);
        }
    }
}
