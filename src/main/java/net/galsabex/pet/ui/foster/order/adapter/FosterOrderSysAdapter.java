/*
 * Binds one pet in an order's pet list. It loads the pet image, and tapping the image opens
 * PetDynamicsActivity with a PetInfo built from the item. It shows a policy entry that opens
 * PetFosterVoucherActivity, along with the pet name, type or date range, unit price, day count and
 * three flag badges. The order state and order type are fixed per adapter instance by its creator
 * and shared by all rows.
 */
package net.galsabex.pet.ui.foster.order.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.BaseApplication;
import com.dorvovex.common.image.ImageLoaderFactory;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.FosterSysServiceBean;
import net.galsabex.pet.bean.PetInfo;
import net.galsabex.pet.ui.dynamics.PetDynamicsActivity;
import net.galsabex.pet.ui.foster.order.PetFosterVoucherActivity;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.weight.CircleImageView;

public class FosterOrderSysAdapter extends BaseQuickAdapter<FosterSysServiceBean, FosterOrderSysAdapter.FosterOrderSysViewHolder> {
    /**
     * Decides whether the policy entry can appear; state 2 always hides it.
     */
    private int orderState;
    /**
     * Passed through unchanged as the order_type extra when the policy screen is opened.
     */
    private int orderType;

    /**
     * @param orderType：0/1 0-家庭宠物/1-宠物寄养
     * @param orderState 订单状态
     */
    public FosterOrderSysAdapter(int orderState, int orderType) {
        super(R.layout.item_foster_order_sys_service);
        this.orderState = orderState;
        this.orderType = orderType;
    }

    @Override
    protected void convert(FosterOrderSysViewHolder holder, FosterSysServiceBean item) {
        CircleImageView petImgIV = holder.getView(R.id.pet_img_iv);
        ImageLoaderFactory.Companion.create(mContext).loadImage(item.getPet_img(), petImgIV);
        // Only id, name and image are copied into the PetInfo sent under the "pet" extra; other
        // pet fields stay at their defaults.
        petImgIV.setOnClickListener(view -> {
            PetInfo pet = new PetInfo();
            pet.setPet_id(item.getPet_id());
            pet.setPet_name(item.getPet_name());
            pet.setPet_img(item.getPet_img());
            Intent intent = new Intent(mContext, PetDynamicsActivity.class);
            intent.putExtra("pet", pet);
            mContext.startActivity(intent);
        });
        /*订单状态为2时不显示 查看保单 按钮*/
        if (orderState == 2) {
            holder.setGone(R.id.group_view_policy, false);
        } else {
            holder.setGone(R.id.group_view_policy, item.getFoster_order_insurance_id() != 0);
        }
        // The listener is set even while the group is hidden; it sends both the adapter's order
        // type and the item's insurance id.
        holder.getView(R.id.tv_view_policy).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PetFosterVoucherActivity.class);
            intent.putExtra("order_type", orderType);
            intent.putExtra("insurance_id", item.getFoster_order_insurance_id());
            mContext.startActivity(intent);
        });
        holder.setText(R.id.pet_name_tv, item.getPet_name());
        // With no type name, the start to end date range moves into the type name field and the
        // separate time field is hidden. With a type name, the range goes into its own field,
        // which is shown. Both dates use the same month-day pattern.
        if (TextUtils.isEmpty(item.getPet_type_name())) {
            holder.setText(R.id.pet_type_name_tv, PetUtils.getInstance().formatTimestamp(item.getFoster_order_start_time(), "MM月dd日").concat("-").concat(PetUtils.getInstance().formatTimestamp(item.getFoster_order_end_time(), "MM月dd日")));
            holder.setGone(R.id.foster_order_start_end_time_tv, false);
        } else {
            holder.setText(R.id.pet_type_name_tv, item.getPet_type_name());
            holder.setText(R.id.foster_order_start_end_time_tv, PetUtils.getInstance().formatTimestamp(item.getFoster_order_start_time(), "MM月dd日").concat("-").concat(PetUtils.getInstance().formatTimestamp(item.getFoster_order_end_time(), "MM月dd日")));
            holder.setGone(R.id.foster_order_start_end_time_tv, true);
        }
        // Unit price is the currency string followed by the raw price text; the day count follows
        // the base_x string.
        holder.setText(R.id.foster_order_services_unit_price_tv, BaseApplication.instance.getString(R.string.renminbi).concat(item.getFoster_order_services_unit_price()));
        holder.setText(R.id.foster_order_services_days_tv, BaseApplication.instance.getString(R.string.base_x).concat(String.valueOf(item.getFoster_order_services_days())));
        // Each flag maps 0 to the black-bordered background and any other value to the yellow one,
        // so 1 and 2 look the same.
        holder.getView(R.id.immune_tv).setBackgroundResource(item.getIs_immune() == 0 ? R.drawable.base_bd_black : R.drawable.bg_rectangle_btn_yellow);
        holder.getView(R.id.insurance_tv).setBackgroundResource(item.getIs_insurance() == 0 ? R.drawable.base_bd_black : R.drawable.bg_rectangle_btn_yellow);
        holder.getView(R.id.sterilization_tv).setBackgroundResource(item.getIs_sterilization() == 0 ? R.drawable.base_bd_black : R.drawable.bg_rectangle_btn_yellow);
    }

    class FosterOrderSysViewHolder extends BaseViewHolder {

        public FosterOrderSysViewHolder(View view) {
            super(view);
        }
    }
}
