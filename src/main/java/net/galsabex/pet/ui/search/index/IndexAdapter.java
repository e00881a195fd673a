/*
 * Drives the search landing list, where each row's item type picks one of four layouts and convert
 * fills the hot, banner and topic kinds. Hot rows host a two-column grid of HotAdapter, banner
 * rows a ConvenientBanner, and topic rows a horizontal TopicAdapter strip with a "more" footer.
 * Taps inside any of these nested views go to the single ItemClickListener set through
 * setListener. Each is tagged with the row type (2, 3 or 4), the inner position, the tapped object
 * and the outer row's index in mData.
 */
package net.galsabex.pet.ui.search.index;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.SearchIndexEntity;
import net.galsabex.pet.bean.SearchIndexOriginEntity;
import net.galsabex.pet.callback.ItemClickListener;
import net.galsabex.pet.ui.topic.TopicWorksActivity;

import com.dorvovex.common.image.ImageLoaderFactory;

/**
 * Description:多布局的adapter
 */
public class IndexAdapter extends BaseMultiItemQuickAdapter<SearchIndexEntity, BaseViewHolder> {

    /**
     * Receives every nested tap and is called directly by the handlers below, so it must be set
     * through setListener before the user can tap anything.
     */
    private ItemClickListener listener;

    /**
     * Type 1 maps to the history layout, 2 to hot keywords, 3 to the banner and 4 to a topic;
     * these numbers must match the item types the entities report.
     */
    public IndexAdapter(List<SearchIndexEntity> datas) {
        super(datas);
        addItemType(1, R.layout.index_history);
        addItemType(2, R.layout.index_hot);
        addItemType(3, R.layout.index_banner);
        addItemType(4, R.layout.index_topic);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchIndexEntity item) {
        switch (helper.getItemViewType()) {
            case 2:
                // A fresh HotAdapter and grid layout manager are built on every bind, so the inner
                // list always reflects this row's current hot list.
                HotAdapter hotAdapter = new HotAdapter();
                hotAdapter.setNewData(item.getHotContentBeans());
                RecyclerView hot_rv = helper.getView(R.id.hot_rv);
                hot_rv.setLayoutManager(new GridLayoutManager(mContext, 2));
                hot_rv.setAdapter(hotAdapter);
                hotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter,final View view,final int position) {
                        if (view.getId() == R.id.hot_text) {
                            // mData.indexOf(item) finds the outer row by searching the data,
                            // giving its position in this adapter's list rather than the holder
                            // position.
                            listener.onItemClick(adapter, 2, position, adapter.getItem(position), mData.indexOf(item));
                        }
                    }
                });
                break;
            case 3:
                ConvenientBanner banner = helper.getView(R.id.banner);
                //设置轮播图页面
                banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public LocalImageHolderView createHolder(View itemView) {
                        return new LocalImageHolderView(itemView);
                    }
                    @Override
                    public int getLayoutId() {
                        return R.layout.banner_item;
                    }
                }, item.getBannerIndices())
                        .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                listener.onItemClick(null, 3, position, item.getBannerIndices().get(position), mData.indexOf(item));
                            }
                        });
                //设置轮播
                if (item.getBannerIndices().size() == 1) {
                    //如果图片条目只有一条
                    banner.setCanLoop(false);
                    // With a single image, looping, the page dots and auto-turning are all
                    // switched off, since there is nothing to scroll to.
                    banner.setPointViewVisible(false).stopTurning();
                } else {
                    // With two or more images, looping and the two-state dot indicator are
                    // enabled, and pages turn every 5000 ms.
                    banner.setCanLoop(true);
                    banner.setPointViewVisible(true).setPageIndicator(new int[]{R.drawable.banner_circle_tran, R.drawable.banner_circle_white});//设置点
                    // Checking isTurning keeps a rebind from restarting the timer of a banner that
                    // is already turning.
                    if (!banner.isTurning()) {
                        banner.startTurning(5000L);
                    }
                }
                break;
            case 4:
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.search_ic_activity_topic_2x);
                // Bounds are set so setCompoundDrawables can draw the icon, which appears right of
                // the topic name only when is_activity() returns "1"; otherwise the icon is
                // cleared for recycled rows.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                if ("1".equals(item.getTopicIndex().is_activity())) {
                    ((TextView) helper.getView(R.id.topic_name)).setCompoundDrawables(null, null, drawable, null);
                } else {
                    ((TextView) helper.getView(R.id.topic_name)).setCompoundDrawables(null, null, null, null);
                }
                helper.setText(R.id.topic_count, String.valueOf(item.getTopicIndex().getVideo_num()));
                helper.setText(R.id.topic_name, item.getTopicIndex().getTopic_name());
                // Like the hot grid, the topic strip gets a new adapter and horizontal layout
                // manager on every bind.
                TopicAdapter topicAdapter = new TopicAdapter();
                topicAdapter.setNewData(item.getTopicIndex().getInfo());
                RecyclerView rvTopic = helper.getView(R.id.topic_rv);
                rvTopic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                //没有数据时移除footer并隐藏列表
                if (item.getTopicIndex().getInfo() == null || item.getTopicIndex().getInfo().size() == 0) {
                    // With no videos, any footer is removed and the strip is hidden, so an empty
                    // topic shows only its header.
                    topicAdapter.removeAllFooterView();
                    helper.setGone(R.id.topic_rv, false);
                } else {
                    // Otherwise a 50 by 150 dp black "more" cell is added as a horizontal footer
                    // after the videos. Tapping it opens TopicWorksActivity with the topic id as a
                    // string and the topic name as title.
                    TextView textView = new TextView(mContext);
                    textView.setBackgroundColor(Color.BLACK);
                    textView.setLayoutParams(new RecyclerView.LayoutParams(ConvertUtils.dp2px(50), ConvertUtils.dp2px(150)));
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(R.string.search_click_more);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    textView.setLineSpacing(ConvertUtils.dp2px(8), 1);
                    textView.setTextColor(mContext.getResources().getColor(R.color.base_white_0_5));
                    topicAdapter.setFooterView(textView, 0, LinearLayout.HORIZONTAL);//方向：LinearLayout.HORIZONTAL 0 LinearLayout.VERTICAL 1
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, TopicWorksActivity.class);
                            intent.putExtra("topic_id", String.valueOf(item.getTopicIndex().getTopic_id()));
                            intent.putExtra("title", item.getTopicIndex().getTopic_name());
                            mContext.startActivity(intent);
                        }
                    });
                    helper.setGone(R.id.topic_rv, true);
                }
                rvTopic.setAdapter(topicAdapter);
                // Taps on the topic header go out as child clicks of this adapter, not through
                // listener; the fragment handles them by opening the topic list.
                helper.addOnClickListener(R.id.topic_top_rl);
                //指定条目中视频的点击事件
                topicAdapter.setOnItemClickListener((adapter, view, position) ->
                        listener.onItemClick(adapter, 4, position, adapter.getItem(position), mData.indexOf(item)));
                // The divider line is hidden only for the last row of the data; for example, with
                // 5 rows, only the row at layout position 4 loses it.
                if (helper.getLayoutPosition() == getData().size() - 1) {
                    helper.setGone(R.id.line, false);
                } else {
                    helper.setGone(R.id.line, true);
                }
                break;
        }
    }

    //设置点击事件
    public void setListener(ItemClickListener listener) {
        // Replaces any earlier listener; all nested click handlers read this field when a tap
        // happens.
        this.listener = listener;
    }

    /**
     * Binds one banner page: updateUI loads the BannerBean's image URL into banner_iv through the
     * shared image loader, and initView does nothing, so the view lookup happens on each update.
     */
    public class LocalImageHolderView extends Holder<SearchIndexOriginEntity.BannerBean> {

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {

        }

        @Override
        public void updateUI(SearchIndexOriginEntity.BannerBean data) {
            //利用条目的布局文件初始化并设置控件
            ImageView icon = itemView.findViewById(R.id.banner_iv);
            ImageLoaderFactory.Companion.create(icon).loadImage(data.getBanner_url(),icon);
        }
    }
}
