/*
 * Turns coupon entries into item_coupon cards, building each line of text by joining string
 * resources with the coupon's own fields. The type given at construction only chooses the card
 * background: a value of 1 gets the yellow style, and every other value gets the other drawable.
 */
package net.galsabex.pet.ui.my;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.BaseApplication;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.CouponEntity;
import net.galsabex.pet.utils.PetUtils;

public class MyCouponAdapter extends BaseQuickAdapter<CouponEntity.ListBean, MyCouponAdapter.MyCouponViewHolder> {

    private int couponType;// 1 未使用  5  已使用  6 已过期

    public MyCouponAdapter(int couponType) {
        super(R.layout.item_coupon);
        this.couponType = couponType;
    }


    @Override
    protected void convert(MyCouponViewHolder helper, CouponEntity.ListBean item) {
        helper.getView(R.id.bg_layout).setBackgroundResource(couponType == 1 ? R.drawable.bg_rectangle_btn_yellow_bd_width_dp1 : R.drawable.bg_rectangle_btn_gf2_bd_width_dp1);
        // String.concat throws NullPointerException on a null argument, so reduce_money,
        // limit_money and the formatted times must not be null.
        helper.setText(R.id.tv_reduce_money, BaseApplication.instance.getString(R.string.renminbi).concat(item.getReduce_money()));
        helper.setText(R.id.tv_limit_money, BaseApplication.instance.getString(R.string.full).concat(BaseApplication.instance.getString(R.string.renminbi)).concat(item.getLimit_money()).concat(BaseApplication.instance.getString(R.string.use)));
        helper.setText(R.id.tv_coupon_title, item.getCoupon_title());
        // Both bounds are Unix times shown as yyyy-MM-dd. They are joined in the order
        // service_life text, start date, to text, end date.
        helper.setText(R.id.tv_coupon_time, BaseApplication.instance.getString(R.string.service_life).concat(PetUtils.getInstance().formatUnixTime(item.getUse_start_time(), "yyyy-MM-dd")).concat(BaseApplication.instance.getString(R.string.to).concat(PetUtils.getInstance().formatUnixTime(item.getUse_end_time(), "yyyy-MM-dd"))));
    }

    class MyCouponViewHolder extends BaseViewHolder {
        public MyCouponViewHolder(View view) {
            super(view);
        }
    }

}
