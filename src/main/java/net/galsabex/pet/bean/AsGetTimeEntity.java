/*
 * Holds five int values and one String ptype, each with a getter and setter and no logic. Unlike
 * most beans beside it, it does not extend BaseBean, so it declares its own code field.
 */
package net.galsabex.pet.bean;

public class AsGetTimeEntity {

    /**
     * Unset int fields read as 0 and ptype reads as null, so a missing value looks the same as a
     * real zero.
     */
    private int code;
    private int now_time;
    private int down_time;
    private int start_time;
    private String ptype;
    private int millisecond;

    public int getCode() {
        return code;
    }

    public int getDown_time() {
        return down_time;
    }

    public int getMillisecond() {
        return millisecond;
    }

    public int getNow_time() {
        return now_time;
    }

    public String getPtype() {
        return ptype;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDown_time(int down_time) {
        this.down_time = down_time;
    }

    public void setMillisecond(int millisecond) {
        this.millisecond = millisecond;
    }

    public void setNow_time(int now_time) {
        this.now_time = now_time;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }
}
