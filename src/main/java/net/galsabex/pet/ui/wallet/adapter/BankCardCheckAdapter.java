/*
 * Renders bank card rows showing the bank name, the real name masked by maskFirstCharacter, the
 * card number and a check circle chosen by check_state. The holder registers the circle as a child
 * click view, so taps on it reach the adapter's item-child click listener.
 */
package net.galsabex.pet.ui.wallet.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.BankCardEntity;
import net.galsabex.pet.utils.PetUtils;

/**
 * 银行卡检查适配器
 */
public class BankCardCheckAdapter extends BaseQuickAdapter<BankCardEntity.ListBean, BankCardCheckAdapter.BankCardCheckViewHolder> {


    public BankCardCheckAdapter() {
        super(R.layout.item_bank_card_check);
    }

    @Override
    protected void convert(BankCardCheckViewHolder helper, BankCardEntity.ListBean item) {
        helper.setText(R.id.bank_name, item.getBank_name());
        helper.setText(R.id.real_name, PetUtils.getInstance().maskFirstCharacter(item.getReal_name()));
        helper.setText(R.id.card_number, item.getCard_number());
        // Checked cards show the yellow circle and unchecked cards show the plain one.
        helper.setImageResource(R.id.iv, item.getCheck_state() ? R.mipmap.circle_yellow : R.mipmap.circle);

    }

    class BankCardCheckViewHolder extends BaseViewHolder {

        public BankCardCheckViewHolder(View itemView) {
            super(itemView);
            // Because the registration is in the holder constructor, every row's circle is
            // clickable.
            addOnClickListener(R.id.iv);
        }
    }
}
