/*
 * Holds tips and compensate_money as public String fields with accessors.
 */
package net.galsabex.pet.bean;

public class CompensateDataBean{
    /**
     * Both fields start as empty strings, so a new instance returns "" rather than null, though
     * the setters still accept null.
     */
    public String tips = "";
    public String compensate_money = "";

    public String getCompensate_money() {
        return compensate_money;
    }

    public String getTips() {
        return tips;
    }

    public void setCompensate_money(String compensate_money) {
        this.compensate_money = compensate_money;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
