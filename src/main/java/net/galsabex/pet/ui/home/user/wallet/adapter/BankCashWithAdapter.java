/*
 * Binds bank card entries to item_bank_cash_with rows with the same three texts as the plain card
 * list, and can show an arrow image on the first row only. Both arrowMode and arrowDirection are
 * read on every bind, so the arrow follows whatever values are held when row 0 is next bound.
 */
package net.galsabex.pet.ui.home.user.wallet.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.BankCardEntity;
import net.galsabex.pet.utils.PetUtils;

public class BankCashWithAdapter extends BaseQuickAdapter<BankCardEntity.ListBean, BankCashWithAdapter.BankCashWithViewHolder> {
    // arrowMode 不小于 2 时第一项显示箭头，小于 2 时隐藏箭头
    int arrowMode;
    int arrowDirection = 0;

    public BankCashWithAdapter(int arrowMode) {
        super(R.layout.item_bank_cash_with);
        this.arrowMode = arrowMode;
    }

    /**
     * Only stores the value. It takes effect the next time row 0 is bound, for example after
     * notifyItemChanged(0).
     */
    public void setArrowDirection(int arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    @Override
    protected void convert(BankCashWithViewHolder helper, BankCardEntity.ListBean item) {
        helper.setText(R.id.bank_name, item.getBank_name());
        helper.setText(R.id.real_name, PetUtils.getInstance().maskFirstCharacter(item.getReal_name()));
        helper.setText(R.id.card_number, item.getCard_number());
        // setGone(id, false) hides the arrow as GONE. For example, arrowMode 1 hides it on every
        // row, while arrowMode 2 shows it only on the row whose adapter position is 0.
        if (arrowMode < 2) {
            helper.setGone(R.id.iv, false);
        } else if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.iv, true);
            ImageView iv = helper.getView(R.id.iv);
            if (arrowDirection == 0) {
                iv.setImageResource(R.mipmap.shangjiantou2x);
            } else {
                iv.setImageResource(R.mipmap.xiajiantou2x);
            }
        } else {
            helper.setGone(R.id.iv, false);
        }
    }

    class BankCashWithViewHolder extends BaseViewHolder {

        public BankCashWithViewHolder(View view) {
            super(view);
            // Both the arrow and the whole row report taps through the child-click listener, so
            // the handler must check the view id to tell them apart.
            addOnClickListener(R.id.iv);
            addOnClickListener(R.id.item);
        }
    }
}
