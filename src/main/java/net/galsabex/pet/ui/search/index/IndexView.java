package net.galsabex.pet.ui.search.index;

import java.util.List;

import net.galsabex.pet.base.BaseView;
import net.galsabex.pet.bean.SearchIndexEntity;

/**
 * Description:IndexFragment的视图接口
 */
public interface IndexView extends BaseView {
    /**
     * 加载初始化页面
     */
    void showData(List<SearchIndexEntity> items);

    /**
     * 加载数据更多话题
     */
    void appendData(List<SearchIndexEntity> items);

    /**
     * 当前数据为空时显示
     */
    void showEmpty();

    /**
     * 当请求出错时显示
     */
    void showError();

    /**
     * 当加载完数据
     */
    void showNoMoreData();
}
