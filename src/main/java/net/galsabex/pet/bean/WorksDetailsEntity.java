/*
 * Carries a Dynamics slot and a Comment slot for a multi-item list; the type constant chosen at
 * construction is returned by getItemType.
 */
package net.galsabex.pet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WorksDetailsEntity implements MultiItemEntity {
    public static final int WORKSDETAIL = 1;
    public static final int WORKSCOMMENT = 2;

    public Dynamics dynamics;

    public Comment comment;

    @Override
    public int getItemType() {
        return itemType;
    }

    public Dynamics getDynamics() {
        return dynamics;
    }

    public Comment getComment() {
        return comment;
    }

    public void setDynamics(Dynamics dynamics) {
        this.dynamics = dynamics;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * Declared after the methods that read it, which Java allows; it has no setter, so the type
     * never changes after construction.
     */
    private int itemType;
    public WorksDetailsEntity(int itemType){
        this.itemType = itemType;
    }
}
