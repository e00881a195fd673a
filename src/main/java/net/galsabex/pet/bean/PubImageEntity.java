/*
 * Holds an image reference of any type with a width, a height and a last flag. The two
 * constructors fill different subsets: one sets the reference and last, the other the reference
 * and size, and setters cover the rest.
 */
package net.galsabex.pet.bean;

public class PubImageEntity {
    /**
     * Width and height stay 0 with this constructor until setImages_width and setImages_height are
     * called.
     */
    public PubImageEntity(Object images_url, boolean last) {
        this.images_url = images_url;
        this.last = last;
    }

    /**
     * Typed as Object, so a reader must check the actual type before casting it.
     */
    public Object images_url;
    public boolean last;
    public int images_width;
    public int images_height;

    public int getImages_height() {
        return images_height;
    }

    public Object getImages_url() {
        return images_url;
    }

    public int getImages_width() {
        return images_width;
    }

    public boolean isLast() {
        return last;
    }

    public void setImages_height(int images_height) {
        this.images_height = images_height;
    }

    public void setImages_url(Object images_url) {
        this.images_url = images_url;
    }

    public void setImages_width(int images_width) {
        this.images_width = images_width;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * last stays false here, so only the other constructor or setLast can mark an entry as last.
     */
    public PubImageEntity(Object images_url, int images_width, int images_height) {

        this.images_url = images_url;
        this.images_width = images_width;
        this.images_height = images_height;
    }
}
