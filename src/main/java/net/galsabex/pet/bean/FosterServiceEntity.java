/*
 * Holds the service lists returned with an int code: other_list of OtherListBean and system_list
 * of SystemListBean, two classes with the same fields except that SystemListBean adds weight. Both
 * implement MultiItemEntity from BaseRecyclerViewAdapterHelper, whose getItemType() tells a
 * multi-item adapter which layout to use for each entry. That value comes only from itemType,
 * which is 0 until setItemType is called. Code that puts entries from these lists in one adapter
 * has to set itemType on each entry to a type registered with that adapter.
 */
package net.galsabex.pet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FosterServiceEntity {

    /**
     * 0 until set, like the other int fields, so an unset code reads the same as an explicit 0.
     */
    private int code;

    /**
     * Both lists are null until set, and the getters return the held lists, not copies.
     */
    private List<OtherListBean> other_list;

    private List<SystemListBean> system_list;

    public int getCode() {
        return code;
    }

    public List<OtherListBean> getOther_list() {
        return other_list;
    }

    public List<SystemListBean> getSystem_list() {
        return system_list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setOther_list(List<OtherListBean> other_list) {
        this.other_list = other_list;
    }

    public void setSystem_list(List<SystemListBean> system_list) {
        this.system_list = system_list;
    }

    /**
     * Its service fields match FosterServiceEditEntity's id, type, number, price, is_use and name,
     * alongside owner and pet ints; nothing here converts one class into the other.
     */
    public static class OtherListBean implements MultiItemEntity {
        private int family_id;
        private int foster_service_id;
        /**
         * An int flag with no range check; any value set is returned as is.
         */
        private int is_use;
        private int number;
        private String pet_service_name;
        private int pet_type;
        /**
         * Price is text: Double.parseDouble("30") gives 30.0, while a null price makes that call
         * throw NullPointerException.
         */
        private String price;
        private int service_type;
        private int type;
        private int user_id;
        /**
         * Not part of the service data and read only through getItemType(); if setItemType is
         * never called, every entry reports 0 and all entries map to the same layout.
         */
        private int itemType;


        public int getFamily_id() {
            return family_id;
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

        public int getPet_type() {
            return pet_type;
        }

        public String getPrice() {
            return price;
        }

        public int getService_type() {
            return service_type;
        }

        public int getType() {
            return type;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setFamily_id(int family_id) {
            this.family_id = family_id;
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

        public void setPet_type(int pet_type) {
            this.pet_type = pet_type;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        /**
         * Returns the stored itemType and never derives it from type or service_type.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * Same fields as OtherListBean plus weight. The two classes share no type other than
     * MultiItemEntity, so code handling both needs separate casts or branches.
     */
    public static class SystemListBean implements MultiItemEntity {
        private int family_id;
        private int foster_service_id;
        private int is_use;
        private int number;
        private String pet_service_name;
        private int pet_type;
        private String price;
        private int service_type;
        private int type;
        private int user_id;
        /**
         * A String, so it is shown or compared as text unless parsed first.
         */
        private String weight;
        private int itemType;

        public int getFamily_id() {
            return family_id;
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

        public int getPet_type() {
            return pet_type;
        }

        public String getPrice() {
            return price;
        }

        public int getService_type() {
            return service_type;
        }

        public int getType() {
            return type;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getWeight() {
            return weight;
        }

        public void setFamily_id(int family_id) {
            this.family_id = family_id;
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

        public void setPet_type(int pet_type) {
            this.pet_type = pet_type;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        /**
         * As in OtherListBean, the value comes only from setItemType.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
