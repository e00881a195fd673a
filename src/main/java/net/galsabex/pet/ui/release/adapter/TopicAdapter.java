/*
 * Renders the topics attached to a post as chips; taps on the name or on the close icon reach the
 * adapter's item-child-click listener.
 */
package net.galsabex.pet.ui.release.adapter;

import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.TopicListEntity;

public class TopicAdapter extends BaseQuickAdapter<TopicListEntity.ListBean,TopicAdapter.TopicViewHolder> {
    public TopicAdapter() {
        super(R.layout.item_topic_add);
    }

    @Override
    protected void convert(TopicViewHolder holder, TopicListEntity.ListBean item) {
       // A topic id of -1 marks an entry with no real topic, shown as a plain name with no close
       // icon. Real topics get a colored # prefix through Html.fromHtml and a visible close icon.
       if(item.getTopic_id() == -1){
           holder.setText(R.id.topic_name,item.getTopic_name());
           holder.getView(R.id.close).setVisibility(View.GONE);
       }else{
           holder.setText(R.id.topic_name, Html.fromHtml("<font color='#53C861'>#</font> "+item.getTopic_name()));
           holder.getView(R.id.close).setVisibility(View.VISIBLE);
       }
    }

    class TopicViewHolder extends BaseViewHolder {
        public TopicViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.topic_name);
            addOnClickListener(R.id.close);
        }
    }
}
