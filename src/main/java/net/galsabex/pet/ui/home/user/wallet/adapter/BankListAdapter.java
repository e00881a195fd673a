/*
 * Shows each bank from a bank list as a single text row in item_bank. That text view is registered
 * for child clicks, so the host learns which bank was tapped through the adapter's child-click
 * listener.
 */
package net.galsabex.pet.ui.home.user.wallet.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.BankListEntity;

public class BankListAdapter extends BaseQuickAdapter<BankListEntity.ListBean,BankListAdapter.BankListViewHolder> {


    public BankListAdapter() {
        super(R.layout.item_bank);
    }
    @Override
    protected void convert(BankListViewHolder helper, BankListEntity.ListBean item) {
        helper.setText(R.id.tv,item.getBank_name());

    }
    class BankListViewHolder extends BaseViewHolder{

        public BankListViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.tv);
        }
    }
}
