/*
 * Pairs one image value of any type with a last flag; since user_image is an Object, readers must
 * cast it back to whatever type was stored.
 */
package net.galsabex.pet.bean;

public class UserImageHelperEntity {
    public Object user_image;
    public boolean last;

    public UserImageHelperEntity(Object user_image, boolean last) {
        this.user_image = user_image;
        this.last = last;
    }

    public Object getUser_image() {
        return user_image;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setUser_image(Object user_image) {
        this.user_image = user_image;
    }
}
