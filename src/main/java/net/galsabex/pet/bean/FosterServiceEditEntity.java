/*
 * Carries one service's editable values: an id, a type, a number, price text, an is_use flag and a
 * name. The constructor sets all six at once, and setters change them one at a time. Declaring
 * this constructor removes Java's default no-arg constructor, so every instance must be built with
 * all six values.
 */
package net.galsabex.pet.bean;

public class FosterServiceEditEntity {

    private int foster_service_id;
    private int type;
    private int number;
    private String price;
    private int is_use;
    private String pet_service_name;

    /**
     * Stores each argument as given; price is kept as text and is neither parsed nor checked.
     */
    public FosterServiceEditEntity(int foster_service_id, int type, int number, String price, int is_use, String pet_service_name) {
        this.foster_service_id = foster_service_id;
        this.type = type;
        this.number = number;
        this.price = price;
        this.is_use = is_use;
        this.pet_service_name = pet_service_name;
    }

    public int getFoster_service_id() {
        return foster_service_id;
    }

    public int getIs_use() {
        return is_use;
    }

    public int getNumber() {
        return number;
    }

    public String getPet_service_name() {
        return pet_service_name;
    }

    public String getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public void setFoster_service_id(int foster_service_id) {
        this.foster_service_id = foster_service_id;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPet_service_name(String pet_service_name) {
        this.pet_service_name = pet_service_name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }
}
