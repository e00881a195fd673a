/*
 * Shows a list of RuleBean.Rule entries in a RecyclerView, one row per rule with an icon from the
 * rule's drawable resource id and its text. setRules swaps in a new list and refreshes all rows,
 * after which onBindViewHolder reads the rule at each position and fits the text view's height
 * through PetUtils.
 */
package net.galsabex.pet.ui.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.ui.answer.bean.RuleBean;
import net.galsabex.pet.utils.PetUtils;

public class RuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RuleBean.Rule> rules=new ArrayList<>();

    public RuleAdapter(Context context) {
    }

    //设置规则下的数据源
    public void setRules(List<RuleBean.Rule> rules) {
        this.rules.clear();
        // The adapter keeps the caller's list object itself, not a copy, so later changes to that
        // list appear on the next bind; the list must not be null, since getItemCount calls size()
        // on it.
        this.rules = rules;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRuleItem(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rule, parent, false);
        return new RuleItemHolder(view);
    }

    //设置规则下的数据
    private void bindRuleItem(final RecyclerView.ViewHolder holder, int position) {
        final RuleItemHolder ruleHolder = (RuleItemHolder) holder;
        ruleHolder.ruleIcon.setImageResource(rules.get(position).getResId());
        ruleHolder.ruleText.setText(rules.get(position).getRuleStr());
        // Runs after setText so the height adjustment measures the text just bound.
        PetUtils.getInstance().adjustHeightToLastLine(ruleHolder.ruleText);

        // Only the final row has its bottom margin set to 0; with 4 rules that is position 3.
        if(position==rules.size()-1){
            RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) ruleHolder.ruleLayout.getLayoutParams();
            layoutParams.bottomMargin=0;
        }
    }

    /**
     * Keeps the icon, text and outer layout views found in item_rule so binding does not look them
     * up again.
     */
    public class RuleItemHolder extends RecyclerView.ViewHolder {
        public ImageView ruleIcon;
        public TextView ruleText;
        public LinearLayout ruleLayout;

        public RuleItemHolder(View itemView) {
            super(itemView);
            ruleIcon = itemView.findViewById(R.id.rule_iv);
            ruleText = itemView.findViewById(R.id.rule_tv);
            ruleLayout=itemView.findViewById(R.id.rule_ll);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the item_rule layout, so the single view type 0 is enough.
        return 0;
    }
}
