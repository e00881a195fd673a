/*
 * Binds share-platform rows on the video screen the same way as the home-page adapter of the same
 * name, but with different getter names. convert delegates to bindShareItem, which loads the
 * item's integer image into share_ima and sets its text on share_article.
 */
package net.galsabex.pet.ui.video;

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

    protected void bindShareItem(BaseViewHolder holder, SharePlatformEntity item){
        int share_img = item.getShareImg();
        ImageLoaderFactory.Companion.create(mContext).load(Integer.valueOf(share_img), (ImageView) holder.getView(R.id.share_ima));
        String share_article = item.getShareArticle();
        holder.setText(R.id.share_article, share_article);
    }
    @Override
    protected void convert(BaseViewHolder holder, SharePlatformEntity item) {
        bindShareItem(holder, item);
    }
}
