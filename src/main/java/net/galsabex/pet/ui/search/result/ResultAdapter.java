/*
 * Binds search result rows of three kinds into one RecyclerView list. Each item's view type picks
 * a layout registered in the constructor, and convert fills that layout from the matching nested
 * entity of SearchResultEntity. User names and topic titles pass through KeywordHighlighter with
 * the keyword last given to setKeyword. The keyword must therefore be set before rows are bound or
 * rebound, or they will not show the current search.
 */
package net.galsabex.pet.ui.search.result;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.SearchResultEntity;
import net.galsabex.pet.utils.KeywordHighlighter;
import net.galsabex.pet.weight.CircleImageView;

public class ResultAdapter extends BaseMultiItemQuickAdapter<SearchResultEntity, BaseViewHolder> {

    /**
     * Search text used for highlighting. It is null until setKeyword is called, and a change only
     * shows on rows bound afterwards.
     */
    private String keyword ;

    public ResultAdapter(List<SearchResultEntity> data) {
        super(data);
        // Maps view type numbers to layouts. convert switches on the same three numbers, so the
        // two must change together.
        addItemType(0, R.layout.user_item_work);
        addItemType(1,R.layout.user_item_attention);
        addItemType(2, R.layout.topic_content);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultEntity item) {
        // item types: 0 content image, 1 user, 2 topic
        switch (helper.getItemViewType()) {
            case 0:
                ImageView imageView = helper.getView(R.id.iv_img);
                // Splits the screen width, less 6 pixels, into three columns. For example, a 1080
                // px screen gives (1080 - 6) / 3 = 358 px per tile.
                final int width =  (ScreenUtils.getScreenWidth() - 3 * 2) / 3;
                // Height keeps a 248:330 ratio to the width: 358 / 248 * 330 = 476.37, truncated
                // to 476 px.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,(int)(width / 248f * 330));
                imageView.setLayoutParams(params);
                ImageLoaderFactory.Companion.create(mContext).loadImage(item.getContentEntity().getVideo_info().getVideo_head_image_gif(), imageView);
                break;
            case 1:
                ImageLoaderFactory.Companion.create(mContext).loadCircle(item.getUserEntity().getAvatar(), (ImageView) helper.getView(R.id.iv_head));
                // Hides the iv_vip view on every user row, whatever the vip value checked below.
                helper.setGone(R.id.iv_vip,false);
                // Each branch sets both border width and colour because row views are reused.
                // Skipping either would leave the previous user's style on the avatar.
                if (item.getUserEntity().is_vip_user()==1) {
                    ((CircleImageView) helper.getView(R.id.iv_head)).setBorderWidth(3);
                    ((CircleImageView) helper.getView(R.id.iv_head)).setBorderColor(mContext.getResources().getColor(R.color.base_yellow));
                }else if(item.getUserEntity().is_vip_user()==3){
                    ((CircleImageView) helper.getView(R.id.iv_head)).setBorderWidth(2);
                    ((CircleImageView) helper.getView(R.id.iv_head)).setBorderColor(mContext.getResources().getColor(R.color.white));
                }else{
                    ((CircleImageView) helper.getView(R.id.iv_head)).setBorderWidth(2);
                    ((CircleImageView) helper.getView(R.id.iv_head)).setBorderColor(mContext.getResources().getColor(R.color.zan_text_color));
                }
                helper.setText(R.id.tv_name,new KeywordHighlighter().highlight(mContext.getResources().getColor(R.color.base_m_13),14,item.getUserEntity().getNick_name(),keyword));
                // A null or empty autograph falls back to the default sign text.
                if(TextUtils.isEmpty(item.getUserEntity().getAutograph())){
                    helper.setText(R.id.tv_desc,mContext.getString(R.string.base_tip_default_sign));
                }else{
                    helper.setText(R.id.tv_desc, item.getUserEntity().getAutograph());
                }
                break;
            case 2:
                // The topic name is first placed into the title format string, then the whole
                // formatted title is searched for the keyword. This call passes 15 where user
                // names pass 14.
                helper.setText(R.id.topic_title,new KeywordHighlighter().highlight(mContext.getResources().getColor(R.color.base_m_13),15,String.format(mContext.getResources().getString(R.string.base_format_topic_title),item.getTopicEntity().getTopic_name()),keyword));
                break;
        }
    }
}
