/*
 * Binds a list of user images into a RecyclerView. It loads each entry's user_image value into a
 * rounded image view and shows a delete button on every entry except one flagged isLast. Clicks
 * are not handled here: each one becomes a Message sent to the Handler passed in, so the owner of
 * that Handler decides what to do with it. The adapter keeps the list object it was given, and
 * getUserImages returns that same object.
 */
package net.galsabex.pet.ui.user.userinfo.adapter;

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
import net.galsabex.pet.bean.UserImageHelperEntity;
import net.galsabex.pet.weight.RoundAngleImageView;

public class UserImageAdapter extends RecyclerView.Adapter<UserImageAdapter.UserImageViewHodler> {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Same list object the caller passed in. getItemCount reads its size on every call, so it must
     * not be null.
     */
    public List<UserImageHelperEntity> userImages;
    public Handler handler;

    public UserImageAdapter(Context context, Handler handler, List<UserImageHelperEntity> userImages) {
        this.context = context;
        this.handler = handler;
        this.userImages = userImages;
        // The inflater is built once from the constructor's context and reused by every
        // onCreateViewHolder call.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull UserImageViewHodler hodler, final int position) {
        ImageLoaderFactory.Companion.create(context).loadImage(userImages.get(position).getUser_image(), hodler.image);
        // The else branch matters because holders are recycled: a holder that last showed an
        // isLast entry would otherwise keep its button GONE.
        if (userImages.get(position).isLast()){
            hodler.deleteButton.setVisibility(View.GONE);
        }else {
            hodler.deleteButton.setVisibility(View.VISIBLE);
        }
        // what 0: delete button clicked, what 1: image clicked; arg1 carries the position
        hodler.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 0;
                message.arg1 = position;
                // sendMessage only queues the message; the Handler's own handleMessage runs later
                // on its looper thread.
                handler.sendMessage(message);
            }
        });
        hodler.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
    }

    public List<UserImageHelperEntity> getUserImages() {
        return userImages;
    }

    @Override
    public int getItemCount() {
        return userImages.size();
    }

    @NonNull
    @Override
    public UserImageViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new UserImageViewHodler(inflater.inflate(R.layout.item_user_image, parent, false));
    }

    public class UserImageViewHodler extends RecyclerView.ViewHolder {
        RoundAngleImageView image;
        ImageView deleteButton;
        public UserImageViewHodler(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.user_image);
            deleteButton = itemView.findViewById(R.id.del_user_image);
        }
    }
}
