/*
 * Extends BaseBean with one signedString field, reached only through its getter and setter.
 */
package net.galsabex.pet.bean;

public class AliPaySignEntity extends BaseBean{

    private String signedString;

    public String getSignedString() {
        return signedString;
    }

    public void setSignedString(String signedString) {
        this.signedString = signedString;
    }
}
