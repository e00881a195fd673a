/*
 * Binds each FosterImgEntity of a photo group to a grid cell. The image is loaded from its url,
 * and the close button is shown for real photos only.
 */
package net.galsabex.pet.ui.foster.apply.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.image.ImageLoaderFactory;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.FosterImgEntity;

/**
 * One group of family photos in a grid: each image with its delete button, and the add tile (no
 * delete button). Taps on the image and the button go to the item child click listener.
 */
public class FosterUploadImgAdapter extends BaseQuickAdapter<FosterImgEntity, BaseViewHolder> {

    public FosterUploadImgAdapter() {
        super(R.layout.foster_item_upload_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, FosterImgEntity item) {
        ImageView iv = helper.getView(R.id.iv);
        ImageLoaderFactory.Companion.create(iv).load(item.getImages_url(), iv);
        helper.setGone(R.id.close, !item.isAdd());
        // Registered on every bind; on the add tile the close view is gone, so only the image can
        // be tapped there.
        helper.addOnClickListener(R.id.iv, R.id.close);
    }
}
