/*
 * Holds a status code and message together with two strings, upfile and pic_url. It has plain
 * getters and setters with no checks or defaults, so code is 0 and the strings are null until they
 * are set.
 */
package net.galsabex.pet.ui.answer.bean;

public class ShareImgMsg {

    private String upfile;
    private int code;
    private String message;
    private String pic_url;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getUpfile() {
        return upfile;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setUpfile(String upfile) {
        this.upfile = upfile;
    }
}
