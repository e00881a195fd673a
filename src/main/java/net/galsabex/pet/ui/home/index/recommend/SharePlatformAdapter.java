/*
 * Binds one share-platform row per list item. The adapter library calls convert for each item, and
 * convert hands the item to bindShareItem. That method loads the item's integer image into
 * share_ima and writes its text into share_article.
 */
package net.galsabex.pet.ui.home.index.recommend;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.image.ImageLoaderFactory;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.SharePlatformEntity;

public class SharePlatformAdapter extends BaseQuickAdapter<SharePlatformEntity, BaseViewHolder> {

    public SharePlatformAdapter() {
        super(R.layout.item_share);
    }

    protected void bindShareItem(BaseViewHolder holder, SharePlatformEntity item) {
        int share_img = item.getShare_img();
        // The int is boxed with Integer.valueOf before it reaches the loader, so the loader
        // receives it as an object.
        ImageLoaderFactory.Companion.create(mContext).load(Integer.valueOf(share_img), (ImageView) holder.getView(R.id.share_ima));
        String share_article = item.getShare__article();
        holder.setText(R.id.share_article, share_article);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharePlatformEntity item) {
        bindShareItem(helper, item);
    }
}
