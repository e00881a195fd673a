/*
 * Extends BaseBean with a single int, user_authentication_type, which stays 0 until set and is not
 * range-checked.
 */
package net.galsabex.pet.bean;

public class FosterSubmitEntity extends BaseBean {

    private int user_authentication_type;

    public int getUser_authentication_type() {
        return user_authentication_type;
    }

    public void setUser_authentication_type(int user_authentication_type) {
        this.user_authentication_type = user_authentication_type;
    }
}
