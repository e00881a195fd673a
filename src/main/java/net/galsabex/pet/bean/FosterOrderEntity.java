/*
 * Holds a page of foster orders as a list of ListBean summaries. Each summary carries user info in
 * a UserInfoBean and the same two per-item lists the detail bean uses. The class extends BaseBean
 * and adds only the list. ListBean and UserInfoBean implement Serializable, so a summary can go
 * through Java serialization as long as every object reachable from its lists is serializable too.
 */
package net.galsabex.pet.bean;

import java.io.Serializable;
import java.util.List;

public class FosterOrderEntity extends BaseBean{

    /**
     * Null until setList is called. The getter returns the held list itself, so callers that
     * change it change this bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class's shape. Adding,
     * removing or retyping a field changes that id, and ListBean data serialized before the change
     * then fails to read back with InvalidClassException.
     */
    public static class ListBean implements Serializable{

        /**
         * Both amounts are String; parse them before any arithmetic.
         */
        private String foster_order_compensate_price;
        private int foster_order_id;
        private int foster_order_is_evaluate;
        private int foster_order_state;
        /**
         * Text carried beside the int foster_order_state; nothing here derives one from the other.
         */
        private String foster_order_state_name;
        private String foster_order_total_price;
        private int is_24_show_cancel_button;

        /**
         * For ListBean to serialize, each field's value must be serializable. UserInfoBean meets
         * this; a list element whose class does not implement Serializable makes the write throw
         * NotSerializableException.
         */
        private UserInfoBean user_info;
        private List<FosterCusServiceBean> other_services_list;
        private List<FosterSysServiceBean> pet_list;

        public String getFoster_order_compensate_price() {
            return foster_order_compensate_price;
        }

        public int getFoster_order_id() {
            return foster_order_id;
        }

        public int getFoster_order_is_evaluate() {
            return foster_order_is_evaluate;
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

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public List<FosterCusServiceBean> getOther_services_list() {
            return other_services_list;
        }

        public List<FosterSysServiceBean> getPet_list() {
            return pet_list;
        }

        public void setFoster_order_compensate_price(String foster_order_compensate_price) {
            this.foster_order_compensate_price = foster_order_compensate_price;
        }

        public void setFoster_order_id(int foster_order_id) {
            this.foster_order_id = foster_order_id;
        }

        public void setFoster_order_is_evaluate(int foster_order_is_evaluate) {
            this.foster_order_is_evaluate = foster_order_is_evaluate;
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

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public void setOther_services_list(List<FosterCusServiceBean> other_services_list) {
            this.other_services_list = other_services_list;
        }

        public void setPet_list(List<FosterSysServiceBean> pet_list) {
            this.pet_list = pet_list;
        }

        /**
         * Holds avatar, phone, nick name and a String user_id; only the Serializable marker sets
         * it apart from a plain holder.
         */
        public static class UserInfoBean implements Serializable {

            private String avatar;
            private String foster_order_home_iphone;
            private String nick_name;
            private String user_id;

            public String getAvatar() {
                return avatar;
            }

            public String getFoster_order_home_iphone() {
                return foster_order_home_iphone;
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

            public void setFoster_order_home_iphone(String foster_order_home_iphone) {
                this.foster_order_home_iphone = foster_order_home_iphone;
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
