/*
 * Wraps one section of a search start page for a multi-item list. The constructor fixes the item
 * type, and getItemType hands that value to the adapter through the MultiItemEntity interface so
 * the adapter can pick a layout. The four payload fields are filled through their setters
 * independently of the type, so the caller must fill the one that matches it.
 */
package net.galsabex.pet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.galsabex.pet.db.SearchHistory;

public class SearchIndexEntity implements MultiItemEntity{
    /**
     * The constants run from 1 to 4 with no 0; a type passed to the constructor is not checked
     * against them.
     */
    public static final int HISTORY_INDEX = 1;
    public static final int HOT_INDEX = 2;
    public static final int BANNER_INDEX = 3;
    public static final int TOPIC_INDEX = 4;
    private int itemType;

    private List<SearchHistory> historyModels;
    private List<SearchIndexOriginEntity.HotContentBean> hotContentBeans;
    private List<SearchIndexOriginEntity.BannerBean> bannerIndices;
    private SearchIndexOriginEntity.ListBean topicIndex;


    /**
     * itemType has no setter, so the type chosen here stays fixed for the life of the object.
     */
    public SearchIndexEntity(int itemType){
        this.itemType = itemType;
    }
    public List<SearchIndexOriginEntity.BannerBean> getBannerIndices() {
        return bannerIndices;
    }

    public List<SearchHistory> getHistoryModels() {
        return historyModels;
    }

    public List<SearchIndexOriginEntity.HotContentBean> getHotContentBeans() {
        return hotContentBeans;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SearchIndexOriginEntity.ListBean getTopicIndex() {
        return topicIndex;
    }

    public void setBannerIndices(List<SearchIndexOriginEntity.BannerBean> bannerIndices) {
        this.bannerIndices = bannerIndices;
    }

    public void setHistoryModels(List<SearchHistory> historyModels) {
        this.historyModels = historyModels;
    }

    public void setHotContentBeans(List<SearchIndexOriginEntity.HotContentBean> hotContentBeans) {
        this.hotContentBeans = hotContentBeans;
    }

    public void setTopicIndex(SearchIndexOriginEntity.ListBean topicIndex) {
        this.topicIndex = topicIndex;
    }
}
