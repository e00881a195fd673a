/*
 * Renders hot-search keywords, each in a text view whose right-hand icon is picked from the item's
 * search type. Taps on that text view are reported as child clicks so the parent adapter can
 * forward them.
 */
package net.galsabex.pet.ui.search.index;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.SearchIndexOriginEntity;

/**
 * Description:热门搜索的条目
 */
public class HotAdapter extends BaseQuickAdapter<SearchIndexOriginEntity.HotContentBean,BaseViewHolder> {

    public HotAdapter () {
        super(R.layout.item_hot);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchIndexOriginEntity.HotContentBean item) {
        TextView mTextView = helper.getView(R.id.hot_text);
        mTextView.setText(item.getSearch_content());
        //新上
        Drawable drawableNew = mContext.getResources().getDrawable(R.mipmap.sousuo_xin);
        // setCompoundDrawables draws nothing unless bounds are set, so each icon is sized to its
        // own minimum width and height.
        drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight());
        //热门
        Drawable drawableHot = mContext.getResources().getDrawable(R.mipmap.sousuo_re);
        drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());

        // Type "1" gets the new icon and "2" the hot icon; any other value clears the icon so a
        // recycled row does not keep a previous one.
        if ("1".equals(item.getSearch_type())) {
            mTextView.setCompoundDrawables(null, null, drawableNew, null);
        } else if ("2".equals(item.getSearch_type())) {
            mTextView.setCompoundDrawables(null, null, drawableHot, null);
        } else {
            mTextView.setCompoundDrawables(null, null, null, null);
        }
        helper.addOnClickListener(R.id.hot_text);
    }
}
