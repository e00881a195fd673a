/*
 * Binds each stored search-history record to an item_history row, showing its content text and
 * registering that text view for child clicks so the hosting list can react to a tapped entry.
 */
package net.galsabex.pet.ui.search.index;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.db.SearchHistory;

/**
 * Description:历史搜索的条目
 */
public class HistoryAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {

    public HistoryAdapter () {
        super(R.layout.item_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistory item) {
        helper.setText(R.id.history_text, item.getContent());
        helper.addOnClickListener(R.id.history_text);
    }
}
