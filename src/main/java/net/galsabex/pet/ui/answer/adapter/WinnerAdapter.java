/*
 * Lays out winner cards with an avatar, a nickname and a prize, sizing and spacing them by how
 * many winners there are. setRankInfos copies the list into the adapter and refreshes;
 * onBindViewHolder then picks the card width and margins from the list size and the row position,
 * and shows either the bonus or the prize text with a matching font size and top margin.
 */
package net.galsabex.pet.ui.answer.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.ui.answer.bean.RankUserModel;
import net.galsabex.pet.weight.CircleImageView;

public class WinnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RankUserModel.RankInfo> rankInfos=new ArrayList<>();

    /**
     * Read once, in pixels, when the adapter is constructed; all margins below are computed from
     * it.
     */
    private final int screenWidth= ScreenUtils.getScreenWidth();

    public void setRankInfos(List<RankUserModel.RankInfo> rankInfos) {
        this.rankInfos.clear();
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // are not seen; a null argument makes addAll throw.
        this.rankInfos.addAll(rankInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rankInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WinnerItemHolder itemHolder= (WinnerItemHolder) holder;
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) itemHolder.winnerLayout.getLayoutParams();
        // A single winner takes the full width; no margins are changed in that case.
        if (rankInfos.size()==1){
            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        }else if (rankInfos.size()==2){
          layoutParams.width= ConvertUtils.dp2px(90);
          // Two 90dp cards split the free width into three equal gaps: at 1080px wide and 3px per
          // dp, (1080 - 540) / 3 gives a 180px left margin on each card.
          layoutParams.leftMargin=(screenWidth-ConvertUtils.dp2px(90*2))/3;
        }else if (rankInfos.size()>=3){
          layoutParams.width=ConvertUtils.dp2px(90);
          // With three or more winners, the width left over by three 90dp cards is split in parts
          // 60:45:45:60 out of 210; at 1080px and 3px per dp that is 270px free, giving 77px outer
          // margins and 57px inner gaps after integer division.
          int firstLeftMargin=(screenWidth-ConvertUtils.dp2px(90*3))*60/210;
          int lastRightMargin=(screenWidth-ConvertUtils.dp2px(90*3))*60/210;
          int otherLeftMargin=(screenWidth-ConvertUtils.dp2px(90*3))*45/210;

          // The first card gets the outer left margin, the last gets an inner left gap plus the
          // outer right margin, and each middle card gets an inner left gap and no right margin.
          if (position==0){
            layoutParams.leftMargin=firstLeftMargin;
          }else if (position==rankInfos.size()-1){
            layoutParams.leftMargin=otherLeftMargin;
            layoutParams.rightMargin=lastRightMargin;
          }else {
            layoutParams.leftMargin=otherLeftMargin;
            layoutParams.rightMargin=ConvertUtils.dp2px(0);
          }
        }
        CircleImageView avaterImg=itemHolder.avatarView;
        ImageLoaderFactory.Companion.create(avaterImg).loadAvatar(rankInfos.get(position).getUser().getAvatar(),avaterImg);
        itemHolder.nameText.setText(rankInfos.get(position).getUser().getNick_name());

        // A non-empty bonus is shown in place of the prize; bonus text is drawn at 17.5dp with a
        // 9dp top margin, and prize text at 20dp with a 15dp top margin.
        String prizeStr=TextUtils.isEmpty(rankInfos.get(position).getBonus())?rankInfos.get(position).getPrize():rankInfos.get(position).getBonus();
        LinearLayout.LayoutParams layoutParams1= (LinearLayout.LayoutParams) itemHolder.prizeText.getLayoutParams();
        if (!TextUtils.isEmpty(rankInfos.get(position).getBonus())){
          itemHolder.prizeText.setText(prizeStr);
          layoutParams1.topMargin=ConvertUtils.dp2px(9);
          itemHolder.prizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17.5f);
        }else {
          itemHolder.prizeText.setText(prizeStr);
          layoutParams1.topMargin=ConvertUtils.dp2px(15);
          itemHolder.prizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20f);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winner,parent,false);
        return new WinnerItemHolder(view);
    }

    public class WinnerItemHolder extends RecyclerView.ViewHolder{
        //整体布局
        LinearLayout winnerLayout;
        //姓名
        TextView nameText;
        //头像
        CircleImageView avatarView;
        //奖励
        TextView prizeText;

        WinnerItemHolder(View itemView) {
            super(itemView);
            winnerLayout=itemView.findViewById(R.id.winner_ll);
            nameText=itemView.findViewById(R.id.winner_name);
            avatarView=itemView.findViewById(R.id.winner_aver);
            prizeText=itemView.findViewById(R.id.winner_prize);
        }
    }
}
