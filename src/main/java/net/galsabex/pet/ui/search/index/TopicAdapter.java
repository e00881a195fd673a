/*
 * Shows each topic video as one cell of the horizontal strip, choosing by pub_type between a cover
 * image and plain text. setGone(id, true) makes a view visible, and false hides it.
 */
package net.galsabex.pet.ui.search.index;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.Dynamics;

import com.dorvovex.common.image.ImageLoaderFactory;

/**
 * Description:话题下横向列表的条目
 */
public class TopicAdapter extends BaseQuickAdapter<Dynamics,BaseViewHolder> {

    TopicAdapter() {
        super(R.layout.item_topic);
    }

    @Override
    protected void convert(BaseViewHolder helper, Dynamics dynamics) {
        // Type 1 loads the video's head image, 2 the first entry of images_list, and 3 shows the
        // text; other types leave the cell's views as they were bound before.
        if (dynamics.getPub_type() == 1) {
            helper.setGone(R.id.topic_item_iv, true);
            helper.setGone(R.id.topic_item_text, false);
            ImageLoaderFactory.Companion.create(mContext).load(dynamics.getVideo_info().getVideo_head_image(), (ImageView) helper.getView(R.id.topic_item_iv));

        } else if (dynamics.getPub_type() == 2) {
            helper.setGone(R.id.topic_item_iv, true);
            helper.setGone(R.id.topic_item_text, false);

            // For type 2, images_list must hold at least one entry, since only index 0 is read.
            ImageLoaderFactory.Companion.create(mContext).load(dynamics.getImages_list().get(0).getImage_url(), (ImageView) helper.getView(R.id.topic_item_iv));
        } else if (dynamics.getPub_type() == 3) {
            helper.setGone(R.id.topic_item_iv, false);
            helper.setGone(R.id.topic_item_text, true);
            ((TextView) helper.getView(R.id.topic_item_text)).setText(dynamics.getText());
        }
    }

}
