/*
 * Backs the pet type list. Each row shows a type name, and tapping it sends a Message to the
 * Handler supplied by the activity, with the pet id in arg1 and the type name in obj. The adapter
 * only reports the tap and leaves what happens next to that handler.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.PetTypeEntity;

public class PetTypeAdapter extends RecyclerView.Adapter<PetTypeAdapter.PetTypeViewHolder> {
    public Context context;
    /**
     * Used as given, without a copy. The item count is its size, so it must not be null.
     */
    public List<PetTypeEntity.ListBean> items;
    public Handler handler;
    public LayoutInflater inflater;


    public PetTypeAdapter(Context context, List<PetTypeEntity.ListBean> items,Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void onBindViewHolder(@NonNull PetTypeViewHolder holder, int position) {
        PetTypeEntity.ListBean item = items.get(position);
        holder.typeNameView.setText(item.getType_name());
        // The listener is set again on every bind, so a recycled row reports the item now at its
        // position, captured in this closure.
        holder.typeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.arg1 = item.getPet_id();
                message.obj = item.getType_name();
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public PetTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the parent for layout parameters but not attached, since
        // RecyclerView attaches them itself.
        return new PetTypeViewHolder(inflater.inflate(R.layout.item_pet_type, parent, false));
    }

    class PetTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView typeNameView;

        public PetTypeViewHolder(View view) {
            super(view);
            typeNameView = (TextView) view.findViewById(R.id.type_name);
        }

    }


}
