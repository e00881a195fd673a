/*
 * Shows the group titles as a side list that lets the user jump the main list to a group. Tapping
 * a title sends a what 1 message whose arg1 is the title's position, which the activity uses as
 * the scroll target, so the titles must be in the same order as the groups. setTitles swaps in a
 * new title list and redraws it.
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

import java.util.ArrayList;
import java.util.List;

import net.galsabex.pet.R;

public class PetVarietySwitchAdapter extends RecyclerView.Adapter<PetVarietySwitchAdapter.PetVarietySwitchHolder> {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Starts as the activity's switchTitles list object until setTitles replaces it.
     */
    public List<String> titles;
    public Handler handler;

    public PetVarietySwitchAdapter(Context context, List<String> titles, Handler handler){
        this.context = context;
        this.titles = titles;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @NonNull
    @Override
    public PetVarietySwitchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PetVarietySwitchHolder(inflater.inflate(R.layout.item_pet_variety_switch,parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull PetVarietySwitchHolder holder, int position) {
        // One title per row; a group with a null title shows an empty row.
        holder.titleView.setText(titles.get(position));
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 1;
                // The bound position doubles as the group index in the main list; this holds only
                // while the titles mirror the groups one to one.
                message.arg1= position;
                handler.sendMessage(message);
            }
        });
    }

    public class PetVarietySwitchHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public PetVarietySwitchHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.pet_variety_switch);
        }
    }
    /**
     * A null list becomes an empty one, so getItemCount never counts null.
     */
    public void setTitles(List<String> titles) {
        if (titles!=null){
            this.titles = titles;
        }else {
            this.titles = new ArrayList<>();
        }
        notifyDataSetChanged();

    }
}
