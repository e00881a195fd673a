/*
 * A holder for one foster-order service: an id, a name, a float price and two number limits, each
 * with a getter and setter. The fields are public, so code can change them directly without going
 * through the setters.
 */
package net.galsabex.pet.bean;

/**
 * 其他服务
 */
public class OtherServiceEntity {
    public int foster_order_services_id;
    public String pet_service_name;
    /**
     * A float, so decimal prices are only approximated; for example 0.1f is not stored exactly,
     * and sums of several prices can drift by small amounts.
     */
    public float price;
    /*服务人员限制最大需要照看的宠物数量*/
    public int limit_max_number;
    /**
     * Separate from limit_max_number, and nothing here keeps max_number at or below that limit.
     */
    public int max_number;

    public int getFoster_order_services_id() {
        return foster_order_services_id;
    }

    public int getLimit_max_number() {
        return limit_max_number;
    }

    public int getMax_number() {
        return max_number;
    }

    public String getPet_service_name() {
        return pet_service_name;
    }

    public float getPrice() {
        return price;
    }

    public void setFoster_order_services_id(int foster_order_services_id) {
        this.foster_order_services_id = foster_order_services_id;
    }

    public void setLimit_max_number(int limit_max_number) {
        this.limit_max_number = limit_max_number;
    }

    public void setMax_number(int max_number) {
        this.max_number = max_number;
    }

    public void setPet_service_name(String pet_service_name) {
        this.pet_service_name = pet_service_name;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
