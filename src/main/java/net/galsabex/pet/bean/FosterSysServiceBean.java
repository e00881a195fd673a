/*
 * Describes one pet entry within a foster order. It holds the pet's identity and image, a per-pet
 * price text and day count, an insurance id, and int flags for sterilization, immunity and
 * insurance. It also holds the entry's own state and start and end times. It implements
 * Serializable, which lets it sit in the lists of the Serializable FosterOrderEntity.ListBean; its
 * getters and setters only store and return values.
 */
package net.galsabex.pet.bean;

public class FosterSysServiceBean implements java.io.Serializable {

    /**
     * Text, unlike the int ids elsewhere, so it compares by exact characters.
     */
    private String pet_id;
    private String pet_img;
    private String pet_name;
    private String pet_type_name;
    /**
     * Unit price is text and days is an int, and no total is computed here. A caller that
     * multiplies them must parse first: "25.5" with 4 days gives 102.0.
     */
    private String foster_order_services_unit_price;
    private int foster_order_services_days;
    /**
     * The only long field, so it holds values above 2147483647 that the int ids elsewhere could
     * not.
     */
    private long foster_order_insurance_id;
    /**
     * These three flags are ints with no check; any value set is returned unchanged.
     */
    private int is_sterilization;
    private int is_immune;
    private int is_insurance;
    /**
     * Per-entry state and times, separate from the order-level fields in OrderInfoBean; nothing
     * here keeps them in step.
     */
    private int foster_order_state;
    private int foster_order_start_time;
    private int foster_order_end_time;

    public int getFoster_order_end_time() {
        return foster_order_end_time;
    }

    public long getFoster_order_insurance_id() {
        return foster_order_insurance_id;
    }

    public int getFoster_order_services_days() {
        return foster_order_services_days;
    }

    public String getFoster_order_services_unit_price() {
        return foster_order_services_unit_price;
    }

    public int getFoster_order_start_time() {
        return foster_order_start_time;
    }

    public int getFoster_order_state() {
        return foster_order_state;
    }

    public int getIs_immune() {
        return is_immune;
    }

    public int getIs_insurance() {
        return is_insurance;
    }

    public int getIs_sterilization() {
        return is_sterilization;
    }

    public String getPet_id() {
        return pet_id;
    }

    public String getPet_img() {
        return pet_img;
    }

    public String getPet_name() {
        return pet_name;
    }

    public String getPet_type_name() {
        return pet_type_name;
    }

    public void setFoster_order_end_time(int foster_order_end_time) {
        this.foster_order_end_time = foster_order_end_time;
    }

    public void setFoster_order_insurance_id(long foster_order_insurance_id) {
        this.foster_order_insurance_id = foster_order_insurance_id;
    }

    public void setFoster_order_services_days(int foster_order_services_days) {
        this.foster_order_services_days = foster_order_services_days;
    }

    public void setFoster_order_services_unit_price(String foster_order_services_unit_price) {
        this.foster_order_services_unit_price = foster_order_services_unit_price;
    }

    public void setFoster_order_start_time(int foster_order_start_time) {
        this.foster_order_start_time = foster_order_start_time;
    }

    public void setFoster_order_state(int foster_order_state) {
        this.foster_order_state = foster_order_state;
    }

    public void setIs_immune(int is_immune) {
        this.is_immune = is_immune;
    }

    public void setIs_insurance(int is_insurance) {
        this.is_insurance = is_insurance;
    }

    public void setIs_sterilization(int is_sterilization) {
        this.is_sterilization = is_sterilization;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public void setPet_img(String pet_img) {
        this.pet_img = pet_img;
    }

    public void setPet_name(String pet_name) {
        this.pet_name = pet_name;
    }

    public void setPet_type_name(String pet_type_name) {
        this.pet_type_name = pet_type_name;
    }
}
