/*
 * List adapter that shows one icon per EmotionEntity, using the item_emotion layout. Each row
 * registers item_layout as a child-click view.
 */
package net.galsabex.pet.ui.dialog.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.EmotionEntity;

public class EmotionAdapter extends BaseQuickAdapter<EmotionEntity,EmotionAdapter.EmotionViewHolder>{


    public EmotionAdapter() {
        super(R.layout.item_emotion);
    }

    @Override
    protected void convert(EmotionViewHolder helper, EmotionEntity item) {
        ImageView iv=helper.getView(R.id.iv);
        // The value from getIcon is used as a drawable resource id.
        iv.setImageResource(item.getIcon());
    }

    class EmotionViewHolder extends BaseViewHolder
    {

        public EmotionViewHolder(View view) {
            super(view);
            // Registering here lets the adapter's child-click listener receive taps on the whole
            // row layout.
            addOnClickListener(R.id.item_layout);
        }
    }
}
