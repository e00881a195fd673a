/*
 * Describes one extra service on an order: a name, a day count as int and a unit price as text. No
 * amount is computed here, so any line total must be derived by the caller after parsing the
 * price.
 */
package net.galsabex.pet.bean;

/**
 * Implements Serializable, which lets it travel inside FamilyOrderEntity.ListBean when rows are
 * serialized.
 */
public class FosterCusServiceBean implements java.io.Serializable {


    /**
     * foster_order_services_unit_price : 10
     * foster_order_services_days : 1
     * foster_order_services_other_name : 洗澡费
     */

    private String foster_order_services_unit_price;
    private int foster_order_services_days;
    private String foster_order_services_other_name;

    public int getFoster_order_services_days() {
        return foster_order_services_days;
    }

    public String getFoster_order_services_other_name() {
        return foster_order_services_other_name;
    }

    public String getFoster_order_services_unit_price() {
        return foster_order_services_unit_price;
    }

    public void setFoster_order_services_days(int foster_order_services_days) {
        this.foster_order_services_days = foster_order_services_days;
    }

    public void setFoster_order_services_other_name(String foster_order_services_other_name) {
        this.foster_order_services_other_name = foster_order_services_other_name;
    }

    public void setFoster_order_services_unit_price(String foster_order_services_unit_price) {
        this.foster_order_services_unit_price = foster_order_services_unit_price;
    }
}
