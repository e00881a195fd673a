/*
 * Binds full ranking rows. convert sets badge colours from the week rank, loads the pet and owner
 * images, and writes the rank, name, gender icon, variety, constellation and weekly like, ticket
 * and score figures. rank_num and user_info must both be present on each item. The mode fixed at
 * construction shows or hides the canvassing button, and the holder registers child clicks for the
 * pet image, owner image and canvassing button.
 */
package net.galsabex.pet.ui.foster.rank.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.BaseApplication;
import com.dorvovex.common.image.ImageLoaderFactory;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.RankListEntity;

/**
 * 宠物排行榜
 */
public class PetRankAdapter extends BaseQuickAdapter<RankListEntity.RankPetStaticBean, PetRankAdapter.PetRankViewHolder> {

    /**
     * 0 hides the canvassing button on every row; any other value shows it.
     */
    private int mode;

    public PetRankAdapter(int mode) {
        super(R.layout.item_pet_rank);
        this.mode = mode;
    }

    @Override
    protected void convert(PetRankViewHolder helper, RankListEntity.RankPetStaticBean item) {
        AppCompatImageView rankBgIv = (AppCompatImageView) helper.getView(R.id.rank_bg_iv);

        // 判断排名显示相应的背景图
        int weekRankNum = item.getRank_num().getWeek_rank_num();
        // Ranks 4 to 10 get a green badge with base_g_1 text. Rank 0 and any rank above 10 or
        // below 0 get white with base_g_0.
        switch (weekRankNum) {
            case 0:
                helper.setTextColor(R.id.week_rank_num_tv, BaseApplication.instance.getResources().getColor(R.color.base_g_0));
                rankBgIv.setImageResource(R.drawable.rank_white);
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                helper.setTextColor(R.id.week_rank_num_tv, BaseApplication.instance.getResources().getColor(R.color.base_g_1));
                rankBgIv.setImageResource(R.drawable.rank_green);
                break;
            default:
                helper.setTextColor(R.id.week_rank_num_tv, BaseApplication.instance.getResources().getColor(R.color.base_g_0));
                rankBgIv.setImageResource(R.drawable.rank_white);
                break;
        }

        // 宠物头像
        ImageLoaderFactory.Companion.create(mContext).loadImage(item.getPet_img(), (ImageView) helper.getView(R.id.pet_img_iv));
        // 铲屎官头像
        ImageLoaderFactory.Companion.create(mContext).loadImage(item.getUser_info().getAvatar(), (ImageView) helper.getView(R.id.pet_master_iv));

        // Same 999 cap as the other row adapter: 0 or 1000 print the nine_nine_nine_plus string,
        // while 57 prints "57".
        if (weekRankNum == 0 || weekRankNum > 999) {
            helper.setText(R.id.week_rank_num_tv, BaseApplication.instance.getString(R.string.nine_nine_nine_plus));
        } else {
            helper.setText(R.id.week_rank_num_tv, String.valueOf(item.getRank_num().getWeek_rank_num()));
        }

        // 宠物名称
        helper.setText(R.id.pet_name_tv, item.getPet_name());

        // 宠物性别
        AppCompatImageView genderIv = (AppCompatImageView) helper.getView(R.id.pet_gender_iv);
        // Gender "1" shows the female icon and "2" the male icon. Any other value, null included,
        // hides the icon, so a reused row never keeps an old icon.
        if ("1".equals(item.getPet_gender())) { // 女
            genderIv.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
            genderIv.setVisibility(View.VISIBLE);
        } else if ("2".equals(item.getPet_gender())) {
            genderIv.setImageResource(R.mipmap.ic_sex_man_sel_2x);
            genderIv.setVisibility(View.VISIBLE);
        } else {
            genderIv.setVisibility(View.GONE);
        }
        // 宠物品种
        helper.setText(R.id.pet_variety_tv, item.getPet_variety());
        // 星座
        helper.setText(R.id.constellation_tv, item.getConstellation());
        //周点赞数
        helper.setText(R.id.week_zan_num_tv, String.valueOf(item.getRank_num().getWeek_zan_num()).concat(BaseApplication.instance.getString(R.string.msg_like)));
        //周票数
        helper.setText(R.id.week_h5_piao_num_tv, String.valueOf(item.getRank_num().getWeek_h5_piao_num()).concat(BaseApplication.instance.getString(R.string.ticket)));
        // 周热力值
        helper.setText(R.id.week_all_score_tv, item.getRank_num().getWeek_all_score());
        // 显示拉票
        helper.setGone(R.id.canvassing_tv, mode == 0 ? false : true);
    }

    /**
     * Child clicks on the pet image, owner image and canvassing button go to the adapter's child
     * click listener, which tells them apart by view id.
     */
    class PetRankViewHolder extends BaseViewHolder {

        public PetRankViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.pet_img_iv);
            addOnClickListener(R.id.pet_master_iv);
            addOnClickListener(R.id.canvassing_tv);
        }

    }
}
