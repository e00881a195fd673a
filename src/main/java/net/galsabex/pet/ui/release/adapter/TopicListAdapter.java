/*
 * Lays out selectable topic rows: the name wrapped as "# name #", an activity badge, and an
 * optional reward line whose presence decides the row height.
 */
package net.galsabex.pet.ui.release.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.TopicListEntity;

public class TopicListAdapter extends BaseQuickAdapter<TopicListEntity.ListBean,TopicListAdapter.TopicListViewHolder> {
    public TopicListAdapter() {
        super(R.layout.item_topic_list);
    }

    @Override
    protected void convert(TopicListViewHolder helper, TopicListEntity.ListBean item) {
        helper.setText(R.id.topic_name,"# "+item.getTopic_name()+" #");
        // setGone shows the view when its flag is true, so is_activity 0 hides the badge and any
        // other value shows it.
        if(item.is_activity() == 0){
            helper.setGone(R.id.is_activity,false);
        }else{
            helper.setGone(R.id.is_activity,true);
        }
        ViewGroup.LayoutParams params =((ConstraintLayout) helper.getView(R.id.root_layout)).getLayoutParams();
        // A positive integral grows the row to 65dp to fit the reward line, built as reward text,
        // then the number, then the unit text (integral 10 puts "10" between the two strings).
        // Otherwise the row is 50dp and the line is hidden. The height is written into the view's
        // existing layout params object.
        if(item.getIntegral() > 0){
            params.height = ConvertUtils.dp2px(65f);
            helper.setText(R.id.integral, App.getApplication().getString(R.string.reward)+item.getIntegral()+App.getApplication().getString(R.string.dynamics_integral));
            helper.setGone(R.id.integral,true);
        }else{
            params.height = ConvertUtils.dp2px(50f);
            helper.setGone(R.id.integral,false);
        }
    }

    class TopicListViewHolder extends BaseViewHolder {
        public TopicListViewHolder(View view) {
            super(view);

        }
    }
}
