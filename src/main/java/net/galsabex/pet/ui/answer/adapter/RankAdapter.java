/*
 * Shows a ranking list in one of two modes held in displayMode. setRankings selects mode 0: the
 * first three entries go to topRanks and fill a single head row at position 0, and the rest go to
 * otherRanks as plain rows after it. setSingleRankings selects mode 1: every entry goes to
 * otherRanks and gets its own row with a round rank badge. getItemCount, getItemViewType and
 * onBindViewHolder all branch on displayMode, with view type 0 for the head, 1 for the rows after
 * it and 2 for single-mode rows.
 */
package net.galsabex.pet.ui.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.ui.answer.bean.RankUserModel;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.weight.CircleImageView;

/*
* 排行榜适配器
* */
public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Up to three leading entries, read only in mode 0 by the head row.
     */
    private List<RankUserModel.RankInfo> topRanks = new ArrayList<>();
    /**
     * Entries after the head in mode 0, or every entry in mode 1.
     */
    private List<RankUserModel.RankInfo> otherRanks = new ArrayList<>();
    private Context context;
    /**
     * 0 means head plus rows, 1 means one row per entry; each setter sets it before filling the
     * lists.
     */
    private int displayMode = 0;

    public RankAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置排行数据，前三名放入头部
     */
    public void setRankings(List<RankUserModel.RankInfo> rankings) {
        // Example: seven entries put three in topRanks and four in otherRanks, so getItemCount
        // returns 5; two entries both go to topRanks and the count is 1.
        displayMode = 0;
        otherRanks.clear();
        topRanks.clear();

        // An empty list notifies right away so the cleared lists are shown.
        if(rankings.size() == 0){
            notifyDataSetChanged();
            return;
        }

        // With three or fewer entries all of them go to the head, and otherRanks stays empty.
        if (rankings.size() <= 3) {
            topRanks.addAll(rankings);
        } else {
            for (int i = 0; i < rankings.size(); i++) {
                if (i < 3) {
                    topRanks.add(rankings.get(i));
                } else {
                    otherRanks.add(rankings.get(i));
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 设置单一排名榜的数据集
     */
    public void setSingleRankings(List<RankUserModel.RankInfo> rankings) {
        // topRanks is not cleared here; nothing reads it while the mode is 1.
        displayMode = 1;
        otherRanks.clear();
        otherRanks.addAll(rankings);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In mode 0 the count is one head row plus otherRanks, or 0 when topRanks is empty; since
        // setRankings fills topRanks first, otherRanks is then empty too.
        if (displayMode == 1) {
            return otherRanks.size();
        } else {
            if (topRanks.size() == 0) {
                return 0;
            } else {
                return otherRanks.size() + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Mode 1 uses type 2 for every row; mode 0 uses 0 for position 0 and 1 for the rest.
        if (displayMode == 1) {
            return 2;
        } else {
            if (position == 0) {
                return 0;
            }
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is called again for each branch; it depends only on displayMode and
        // position, so the answers agree.
        if (getItemViewType(position) == 0) {
            bindRankingHead(holder);
        } else if (getItemViewType(position) == 1) {
            bindRankingItem(holder, position);
        } else if (getItemViewType(position) == 2) {
            bindSingleRankingItem(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_head, parent, false);
            return new RankingHeadHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking, parent, false);
            return new RankingItemHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_ranking, parent, false);
            return new SingleRankingItemHolder(view);
        }

        // Only reached for a view type other than 0, 1 or 2, which getItemViewType never returns.
        return null;
    }

    /**
     * Each call builds a fresh oval badge and resets the badge size to 35 dp and the top margin to
     * 45 dp, because holders are reused and row 0 changes them to 40 dp and 35 dp. Each of the
     * first three positions gets its own fill color, and every later row shares one color.
     */
    private void bindSingleRankingItem(RecyclerView.ViewHolder holder, int position) {
        OvalShape oval = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(oval);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        SingleRankingItemHolder singleRankingItemHolder = (SingleRankingItemHolder) holder;
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) singleRankingItemHolder.rankNumText.getLayoutParams();
        layoutParams1.width = ConvertUtils.dp2px(35);
        layoutParams1.height = ConvertUtils.dp2px(35);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) singleRankingItemHolder.rankLayout.getLayoutParams();
        layoutParams2.topMargin = ConvertUtils.dp2px(45);

        if (position == 0) {
            layoutParams2.topMargin = ConvertUtils.dp2px(35);
            layoutParams1.width = ConvertUtils.dp2px(40);
            layoutParams1.height = ConvertUtils.dp2px(40);

            shapeDrawable.getPaint().setColor(Color.parseColor("#ffce00"));
        } else if (position == 1) {
            shapeDrawable.getPaint().setColor(Color.parseColor("#65b765"));
        } else if (position == 2) {
            shapeDrawable.getPaint().setColor(Color.parseColor("#f2578f"));
        } else {
            shapeDrawable.getPaint().setColor(Color.parseColor("#7838c3"));
        }

        singleRankingItemHolder.rankNumText.setBackgroundDrawable(shapeDrawable);
        // The badge number is position plus one, since here position indexes otherRanks directly.
        singleRankingItemHolder.rankNumText.setText(String.valueOf(position + 1));

        ImageLoaderFactory.Companion.create(context).loadAvatar(otherRanks.get(position).getUser().getAvatar(), singleRankingItemHolder.avatarView);
        singleRankingItemHolder.nameText.setText(otherRanks.get(position).getUser().getNick_name());
        // Prize type 1 shows the currency string and the trimmed prize at 30 dp, and type 2 shows
        // only the trimmed prize at 24 dp; any other type leaves the text and size the reused view
        // had.
        if ("1".equals(otherRanks.get(position).getPrize_type())) {
            singleRankingItemHolder.prizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            singleRankingItemHolder.prizeText.setText(context.getResources().getString(R.string.renminbi) + " " + PetUtils.getInstance().trimDecimalZeros( otherRanks.get(position).getPrize()));
        } else if ("2".equals(otherRanks.get(position).getPrize_type())) {
            singleRankingItemHolder.prizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            singleRankingItemHolder.prizeText.setText(PetUtils.getInstance().trimDecimalZeros( otherRanks.get(position).getPrize()));
        }
    }

    private void bindRankingItem(RecyclerView.ViewHolder holder, int position) {
        // Row positions start at 1 after the head, so position 1 reads otherRanks entry 0 and
        // shows rank 4 (position + 3).
        int dataPos = position - 1;

        RankingItemHolder rankingItemHolder = (RankingItemHolder) holder;
        rankingItemHolder.rankText.setText(String.valueOf(position + 3));
        ImageLoaderFactory.Companion.create(context).loadAvatar(otherRanks.get(dataPos).getUser().getAvatar(), rankingItemHolder.avatarView);
        rankingItemHolder.nameText.setText(otherRanks.get(dataPos).getUser().getNick_name());
        // Unlike the head, this bonus is shown as returned, without trimDecimalZeros.
        rankingItemHolder.prizeText.setText(context.getResources().getString(R.string.renminbi) + " " + otherRanks.get(dataPos).getBonus());
    }

    /**
     * Fills the head row for one to three leaders. Places beyond the count are hidden first;
     * firstLayout is never hidden here because the head row only exists when topRanks has an
     * entry.
     */
    private void bindRankingHead(RecyclerView.ViewHolder holder) {
        OvalShape oval = new OvalShape();
        ShapeDrawable shapeDrawable = null;
        int count = topRanks.size();
        ((RankingHeadHolder) holder).thirdLayout.setVisibility(count < 3 ? View.GONE : View.VISIBLE);
        ((RankingHeadHolder) holder).secondLayout.setVisibility(count < 2 ? View.GONE : View.VISIBLE);
        // No case breaks before case 1, so the cases fall through: a count of 3 fills third,
        // second and first, a count of 2 fills second and first, and 1 fills only first. The
        // default, with no leaders, changes nothing.
        switch (count) {
            case 3:
                // Each place gets its own drawable because each carries a different fill color.
                shapeDrawable = new ShapeDrawable(oval);
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                shapeDrawable.getPaint().setColor(Color.parseColor("#f2578f"));

                RankingHeadHolder rankingHeadHolder1 = (RankingHeadHolder) holder;
                rankingHeadHolder1.thirdRank.setBackgroundDrawable(shapeDrawable);
                rankingHeadHolder1.thirdRank.setText("3");
                // Places beyond the count are hidden before the switch.
                rankingHeadHolder1.thirdLayout.setVisibility(View.VISIBLE);
                ImageLoaderFactory.Companion.create(context).loadAvatar(topRanks.get(2).getUser().getAvatar(), rankingHeadHolder1.thirdAvatar);
                rankingHeadHolder1.thirdName.setText(topRanks.get(2).getUser().getNick_name());
                String thirdBonus = PetUtils.getInstance().trimDecimalZeros(topRanks.get(2).getBonus());
                rankingHeadHolder1.thirdPrize.setText(context.getResources().getString(R.string.renminbi) + " " + thirdBonus);
            case 2:
                shapeDrawable = new ShapeDrawable(oval);
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                shapeDrawable.getPaint().setColor(Color.parseColor("#65b765"));

                RankingHeadHolder rankingHeadHolder2 = (RankingHeadHolder) holder;
                rankingHeadHolder2.secondRank.setBackgroundDrawable(shapeDrawable);
                rankingHeadHolder2.secondRank.setText("2");
                rankingHeadHolder2.secondLayout.setVisibility(View.VISIBLE);
                ImageLoaderFactory.Companion.create(context).loadAvatar(topRanks.get(1).getUser().getAvatar(), rankingHeadHolder2.secondAvatar);
                rankingHeadHolder2.secondName.setText(topRanks.get(1).getUser().getNick_name());
                String twoBonus = PetUtils.getInstance().trimDecimalZeros(topRanks.get(1).getBonus());
                rankingHeadHolder2.secondPrize.setText(context.getResources().getString(R.string.renminbi) + " " + twoBonus);
            case 1:
                shapeDrawable = new ShapeDrawable(oval);
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                shapeDrawable.getPaint().setColor(Color.parseColor("#ffce00"));

                RankingHeadHolder rankingHeadHolder3 = (RankingHeadHolder) holder;
                rankingHeadHolder3.firstRank.setBackgroundDrawable(shapeDrawable);
                rankingHeadHolder3.firstRank.setText("1");
                rankingHeadHolder3.firstLayout.setVisibility(View.VISIBLE);
                ImageLoaderFactory.Companion.create(context).loadAvatar(topRanks.get(0).getUser().getAvatar(), rankingHeadHolder3.firstAvatar);
                rankingHeadHolder3.firstName.setText(topRanks.get(0).getUser().getNick_name());
                String oneBonus = PetUtils.getInstance().trimDecimalZeros(topRanks.get(0).getBonus());
                rankingHeadHolder3.firstPrize.setText(context.getResources().getString(R.string.renminbi) + " " + oneBonus);

                break;
            default:
                break;
        }
    }

    // 单一排名榜后的条目 View Holder
    public class SingleRankingItemHolder extends RecyclerView.ViewHolder {
        /**
         * Its top margin is set on each bind, so its parent must be a LinearLayout for the cast in
         * bindSingleRankingItem.
         */
        public RelativeLayout rankLayout;
        /**
         * Sized and given an oval background on each bind; its parent must be a RelativeLayout.
         */
        public TextView rankNumText;
        public CircleImageView avatarView;
        public TextView nameText;
        public TextView prizeText;

        public SingleRankingItemHolder(View itemView) {
            super(itemView);

            rankLayout = itemView.findViewById(R.id.rank_rl);
            rankNumText = itemView.findViewById(R.id.rank_num_tv);
            avatarView = itemView.findViewById(R.id.rank_var);
            nameText = itemView.findViewById(R.id.rank_name);
            prizeText = itemView.findViewById(R.id.rank_prize);
        }
    }

    // 排名头部 View Holder
    public class RankingHeadHolder extends RecyclerView.ViewHolder {
        public CircleImageView firstAvatar;
        public TextView firstRank;
        public TextView firstName;
        public TextView firstPrize;

        public CircleImageView secondAvatar;
        public TextView secondRank;
        public TextView secondName;
        public TextView secondPrize;

        public CircleImageView thirdAvatar;
        public TextView thirdRank;
        public TextView thirdName;
        public TextView thirdPrize;

        /**
         * Containers for the three places, shown or hidden by bindRankingHead according to how
         * many leaders there are.
         */
        public RelativeLayout firstLayout;
        public RelativeLayout secondLayout;
        public RelativeLayout thirdLayout;

        public RankingHeadHolder(View itemView) {
            super(itemView);

            firstAvatar = itemView.findViewById(R.id.paiming1_var);
            firstRank = itemView.findViewById(R.id.paiming1_rank);
            firstName = itemView.findViewById(R.id.paiming1_name);
            firstPrize = itemView.findViewById(R.id.paiming1_prize);

            secondAvatar = itemView.findViewById(R.id.paiming2_var);
            secondRank = itemView.findViewById(R.id.paiming2_rank);
            secondName = itemView.findViewById(R.id.paiming2_name);
            secondPrize = itemView.findViewById(R.id.paiming2_prize);

            thirdAvatar = itemView.findViewById(R.id.paiming3_var);
            thirdRank = itemView.findViewById(R.id.paiming3_rank);
            thirdName = itemView.findViewById(R.id.paiming3_name);
            thirdPrize = itemView.findViewById(R.id.paiming3_prize);

            firstLayout = itemView.findViewById(R.id.rank_rl_1);
            secondLayout = itemView.findViewById(R.id.rank_rl_2);
            thirdLayout = itemView.findViewById(R.id.rank_rl_3);
        }
    }

    // 排名条目 View Holder
    public class RankingItemHolder extends RecyclerView.ViewHolder {
        /**
         * Shows the rank, computed as the adapter position plus three.
         */
        public TextView rankText;
        public CircleImageView avatarView;
        public TextView nameText;
        public TextView prizeText;

        public RankingItemHolder(View itemView) {
            super(itemView);

            rankText = itemView.findViewById(R.id.rank_num);
            avatarView = itemView.findViewById(R.id.rank_var);
            nameText = itemView.findViewById(R.id.rank_name);
            prizeText = itemView.findViewById(R.id.rank_prize);
        }
    }
}
