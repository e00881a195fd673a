/*
 * Bundles two ints, foster_order_services_id and max_number, which are public fields and also have
 * accessors.
 */
package net.galsabex.pet.bean;

public class EndOrderParameterEntity {

    public int foster_order_services_id;
    public int max_number;

    /**
     * The only constructor takes both values, so every instance starts with them filled. There is
     * no no-arg form.
     */
    public EndOrderParameterEntity(int foster_order_services_id, int max_number) {
        this.foster_order_services_id = foster_order_services_id;
        this.max_number = max_number;
    }

    public int getFoster_order_services_id() {
        return foster_order_services_id;
    }

    public int getMax_number() {
        return max_number;
    }

    public void setFoster_order_services_id(int foster_order_services_id) {
        this.foster_order_services_id = foster_order_services_id;
    }

    public void setMax_number(int max_number) {
        this.max_number = max_number;
    }
}
