/*
 * Holds a list of order summary rows. Each row is a ListBean with the order id, a state code and
 * its display name, total and compensate prices as text, a UserInfoBean, and the same two service
 * lists the detail bean uses. The outer list and every row field stay null or 0 when not filled,
 * and no method converts or validates anything. Getters return stored references and setters
 * overwrite them.
 */
package net.galsabex.pet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseBean, so members declared there sit beside list at the top level.
 */
public class FamilyOrderEntity extends BaseBean {

    /**
     * Null when absent and empty when present with no rows; callers looping over it must handle
     * both cases.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row of the order list. It is Serializable so it can be passed between screens, and
     * user_info's UserInfoBean implements Serializable as well.
     */
    public static class ListBean implements Serializable {

        /**
         * The code and its display name are stored separately, and setting one never updates the
         * other, so a caller changing state locally must set both.
         */
        private int foster_order_state;
        private String foster_order_state_name;
        private String foster_order_total_price;
        private String foster_order_compensate_price;
        private UserInfoBean user_info;
        /**
         * Serializing a ListBean succeeds only when each list's runtime class and every element
         * are Serializable. FosterCusServiceBean implements Serializable, and pet_list and its
         * elements must meet the same requirement.
         */
        private List<FosterCusServiceBean> other_services_list;
        private List<FosterSysServiceBean> pet_list;
        private int foster_order_id;
        /**
         * The same int flag as in the detail's InfoBean; it reads 0 when omitted.
         */
        private int is_24_show_cancel_button;

        public String getFoster_order_compensate_price() {
            return foster_order_compensate_price;
        }

        public int getFoster_order_id() {
            return foster_order_id;
        }

        public int getFoster_order_state() {
            return foster_order_state;
        }

        public String getFoster_order_state_name() {
            return foster_order_state_name;
        }

        public String getFoster_order_total_price() {
            return foster_order_total_price;
        }

        public int getIs_24_show_cancel_button() {
            return is_24_show_cancel_button;
        }

        public List<FosterCusServiceBean> getOther_services_list() {
            return other_services_list;
        }

        public List<FosterSysServiceBean> getPet_list() {
            return pet_list;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setFoster_order_compensate_price(String foster_order_compensate_price) {
            this.foster_order_compensate_price = foster_order_compensate_price;
        }

        public void setFoster_order_id(int foster_order_id) {
            this.foster_order_id = foster_order_id;
        }

        public void setFoster_order_state(int foster_order_state) {
            this.foster_order_state = foster_order_state;
        }

        public void setFoster_order_state_name(String foster_order_state_name) {
            this.foster_order_state_name = foster_order_state_name;
        }

        public void setFoster_order_total_price(String foster_order_total_price) {
            this.foster_order_total_price = foster_order_total_price;
        }

        public void setIs_24_show_cancel_button(int is_24_show_cancel_button) {
            this.is_24_show_cancel_button = is_24_show_cancel_button;
        }

        public void setOther_services_list(List<FosterCusServiceBean> other_services_list) {
            this.other_services_list = other_services_list;
        }

        public void setPet_list(List<FosterSysServiceBean> pet_list) {
            this.pet_list = pet_list;
        }

        public void setUser_info(UserInfoBean userInfo) {
            this.user_info = userInfo;
        }

        /**
         * Holds user_id as a String, unlike the int user_id in the detail's buyer and seller
         * beans, so matching ids across them needs a conversion.
         */
        public static class UserInfoBean implements Serializable {

            private String nick_name;
            private String avatar;
            private String user_id;

            public String getAvatar() {
                return avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
        }

    }
}
