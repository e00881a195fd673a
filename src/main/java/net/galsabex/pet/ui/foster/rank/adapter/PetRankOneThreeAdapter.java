/*
 * Binds the top-three podium cells, styling each cell by its adapter position rather than by the
 * item's own rank. Position 0 is labelled 2 in pink, position 1 is labelled 1 in orange with a
 * larger badge and image, and position 2 is labelled 3 in blue. An item may be null: the cell
 * still gets its position styling, bindPetInfo skips the text and images, and in non-zero mode the
 * canvassing button is hidden.
 */
package net.galsabex.pet.ui.foster.rank.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.BaseApplication;
import com.dorvovex.common.image.ImageLoaderFactory;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.RankListEntity;
import net.galsabex.pet.weight.CircleImageView;

/**
 * 宠物排行榜前三名（头像样式的Adapter）
 */
public class PetRankOneThreeAdapter extends BaseQuickAdapter<RankListEntity.RankPetStaticBean, PetRankOneThreeAdapter.PetRankOneThreeViewHolder> {

    /**
     * 0 hides the canvassing button in every cell; any other value shows it only for non-null
     * items.
     */
    private int mode;

    public PetRankOneThreeAdapter(int mode) {
        super(R.layout.item_pet_rank_one_three);
        this.mode = mode;
    }

    @Override
    protected void convert(PetRankOneThreeViewHolder helper, RankListEntity.RankPetStaticBean item) {
        // 显示拉票
        if (mode == 0) {
            helper.setGone(R.id.canvassing_tv, false);
        } else {
            if (item == null) {
                helper.setGone(R.id.canvassing_tv, false);
            } else {
                helper.setGone(R.id.canvassing_tv, true);
            }
        }

        // 获取控件
        View itemLayout = helper.getView(R.id.item_layout);
        CircleImageView petImgIv = (CircleImageView) helper.getView(R.id.pet_img_iv);
        AppCompatImageView rankBgIv = (AppCompatImageView) helper.getView(R.id.rank_bg_iv);
        // Both views' params are cast to ConstraintLayout.LayoutParams, so the item layout must
        // place both directly in a ConstraintLayout or these casts fail.
        ViewGroup.MarginLayoutParams rankBgParams = (ConstraintLayout.LayoutParams) rankBgIv.getLayoutParams();
        ViewGroup.MarginLayoutParams petImgParams = (ConstraintLayout.LayoutParams) petImgIv.getLayoutParams();
        // 获取当前的索引值
        int adapterPosition = helper.getAdapterPosition();

        // This podium order puts first place in the middle cell. Positions beyond 2 match no case
        // and keep the layout's own styling.
        switch (adapterPosition) {
            case 0:
                itemLayout.setBackgroundResource(R.drawable.bg_rectangle_btn_pink);
                rankBgIv.setImageResource(R.drawable.rank_pink);
                helper.setText(R.id.week_rank_num_tv, "2");
                break;
            case 1:
                itemLayout.setBackgroundResource(R.drawable.bg_rectangle_btn_orange);
                // First place is drawn bigger: a 90 by 90 dp badge with a 15 dp top margin and a
                // 73 by 73 dp pet image with an 18 dp top margin, all converted to pixels for the
                // screen density.
                rankBgParams.setMargins(0, ConvertUtils.dp2px(15), 0, 0);
                petImgParams.setMargins(0, ConvertUtils.dp2px(18), 0, 0);
                rankBgParams.width = ConvertUtils.dp2px(90);
                rankBgParams.height = ConvertUtils.dp2px(90);
                petImgParams.width = ConvertUtils.dp2px(73);
                petImgParams.height = ConvertUtils.dp2px(73);
                rankBgIv.setImageResource(R.drawable.rank_orange);
                helper.setText(R.id.week_rank_num_tv, "1");
                break;
            case 2:
                itemLayout.setBackgroundResource(R.drawable.bg_rectangle_btn_blue);
                rankBgIv.setImageResource(R.drawable.rank_blue);
                helper.setText(R.id.week_rank_num_tv, "3");
                break;
        }

        bindPetInfo(helper, item);
    }


    /**
     * Writes the name, weekly likes and tickets, and the heat score prefixed by the heat label and
     * a blank-space string, then loads both images. A null item sets nothing.
     */
    public void bindPetInfo(PetRankOneThreeViewHolder helper, RankListEntity.RankPetStaticBean item) {
        if (item != null) {
            // 宠物名称
            helper.setText(R.id.pet_name_tv, item.getPet_name());
            //周点赞数
            helper.setText(R.id.week_zan_num_tv, String.valueOf(item.getRank_num().getWeek_zan_num()).concat(BaseApplication.instance.getString(R.string.msg_like)));
            //周票数
            helper.setText(R.id.week_h5_ticket_num_tv, String.valueOf(item.getRank_num().getWeek_h5_piao_num()).concat(BaseApplication.instance.getString(R.string.ticket)));
            // 周热力值
            helper.setText(R.id.week_all_score_tv, BaseApplication.instance.getString(R.string.heat).concat(BaseApplication.instance.getString(R.string.base_blank_space)).concat(item.getRank_num().getWeek_all_score()));
            // 宠物头像
            ImageLoaderFactory.Companion.create(mContext).loadImage(item.getPet_img(), (ImageView) helper.getView(R.id.pet_img_iv));
            // 铲屎官头像
            ImageLoaderFactory.Companion.create(mContext).loadImage(item.getUser_info().getAvatar(), (ImageView) helper.getView(R.id.pet_master_iv));
        }
    }


    class PetRankOneThreeViewHolder extends BaseViewHolder {

        /**
         * Child clicks on the pet image, owner image and canvassing button reach the adapter's
         * child click listener, which tells them apart by view id.
         */
        public PetRankOneThreeViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.pet_img_iv);
            addOnClickListener(R.id.pet_master_iv);
            addOnClickListener(R.id.canvassing_tv);
        }

    }
}
