/*
 * Extends BaseBean with one int family_id, which reads as 0 until set because that is the Java
 * default.
 */
package net.galsabex.pet.bean;

public class ApplyInitEntity extends BaseBean{

    private int family_id;

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }
}
