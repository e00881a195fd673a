/*
 * Binds each bank card entry to an item_bank_card row, showing the bank name, the holder's name
 * with its first character masked by PetUtils, and the card number as given. The view holder
 * registers the row's item view for child clicks, so the host learns which card was tapped through
 * the adapter's child-click listener, not its item-click listener.
 */
package net.galsabex.pet.ui.home.user.wallet.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.BankCardEntity;
import net.galsabex.pet.utils.PetUtils;

public class BankCardListAdapter extends BaseQuickAdapter<BankCardEntity.ListBean, BankCardListAdapter.BankCardViewHolder> {

    public BankCardListAdapter() {
        super(R.layout.item_bank_card);
    }

    @Override
    protected void convert(BankCardViewHolder helper, BankCardEntity.ListBean item) {
        helper.setText(R.id.bank_name, item.getBank_name());
        helper.setText(R.id.real_name, PetUtils.getInstance().maskFirstCharacter(item.getReal_name()));
        helper.setText(R.id.card_number, item.getCard_number());
    }

    class BankCardViewHolder extends BaseViewHolder {

        public BankCardViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.item);
        }
    }
}
