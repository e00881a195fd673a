/*
 * Holds one foster order's detail as a tree of mutable beans. The outer object pairs an int code
 * with an InfoBean. InfoBean gathers the buyer, the seller, the order figures, contact and note
 * text, and two lists of per-item beans. No method computes anything: each getter returns the
 * field as stored and each setter overwrites it, so data goes in through setters and comes out
 * through getters. Nothing checks ranges, nulls or how one field relates to another, so any rule
 * tying values together must be kept by the code that fills and reads the tree.
 */
package net.galsabex.pet.bean;

import java.util.List;

/**
 * Unlike FosterOrderEntity, which extends BaseBean, this root declares its own code field. It does
 * not implement Serializable, so it cannot go through Java serialization as declared.
 */
public class FosterOrderDetailEntity {

    /**
     * Stays 0 until set, as the int default, so a reader cannot tell an unset code from an
     * explicit 0.
     */
    private int code;
    /**
     * Null until setInfo is called, so any access to nested fields through getInfo() must check
     * for null first or it throws NullPointerException.
     */
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static nested class, so it can be created with new InfoBean() without an outer
     * FosterOrderDetailEntity; the outer object links to it only through the info field.
     */
    public static class InfoBean {

        private BuyUserInfoBean buy_user_info;
        /**
         * Text fields such as these tips and remarks are null when never set, not empty, so code
         * that shows or compares them needs a null check.
         */
        private String contact_tel_tips;
        /**
         * Phone numbers are held as String, which keeps leading zeros and symbols that an int
         * would drop; no format is checked here.
         */
        private String foster_order_iphone;
        /**
         * An int rather than a boolean, so any value, not just 0 or 1, is accepted and returned
         * unchanged; readers decide which values count as set.
         */
        private int foster_order_is_evaluate;
        private String foster_order_remarks;
        /**
         * Order-level state. Each FosterSysServiceBean in pet_list has its own foster_order_state
         * field, and nothing here keeps the two in step.
         */
        private int foster_order_state;
        private String foster_order_urgent_iphone;
        private String foster_order_urgent_user_name;
        private String foster_order_user_name;
        /**
         * Same int-as-flag shape as foster_order_is_evaluate. FosterOrderEntity.ListBean has a
         * field of the same name, filled separately.
         */
        private int is_24_show_cancel_button;
        private OrderInfoBean order_info;
        private SellerUserInfoBean seller_user_info;
        private String working_hours_tips;
        /**
         * Both lists are null until set and may be empty. The getters hand back the same list
         * object held here, so adding or removing entries through a returned list changes this
         * bean.
         */
        private List<FosterCusServiceBean> other_services_list;
        private List<FosterSysServiceBean> pet_list;
        /**
         * The explicit 0 matches the int default, so this initializer gives nothing a plain new
         * InfoBean() would not already give; it is the only InfoBean field with one.
         */
        private int open_insure_state = 0;

        /**
         * Getters return references to the nested bean and list objects, not copies, so changes
         * made through them show up in this InfoBean.
         */
        public BuyUserInfoBean getBuy_user_info() {
            return buy_user_info;
        }

        public String getContact_tel_tips() {
            return contact_tel_tips;
        }

        public String getFoster_order_iphone() {
            return foster_order_iphone;
        }

        public int getFoster_order_is_evaluate() {
            return foster_order_is_evaluate;
        }

        public String getFoster_order_remarks() {
            return foster_order_remarks;
        }

        public int getFoster_order_state() {
            return foster_order_state;
        }

        public String getFoster_order_urgent_iphone() {
            return foster_order_urgent_iphone;
        }

        public String getFoster_order_urgent_user_name() {
            return foster_order_urgent_user_name;
        }

        public String getFoster_order_user_name() {
            return foster_order_user_name;
        }

        public int getIs_24_show_cancel_button() {
            return is_24_show_cancel_button;
        }

        public int getOpen_insure_state() {
            return open_insure_state;
        }

        /**
         * Returns the nested OrderInfoBean itself, or null if it was never set, so a chained call
         * like getOrder_info().getPet_sum() needs a null check first.
         */
        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public List<FosterCusServiceBean> getOther_services_list() {
            return other_services_list;
        }

        public List<FosterSysServiceBean> getPet_list() {
            return pet_list;
        }

        public SellerUserInfoBean getSeller_user_info() {
            return seller_user_info;
        }

        public String getWorking_hours_tips() {
            return working_hours_tips;
        }

        /**
         * Setters store the given reference without copying or validating it; passing null clears
         * the field, and a list passed in stays shared with the caller.
         */
        public void setBuy_user_info(BuyUserInfoBean buy_user_info) {
            this.buy_user_info = buy_user_info;
        }

        public void setContact_tel_tips(String contact_tel_tips) {
            this.contact_tel_tips = contact_tel_tips;
        }

        public void setFoster_order_iphone(String foster_order_iphone) {
            this.foster_order_iphone = foster_order_iphone;
        }

        public void setFoster_order_is_evaluate(int foster_order_is_evaluate) {
            this.foster_order_is_evaluate = foster_order_is_evaluate;
        }

        public void setFoster_order_remarks(String foster_order_remarks) {
            this.foster_order_remarks = foster_order_remarks;
        }

        public void setFoster_order_state(int foster_order_state) {
            this.foster_order_state = foster_order_state;
        }

        public void setFoster_order_urgent_iphone(String foster_order_urgent_iphone) {
            this.foster_order_urgent_iphone = foster_order_urgent_iphone;
        }

        public void setFoster_order_urgent_user_name(String foster_order_urgent_user_name) {
            this.foster_order_urgent_user_name = foster_order_urgent_user_name;
        }

        public void setFoster_order_user_name(String foster_order_user_name) {
            this.foster_order_user_name = foster_order_user_name;
        }

        public void setIs_24_show_cancel_button(int is_24_show_cancel_button) {
            this.is_24_show_cancel_button = is_24_show_cancel_button;
        }

        public void setOpen_insure_state(int open_insure_state) {
            this.open_insure_state = open_insure_state;
        }

        public void setOrder_info(OrderInfoBean order_info) {
            this.order_info = order_info;
        }

        public void setOther_services_list(List<FosterCusServiceBean> other_services_list) {
            this.other_services_list = other_services_list;
        }

        public void setPet_list(List<FosterSysServiceBean> pet_list) {
            this.pet_list = pet_list;
        }

        public void setSeller_user_info(SellerUserInfoBean seller_user_info) {
            this.seller_user_info = seller_user_info;
        }

        public void setWorking_hours_tips(String working_hours_tips) {
            this.working_hours_tips = working_hours_tips;
        }

        /**
         * The buyer's user_id is an int while SellerUserInfoBean.user_id is a String, so comparing
         * the two ids needs a conversion first; for example, String.valueOf(12) equals "12".
         */
        public static class BuyUserInfoBean {

            /**
             * avatar and nick_name stay null until set.
             */
            private String avatar;
            private String nick_name;
            private int user_id;

            public String getAvatar() {
                return avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }

        /**
         * Groups the money amounts, held as String, with the times and counts, held as int. No
         * method relates them; for example, the total is not computed here from the service price
         * and coupon.
         */
        public static class OrderInfoBean {

            /**
             * Amounts are kept as text, so arithmetic needs a parse first: new BigDecimal("12.50")
             * gives 12.50, while a null or non-numeric value makes the parse throw.
             */
            private String coupon_price;
            private String foster_care_total_price;
            private int foster_order_actual_days;
            private String foster_order_actual_price;
            /**
             * Time fields are int, so each holds at most 2147483647 and reads 0 when unset; this
             * class does not fix their unit.
             */
            private int foster_order_add_time;
            private int foster_order_cancel_time;
            private String foster_order_compensate_price;
            private int foster_order_complete_time;
            private int foster_order_confirm_receipt_time;
            /**
             * Separate from foster_order_confirm_receipt_time; neither setter updates the other.
             */
            private int foster_order_confirm_receipt_time_down;
            private int foster_order_end_time;
            /**
             * An int here and in FosterOrderEntity.ListBean, so ids from the list bean and the
             * detail bean can be compared with == directly.
             */
            private int foster_order_id;
            private String foster_order_refund_price;
            private int foster_order_service_agreement;
            private String foster_order_service_price;
            private int foster_order_start_time;
            private String foster_order_total_price;
            private String insurance_policy_buy_price;
            private String insurance_policy_seller_price;
            /**
             * Stored, not derived: nothing ties it to pet_list.size() in InfoBean, so the two can
             * disagree, for example pet_sum 2 with a pet_list of 3 entries.
             */
            private int pet_sum;
            /**
             * A free-text field set apart from the prices and times; null when absent.
             */
            private String foster_order_reason_str;

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getFoster_care_total_price() {
                return foster_care_total_price;
            }

            public int getFoster_order_actual_days() {
                return foster_order_actual_days;
            }

            public String getFoster_order_actual_price() {
                return foster_order_actual_price;
            }

            public int getFoster_order_add_time() {
                return foster_order_add_time;
            }

            public int getFoster_order_cancel_time() {
                return foster_order_cancel_time;
            }

            public String getFoster_order_compensate_price() {
                return foster_order_compensate_price;
            }

            public int getFoster_order_complete_time() {
                return foster_order_complete_time;
            }

            public int getFoster_order_confirm_receipt_time() {
                return foster_order_confirm_receipt_time;
            }

            public int getFoster_order_confirm_receipt_time_down() {
                return foster_order_confirm_receipt_time_down;
            }

            public int getFoster_order_end_time() {
                return foster_order_end_time;
            }

            public int getFoster_order_id() {
                return foster_order_id;
            }

            public String getFoster_order_refund_price() {
                return foster_order_refund_price;
            }

            public int getFoster_order_service_agreement() {
                return foster_order_service_agreement;
            }

            public String getFoster_order_service_price() {
                return foster_order_service_price;
            }

            public int getFoster_order_start_time() {
                return foster_order_start_time;
            }

            public String getFoster_order_total_price() {
                return foster_order_total_price;
            }

            public String getInsurance_policy_buy_price() {
                return insurance_policy_buy_price;
            }

            public String getInsurance_policy_seller_price() {
                return insurance_policy_seller_price;
            }

            public int getPet_sum() {
                return pet_sum;
            }

            public String getFoster_order_reason_str() {
                return foster_order_reason_str;
            }

            /**
             * Price setters accept any string: "abc" is stored just like "12.50", and only a later
             * parse would reject it.
             */
            public void setCoupon_price(String coupon_price) {
                this.coupon_price = coupon_price;
            }

            public void setFoster_care_total_price(String foster_care_total_price) {
                this.foster_care_total_price = foster_care_total_price;
            }

            public void setFoster_order_actual_days(int foster_order_actual_days) {
                this.foster_order_actual_days = foster_order_actual_days;
            }

            public void setFoster_order_actual_price(String foster_order_actual_price) {
                this.foster_order_actual_price = foster_order_actual_price;
            }

            public void setFoster_order_add_time(int foster_order_add_time) {
                this.foster_order_add_time = foster_order_add_time;
            }

            public void setFoster_order_cancel_time(int foster_order_cancel_time) {
                this.foster_order_cancel_time = foster_order_cancel_time;
            }

            public void setFoster_order_compensate_price(String foster_order_compensate_price) {
                this.foster_order_compensate_price = foster_order_compensate_price;
            }

            public void setFoster_order_complete_time(int foster_order_complete_time) {
                this.foster_order_complete_time = foster_order_complete_time;
            }

            public void setFoster_order_confirm_receipt_time(int foster_order_confirm_receipt_time) {
                this.foster_order_confirm_receipt_time = foster_order_confirm_receipt_time;
            }

            public void setFoster_order_confirm_receipt_time_down(int foster_order_confirm_receipt_time_down) {
                this.foster_order_confirm_receipt_time_down = foster_order_confirm_receipt_time_down;
            }

            public void setFoster_order_end_time(int foster_order_end_time) {
                this.foster_order_end_time = foster_order_end_time;
            }

            public void setFoster_order_id(int foster_order_id) {
                this.foster_order_id = foster_order_id;
            }

            public void setFoster_order_refund_price(String foster_order_refund_price) {
                this.foster_order_refund_price = foster_order_refund_price;
            }

            public void setFoster_order_service_agreement(int foster_order_service_agreement) {
                this.foster_order_service_agreement = foster_order_service_agreement;
            }

            public void setFoster_order_service_price(String foster_order_service_price) {
                this.foster_order_service_price = foster_order_service_price;
            }

            public void setFoster_order_start_time(int foster_order_start_time) {
                this.foster_order_start_time = foster_order_start_time;
            }

            public void setFoster_order_total_price(String foster_order_total_price) {
                this.foster_order_total_price = foster_order_total_price;
            }

            public void setInsurance_policy_buy_price(String insurance_policy_buy_price) {
                this.insurance_policy_buy_price = insurance_policy_buy_price;
            }

            public void setInsurance_policy_seller_price(String insurance_policy_seller_price) {
                this.insurance_policy_seller_price = insurance_policy_seller_price;
            }

            public void setPet_sum(int pet_sum) {
                this.pet_sum = pet_sum;
            }

            public void setFoster_order_reason_str(String foster_order_reason_str) {
                this.foster_order_reason_str = foster_order_reason_str;
            }
        }

        /**
         * Has the same fields as FosterOrderEntity.ListBean.UserInfoBean plus address, yet the two
         * classes are separate and cannot be swapped for each other.
         */
        public static class SellerUserInfoBean {

            private String address;
            private String avatar;
            private String foster_order_home_iphone;
            private String nick_name;
            /**
             * Held as a String, so equality compares text, not numbers: "007" and "7" are
             * different ids here.
             */
            private String user_id;

            public String getAddress() {
                return address;
            }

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

            public void setAddress(String address) {
                this.address = address;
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
