/*
 * Pairs an int code with a nested FamilyInfoBean. info stays null until setInfo is called, so
 * check it before reading its fields.
 */
package net.galsabex.pet.bean;

public class FamilyInfoEntity {
    private int code;
    private FamilyInfoBean info;

    public int getCode() {
        return code;
    }

    public FamilyInfoBean getInfo() {
        return info;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(FamilyInfoBean info) {
        this.info = info;
    }
}
