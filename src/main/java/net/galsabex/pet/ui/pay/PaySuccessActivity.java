/*
 * Screen shown after a confirmed payment: it offers a link to the paid foster order's details, or
 * simply closes.
 */
package net.galsabex.pet.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BasisActivity;
import net.galsabex.pet.ui.foster.order.FosterOrderDetailActivity;

/**
 * 支付成功界面
 */
public class PaySuccessActivity extends BasisActivity {
    /**
     * 寄养单id
     */
    private int fosterOrderId;
    TextView tv_toolbar_title;
    @Override
    protected void initData() {
        // A missing id becomes 0 and is passed on unchanged to the detail screen.
        fosterOrderId = getIntent().getIntExtra("foster_order_id", 0);
        tv_toolbar_title.setText(getString(R.string.pay_success));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }



    /**
     * Both branches finish this screen, so it is never left on the back stack.
     */
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.foster_look_order_tv:
                Intent intent = new Intent(this, FosterOrderDetailActivity.class);
                intent.putExtra("foster_order_id", fosterOrderId);
                startActivity(intent);
                finish();
                break;
            case R.id.ib_toolbar_left:
                finish();
                break;
        }
    }


}
