/*
 * Shows search results as a flat list of variety names, one row per matching variety, using the
 * same row layout as a grouped adapter child. Tapping a name sends the same what 0 message as the
 * grouped list, so the activity returns a searched choice exactly like a browsed one.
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
import net.galsabex.pet.bean.PetVarietyEntity;

public class PetVarietySearchAdapter extends RecyclerView.Adapter<PetVarietySearchAdapter.SearchViewHolder> {

    /**
     * Flat matches built by the activity's searchPets; it has no setter, so a new search builds a
     * new adapter.
     */
    public List<PetVarietyEntity.ListBean.PetVarietyBean> items;
    public LayoutInflater inflater;
    public Handler handler ;
    public PetVarietySearchAdapter(Context context, List<PetVarietyEntity.ListBean.PetVarietyBean> items, Handler handler){
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SearchViewHolder(inflater.inflate(R.layout.item_pet_variety,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int i) {
        PetVarietyEntity.ListBean.PetVarietyBean bean = items.get(i);
        holder.nameView.setText(bean.getPet_variety_name());
        // Reads id and name from the bound bean when tapped, so a recycled row always sends the
        // variety it currently shows.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.obj = bean.getPet_variety_name();
                message.arg1= bean.getPet_variety_id();
                message.what = 0;
                // what 0 makes the activity set RESULT_OK with this variety and finish.
                handler.sendMessage(message);
            }
        });
    }

    class SearchViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        public SearchViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.pet_variety_name);
        }
    }
}
