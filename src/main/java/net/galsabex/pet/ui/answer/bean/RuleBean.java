/*
 * Wraps a list of rules, each pairing a drawable resource id with its text; RuleAdapter shows the
 * icon through setImageResource and the text in a TextView.
 */
package net.galsabex.pet.ui.answer.bean;

import java.util.List;

public class RuleBean {
    private List<Rule> list;

    public List<Rule> getList() {
        return list;
    }

    public void setList(List<Rule> list) {
        this.list = list;
    }

    public static class Rule{
        /**
         * Passed to ImageView.setImageResource, so it must be a valid drawable resource id.
         */
        private int resId;
        private String ruleStr;

        public int getResId() {
            return resId;
        }

        public String getRuleStr() {
            return ruleStr;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setRuleStr(String ruleStr) {
            this.ruleStr = ruleStr;
        }
    }
}
