/*
 * Shows the images picked for a post in a RecyclerView and reports taps to its owner through a
 * Handler instead of listener interfaces. Each bound row loads its image URL and hides the delete
 * icon on the entry flagged as last. A tap sends message 5 for delete or 6 for an image tap, with
 * the row position in arg1. The list is held by reference, so the owner edits it and then notifies
 * the adapter.
 */
package net.galsabex.pet.ui.release.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.common.image.ImageLoaderFactory;

import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.PubImageEntity;
import net.galsabex.pet.weight.SquareRoundAngleImageView;

public class PubImageAdapter extends RecyclerView.Adapter<PubImageAdapter.PubImageViewHolder> {


    public LayoutInflater inflater;
    public Handler handler;
    public List<PubImageEntity> entities;
    public Context context;

    public PubImageAdapter(Context context, Handler handler, List<PubImageEntity> entities){
        this.context = context;
        this.handler = handler;
        this.entities = entities;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void onBindViewHolder(@NonNull PubImageViewHolder pubImageViewHolder, final int position) {
        final PubImageEntity entity = entities.get(position);
        ImageLoaderFactory.Companion.create(context).load(entity.getImages_url(),pubImageViewHolder.pubImage);
        // The entry marked last has no delete icon and every other entry shows one; both cases are
        // set explicitly because rows are recycled.
        if(entity.isLast()){
            pubImageViewHolder.delImage.setVisibility(View.GONE);
        }else{
            pubImageViewHolder.delImage.setVisibility(View.VISIBLE);
        }
        pubImageViewHolder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound, so after items are
                // removed the owner must rebind the rows for arg1 to match the list again.
                Message msg = new Message();
                msg.what = 5;

                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        pubImageViewHolder.pubImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 6;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @NonNull
    @Override
    public PubImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so that the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_pub_image,viewGroup,false);
        PubImageViewHolder viewHolder = new PubImageViewHolder(view);
        return viewHolder;
    }

    class PubImageViewHolder extends RecyclerView.ViewHolder{

        SquareRoundAngleImageView pubImage;
        ImageView delImage;
        public PubImageViewHolder(@NonNull View itemView) {
            super(itemView);
            pubImage = (SquareRoundAngleImageView)itemView.findViewById(R.id.pub_image);
            delImage = (ImageView)itemView.findViewById(R.id.del_pub_image);
        }
    }
}
