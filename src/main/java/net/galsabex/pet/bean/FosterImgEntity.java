/*
 * Pairs one image value, typed Object so it can hold whatever the caller supplies, with a boolean
 * add flag. The constructor sets both, and only add has a setter, though the public images_url
 * field can be reassigned directly.
 */
package net.galsabex.pet.bean;

public class FosterImgEntity {
    public Object images_url;
    public boolean add;

    public FosterImgEntity(Object images_url, boolean add) {
        this.images_url = images_url;
        this.add = add;
    }

    public Object getImages_url() {
        return images_url;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
