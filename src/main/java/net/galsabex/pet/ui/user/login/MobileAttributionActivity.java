/*
 * Lists area codes grouped under titles and reports the tapped one. onCreate flattens
 * MobileAttributionProvider's groups into rows, where each title String is followed by its models.
 * An inline adapter then picks view type, layout and binding by whether a row is a String. select
 * posts the code, sets the result and closes.
 */
package net.galsabex.pet.ui.user.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.base.BasicActivity;
import net.galsabex.pet.bean.MobileAttributionModel;
import net.galsabex.pet.bean.MobileAttributionMsg;
import net.galsabex.pet.event.AreaChangeEvent;
import net.galsabex.pet.utils.MobileAttributionProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the phone area code from MobileAttributionProvider's groups; the choice (e.g. "+86") is
 * posted as AreaChangeEvent and the screen closes with RESULT_OK.
 */
public class MobileAttributionActivity extends BasicActivity {

    /** Group titles (String) and their regions (MobileAttributionModel), in display order. */
    private final List<Object> rows = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_attribution);
        findViewById(ViewIds.ib_toolbar_left).setOnClickListener(v -> finish());
        // For example, groups with 2 and 3 regions give 7 rows: titles at positions 0 and 3, and
        // regions at 1 and 2 and at 4 to 6. rows is filled before setAdapter, so the adapter never
        // needs a change notification.
        for (MobileAttributionMsg msg : MobileAttributionProvider.buildAttributionList()) {
            rows.add(msg.getTitle());
            rows.addAll(msg.getModels());
        }
        RecyclerView list = findViewById(ViewIds.mobile_attribution_data);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Type 0 marks a title and 1 a region. Creation and binding both rely on this
                // split, so any non-String row is bound as a MobileAttributionModel by cast.
                return rows.get(position) instanceof String ? 0 : 1;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                int layout = viewType == 0 ? R.layout.item_mobile_attribution_group : R.layout.item_mobile_attribution_child;
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. When a
                // title row is bound, its layout root is cast straight to TextView.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Object row = rows.get(position);
                if (row instanceof String) {
                    ((TextView) holder.itemView).setText((String) row);
                    return;
                }
                MobileAttributionModel model = (MobileAttributionModel) row;
                ((TextView) holder.itemView.findViewById(ViewIds.tv_name)).setText(model.getCountryName());
                ((TextView) holder.itemView.findViewById(ViewIds.tv_num)).setText(model.getCode());
                // The listener is set again on every bind because holders are recycled, so a click
                // always reports the code of the row now shown.
                holder.itemView.setOnClickListener(v -> select(model.getCode()));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
    }

    private void select(String code) {
        // The code reaches subscribers only through this event; RESULT_OK is set with no data.
        EventBus.getDefault().post(new AreaChangeEvent(code));
        setResult(Activity.RESULT_OK);
        finish();
    }
}
