package net.galsabex.pet.bean;

import java.util.List;

/**
 * Extends BaseBean with one nested InfoBean, which groups a day count, a price held as text, tips
 * and a list of OtherServiceEntity items.
 */
public class EndOrderEntity extends BaseBean{

    /**
     * info is null until setInfo is called, so reads through getInfo need a null check before
     * touching its fields.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private int actual_days;
        /**
         * actual_price is a String, so it must be parsed before any arithmetic.
         */
        private String actual_price;
        private String tips;
        /**
         * other_service stays null until set, and getOther_service hands back the same list
         * reference.
         */
        private List<OtherServiceEntity> other_service;

        public int getActual_days() {
            return actual_days;
        }

        public String getActual_price() {
            return actual_price;
        }

        public List<OtherServiceEntity> getOther_service() {
            return other_service;
        }

        public String getTips() {
            return tips;
        }

        public void setActual_days(int actual_days) {
            this.actual_days = actual_days;
        }

        public void setActual_price(String actual_price) {
            this.actual_price = actual_price;
        }

        public void setOther_service(List<OtherServiceEntity> other_service) {
            this.other_service = other_service;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
