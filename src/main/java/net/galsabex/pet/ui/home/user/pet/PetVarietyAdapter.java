/*
 * Shows one row per variety group: the group title above a vertical container that holds one
 * inflated child per variety. Each child's name sends a what 0 message with the variety's id and
 * name to the handler, which the activity turns into its result. setItems swaps in a new group
 * list and redraws every row.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.PetVarietyEntity;

public class PetVarietyAdapter extends RecyclerView.Adapter<PetVarietyAdapter.PetVarietyViewHolder> {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Starts as the activity's own list object and is replaced by whatever setItems receives.
     */
    public  List<PetVarietyEntity.ListBean> petVarietyList;
    public Handler handler;

    public PetVarietyAdapter(Context context,List<PetVarietyEntity.ListBean> petVarietyList,Handler handler){
        this.context = context;
        this.petVarietyList = petVarietyList;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return petVarietyList.size();
    }

    @NonNull
    @Override
    public PetVarietyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PetVarietyViewHolder(inflater.inflate(R.layout.item_root_pet_variety,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull PetVarietyViewHolder holder, int position) {
        String title = petVarietyList.get(position).getTitle();
        holder.titleView.setText(title);
        // Rows are recycled, so old children must be removed first; otherwise a reused row would
        // also show the varieties of the group it showed before.
        holder.varietyContainer.removeAllViews();
        List<PetVarietyEntity.ListBean.PetVarietyBean> pet_variety = petVarietyList.get(position).getPet_variety();
        for (int i=0;i<pet_variety.size();i++){
            // Inflated with a null parent, so layout_ attributes on the item's root are not
            // applied; the child is added to the container afterwards.
            View view = inflater.inflate(R.layout.item_pet_variety, null);
            TextView nameView = view.findViewById(R.id.pet_variety_name);
            View line = view.findViewById(R.id.line);
            int pet_variety_id = pet_variety.get(i).getPet_variety_id();
            String pet_variety_name = pet_variety.get(i).getPet_variety_name();
            nameView.setText(pet_variety_name);
            // The divider is hidden under the last variety only: with three varieties, the lines
            // at 0 and 1 show and the line at 2 is gone.
            if (i==pet_variety.size()-1){
                line.setVisibility(View.GONE);
            }else {
                line.setVisibility(View.VISIBLE);
            }
            // Id and name are copied into locals for each child, so every listener sends its own
            // variety.
            nameView.setOnClickListener(v->{
                Message message = new Message();
                message.obj = pet_variety_name;
                message.arg1= pet_variety_id;
                message.what = 0;
                handler.sendMessage(message);
            });
            holder.varietyContainer.addView(view);
        }

    }

    class PetVarietyViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        LinearLayout varietyContainer;
        public PetVarietyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            varietyContainer = itemView.findViewById(R.id.pet_variety);
        }
    }
    /**
     * A null list becomes an empty one, so getItemCount always has a list to count.
     */
    public void setItems(List<PetVarietyEntity.ListBean> datas){
        if (datas!=null){
            this.petVarietyList = datas;
        }else {
            this.petVarietyList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
