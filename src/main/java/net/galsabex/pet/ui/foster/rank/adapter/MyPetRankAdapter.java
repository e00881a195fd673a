/*
 * Binds one ranking row per RankPetStaticBean. convert picks the badge background and number
 * colour from the week rank, loads the pet image and writes the rank text. The mode given at
 * construction decides whether the canvassing button shows. The holder registers child clicks for
 * the pet image and the canvassing button.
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
 * 我的宠物排行Adapter
 */
public class MyPetRankAdapter extends BaseQuickAdapter<RankListEntity.RankPetStaticBean, MyPetRankAdapter.MyPetRankViewHolder> {

    /**
     * 0 hides the canvassing button on every row; any other value shows it.
     */
    private int mode;

    public MyPetRankAdapter(int mode) {
        super(R.layout.item_my_pet_rank);
        this.mode = mode;
    }

    @Override
    protected void convert(MyPetRankViewHolder helper, RankListEntity.RankPetStaticBean item) {
        // 显示拉票
        helper.setGone(R.id.canvassing_tv, mode == 0 ? false : true);

        AppCompatImageView rankBgIv = (AppCompatImageView) helper.getView(R.id.rank_bg_iv);
        // 判断排名显示相应的背景图
        int weekRankNum = item.getRank_num().getWeek_rank_num();
        // Ranks 1, 2 and 3 get orange, pink and blue badges and ranks 4 to 10 get green, all with
        // base_g_1 text. Rank 0 and any value outside 1 to 10, such as 11 or a negative number,
        // fall to white with base_g_0. getRank_num() must not be null.
        switch (weekRankNum) {
            case 0:
                helper.setTextColor(R.id.week_rank_num_tv, BaseApplication.instance.getResources().getColor(R.color.base_g_0));
                rankBgIv.setImageResource(R.drawable.rank_white);
                break;
            case 1:
                helper.setTextColor(R.id.week_rank_num_tv, BaseApplication.instance.getResources().getColor(R.color.base_g_1));
                rankBgIv.setImageResource(R.drawable.rank_orange);
                break;
            case 2:
                helper.setTextColor(R.id.week_rank_num_tv, BaseApplication.instance.getResources().getColor(R.color.base_g_1));
                rankBgIv.setImageResource(R.drawable.rank_pink);
                break;
            case 3:
                helper.setTextColor(R.id.week_rank_num_tv, BaseApplication.instance.getResources().getColor(R.color.base_g_1));
                rankBgIv.setImageResource(R.drawable.rank_blue);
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

        // Rank 0 and any rank above 999 print the nine_nine_nine_plus string. For example, 0 and
        // 1500 both show it, while 12 shows "12".
        if (weekRankNum == 0 || weekRankNum > 999) {
            helper.setText(R.id.week_rank_num_tv, BaseApplication.instance.getString(R.string.nine_nine_nine_plus));
        } else {
            helper.setText(R.id.week_rank_num_tv, String.valueOf(item.getRank_num().getWeek_rank_num()));
        }
    }

    class MyPetRankViewHolder extends BaseViewHolder {

        /**
         * Registered ids are reported to the adapter's child click listener, so the owner can tell
         * pet image taps from canvassing taps by view id.
         */
        public MyPetRankViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.pet_img_iv);
            addOnClickListener(R.id.canvassing_tv);
        }

    }
}
