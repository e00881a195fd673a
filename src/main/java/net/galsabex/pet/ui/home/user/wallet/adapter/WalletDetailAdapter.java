/*
 * Binds wallet transaction entries to item_detailed rows. Each row gets a coloured income or
 * expenditure label, the amount and detail text as given, and the creation time formatted down to
 * the minute.
 */
package net.galsabex.pet.ui.home.user.wallet.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.WalletDetailEntity;
import net.galsabex.pet.utils.PetUtils;

public class WalletDetailAdapter extends BaseQuickAdapter<WalletDetailEntity.ListBean, WalletDetailAdapter.WalletDetailViewHolder> {

    public WalletDetailAdapter() {
        super(R.layout.item_detailed);
    }


    @Override
    protected void convert(WalletDetailViewHolder helper, WalletDetailEntity.ListBean item) {
        //action 	收支类型，1收入，其他为支出
        if (item.getAction() == 1) {
            helper.setTextColor(R.id.action, App.getApplication().getResources().getColor(R.color.base_m_13));
            helper.setText(R.id.action, App.getApplication().getString(R.string.income));
        } else {
            // Both branches set the colour and the text together, so a recycled row never keeps
            // the previous entry's label or colour.
            helper.setTextColor(R.id.action, App.getApplication().getResources().getColor(R.color.base_m_4));
            helper.setText(R.id.action, App.getApplication().getString(R.string.expenditure));
        }

        helper.setText(R.id.money, item.getMoney());
        helper.setText(R.id.detail, item.getDetail());
        // create_time is treated as a Unix timestamp and rendered as year.month.day hour:minute
        // with a 24-hour clock.
        helper.setText(R.id.create_time, PetUtils.getInstance().formatUnixTime(item.getCreate_time(), "yyyy.MM.dd HH:mm"));

    }

    class WalletDetailViewHolder extends BaseViewHolder {

        public WalletDetailViewHolder(View view) {
            super(view);
        }
    }
}
