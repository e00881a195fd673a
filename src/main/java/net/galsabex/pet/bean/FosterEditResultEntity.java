/*
 * Adds one public boolean, is_invitation, to BaseBean; it reads false until set, and
 * isIs_invitation follows the boolean getter naming pattern.
 */
package net.galsabex.pet.bean;

public class FosterEditResultEntity extends BaseBean {
    public boolean is_invitation;

    public boolean isIs_invitation() {
        return is_invitation;
    }

    public void setIs_invitation(boolean is_invitation) {
        this.is_invitation = is_invitation;
    }
}
