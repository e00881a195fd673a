/*
 * Renders wallet transaction rows grouped by month. A row shows a year-month header if it is the
 * first row or its month differs from the previous item's month; otherwise it shows a divider
 * line. Each row also shows the detail, formatted time, amount and an optional state label, and
 * colors the amount by action.
 */
package net.galsabex.pet.ui.wallet.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.WalletDetailEntity;
import net.galsabex.pet.utils.PetUtils;

public class BillAdapter extends BaseQuickAdapter<WalletDetailEntity.ListBean, BillAdapter.BillViewHolder> {


    public BillAdapter() {
        super(R.layout.item_bill);
    }

    @Override
    protected void convert(BillViewHolder helper, WalletDetailEntity.ListBean item) {
        // The adapter position is used to read both the current item and its neighbour from
        // getData().
        int position = helper.getAdapterPosition();

        // 获取当前日期和上一个日期的年月部分
        if (position == 0) {
            // setGone(id, true) makes the view visible and false hides it. The first row always
            // gets a header and no line.
            helper.setGone(R.id.create_time_title,true);
            helper.setGone(R.id.line,false);
        } else {
            List<WalletDetailEntity.ListBean> mData = getData();
            // Both times are formatted to the same year-month pattern, so only month and year
            // matter. For example, two items from the same month compare equal, and the second one
            // shows the line instead of a header.
            String prevDateYearMonth = PetUtils.getInstance().formatUnixTime(mData.get(position - 1).getCreate_time(), "yyyy年MM月");
            String currentDateYearMonth = PetUtils.getInstance().formatUnixTime(mData.get(position).getCreate_time(), "yyyy年MM月");
            if (prevDateYearMonth.equals(currentDateYearMonth)) {
                helper.setGone(R.id.create_time_title,false);
                helper.setGone(R.id.line,true);
            } else {
                helper.setGone(R.id.create_time_title,true);
                helper.setGone(R.id.line,false);
            }
        }
        // The header text is set on every row, even when the header is hidden.
        helper.setText(R.id.create_time_title, PetUtils.getInstance().formatUnixTime(item.getCreate_time(), "yyyy年MM月"));
        helper.setText(R.id.detail, item.getDetail());
        helper.setText(R.id.create_time, PetUtils.getInstance().formatUnixTime(item.getCreate_time(), "yyyy.MM.dd HH:mm"));
        helper.setText(R.id.money, item.getMoney());

        // A null or empty state name hides the label, so a recycled row does not show the previous
        // item's state.
        if (TextUtils.isEmpty(item.getState_name())) {
            helper.setGone(R.id.state_name, false);
        } else {
            helper.setGone(R.id.state_name, true);
            helper.setText(R.id.state_name, item.getState_name());
        }

        // An action of 1 uses color base_g_0, and any other value uses base_m_13.
        if (item.getAction() == 1) {
            helper.setTextColor(R.id.money, App.getApplication().getResources().getColor(R.color.base_g_0));
        } else {
            helper.setTextColor(R.id.money, App.getApplication().getResources().getColor(R.color.base_m_13));
        }
    }

    class BillViewHolder extends BaseViewHolder {

        public BillViewHolder(View itemView) {
            super(itemView);
        }
    }
}
