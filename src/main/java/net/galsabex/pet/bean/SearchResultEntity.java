package net.galsabex.pet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the search result list, with the row type chosen at construction.
 */
public class SearchResultEntity implements MultiItemEntity {
    /**
     * CONTENT_RESULT starts at 0, unlike the other entities here, which start at 1; the adapter
     * layouts must be registered under these exact values.
     */
    public static final int CONTENT_RESULT = 0;
    public static final int USER_RESULT = 1;
    public static final int TOPIC_RESULT = 2;
    private int itemType;

    private SearchResultOriginEntity.VideoListBean contentEntity;
    private SearchResultOriginEntity.TopicListBean topicEntity;
    /**
     * Only the entity that matches itemType is expected to be non-null.
     */
    private UserInfo userEntity;

    public SearchResultEntity(int itemType ) {
        this.itemType = itemType;
    }



    public SearchResultOriginEntity.VideoListBean getContentEntity() {
        return contentEntity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SearchResultOriginEntity.TopicListBean getTopicEntity() {
        return topicEntity;
    }

    public UserInfo getUserEntity() {
        return userEntity;
    }

    public void setContentEntity(SearchResultOriginEntity.VideoListBean contentEntity) {
        this.contentEntity = contentEntity;
    }



    public void setTopicEntity(SearchResultOriginEntity.TopicListBean topicEntity) {
        this.topicEntity = topicEntity;
    }


    public void setUserEntity(UserInfo userEntity) {
        this.userEntity = userEntity;
    }
}
