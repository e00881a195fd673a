/*
 * Tags one search hit for a multi-item list: the constructor fixes one of three type constants and
 * getItemType returns it to the list adapter, while the three payload fields are set separately.
 */
package net.galsabex.pet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchResultEntity implements MultiItemEntity {
    /**
     * These values run from 0 to 2, unlike the 1-based types of the other multi-item entities
     * here; the constructor does not check its argument.
     */
    public static final int CONTENT_RESULT = 0;
    public static final int USER_RESULT = 1;
    public static final int TOPIC_RESULT = 2;
    private int itemType;

    private Dynamics contentEntity;
    private Topic topicEntity;
    private UserInfo userEntity;

    public SearchResultEntity(int itemType ) {
        this.itemType = itemType;
    }



    public Dynamics getContentEntity() {
        return contentEntity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Topic getTopicEntity() {
        return topicEntity;
    }

    public UserInfo getUserEntity() {
        return userEntity;
    }

    public void setContentEntity(Dynamics contentEntity) {
        this.contentEntity = contentEntity;
    }



    public void setTopicEntity(Topic topicEntity) {
        this.topicEntity = topicEntity;
    }


    public void setUserEntity(UserInfo userEntity) {
        this.userEntity = userEntity;
    }
}
