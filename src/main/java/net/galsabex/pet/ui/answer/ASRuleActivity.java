/*
 * Shows a fixed list of five rules in a vertical RecyclerView, each an image paired with a text
 * from the rule_strs array. onCreate binds the views with Butter Knife, reads the "flag" extra
 * (default 2), builds the five Rule items and passes them to the adapter. click closes the screen.
 */
package net.galsabex.pet.ui.answer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BasicActivity;
import net.galsabex.pet.ui.answer.adapter.RuleAdapter;
import net.galsabex.pet.ui.answer.bean.RuleBean;

public class ASRuleActivity extends BasicActivity {

    TextView head_name;
    RecyclerView rule_rv;

    private RuleAdapter ruleAdapter;

    private List<RuleBean.Rule> rules = new ArrayList<RuleBean.Rule>();
    private String[] ruleStrings;
    /**
     * Any value other than 1, including the default 2, keeps the texts from the array unchanged.
     */
    private int flag = 2;
    /**
     * Entry i of this array is paired with entry i of ruleStrings.
     */
    private int[] ruleResIds = new int[]{
        R.mipmap.guize1,
        R.mipmap.guize2,
        R.mipmap.guize3,
        R.mipmap.guize4,
        R.mipmap.guize5
    };


    /**
     * Whichever bound view was tapped, the screen is closed.
     */
    void click(View view) {
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_as_rule);
        // Binding must follow setContentView so the views exist, and must come before head_name
        // and rule_rv are used below.
        ButterKnife.bind(this);
        ruleStrings = getResources().getStringArray(R.array.rule_strs);
        flag = getIntent().getIntExtra("flag", 2);

        // Flag 1 replaces the third and fourth rule texts
        if (flag == 1) {
            ruleStrings[2] = getString(R.string.rule_strs_2);
            ruleStrings[3] = getString(R.string.rule_strs_3);
        }
        head_name.setText(getString(R.string.answer_rule));
        ruleAdapter = new RuleAdapter(this);

        // The fixed count of 5 matches ruleResIds. The rule_strs array needs at least five
        // entries, or ruleStrings[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            RuleBean.Rule rule = new RuleBean.Rule();
            rule.setResId(ruleResIds[i]);
            rule.setRuleStr(ruleStrings[i]);
            rules.add(rule);
        }
        ruleAdapter.setRules(rules);
        rule_rv.setAdapter(ruleAdapter);
        rule_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));


    }
}
