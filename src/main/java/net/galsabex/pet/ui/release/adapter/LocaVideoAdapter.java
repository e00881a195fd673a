/*
 * Shows local videos as rows of item_local_video, loading each entry's path as a thumbnail into
 * the image view and showing its duration as text from LoadingManager. A custom holder registers a
 * click on the row's item_layout, so presses come through the adapter's child-click listener.
 */
package net.galsabex.pet.ui.release.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.image.ImageLoaderFactory;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.VideoEntity;
import net.galsabex.pet.utils.LoadingManager;

public class LocaVideoAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {


    public LocaVideoAdapter() {
        super(R.layout.item_local_video);
    }

    /**
     * Every holder is built here as a VideoViewHolder, which is why convert can cast to that type.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new VideoViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoEntity item) {
        bindVideo((VideoViewHolder)baseViewHolder,item);
    }

    protected void bindVideo(VideoViewHolder holder, VideoEntity item) {
        ImageLoaderFactory.Companion.create(mContext).load(item.getPath(), (ImageView) holder.getView(R.id.image));
        holder.setText(R.id.duration, String.valueOf(LoadingManager.getInstance().formatDuration(item.getDuration())));

    }

    class VideoViewHolder extends BaseViewHolder {
        public VideoViewHolder(View itemView) {
            super(itemView);
            // Registering the click in the constructor means each recycled row keeps it without
            // rebinding.
            addOnClickListener(R.id.item_layout);
        }
    }
}
