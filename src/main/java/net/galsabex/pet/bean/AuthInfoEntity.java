/*
 * Pairs an int code with a request_sign String. Both fields are public, so callers can write them
 * directly without the setters.
 */
package net.galsabex.pet.bean;

public class AuthInfoEntity {

    public int code;
    public String request_sign;

    public int getCode() {
        return code;
    }

    public String getRequest_sign() {
        return request_sign;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRequest_sign(String request_sign) {
        this.request_sign = request_sign;
    }
}
