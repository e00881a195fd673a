/*
 * Models the detail of one order as nested plain beans. The outer object holds a single InfoBean,
 * which carries order-level state codes, contact and notice text, buyer and seller profiles, an
 * OrderInfoBean with the order's money, time and count figures, and two service lists. No method
 * computes, converts or validates anything: every getter returns the stored value or reference and
 * every setter overwrites it. Fields that are never filled stay at Java defaults, so ints read 0
 * while strings, nested beans and lists read null. Callers must null-check each level before
 * chaining calls such as getInfo().getOrder_info().
 */
package net.galsabex.pet.bean;

import java.util.List;

/**
 * Inherits whatever BaseBean declares alongside info, so any top-level members other than info
 * come from the base type, while all order content sits one level down.
 */
public class FamilyOrderDetailEntity extends BaseBean {
    /**
     * Null until setInfo is called or a mapper fills it; while it stays null, every chained read
     * of the detail throws NullPointerException.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static, so it can be instantiated on its own without an enclosing FamilyOrderDetailEntity,
     * which reflective mappers such as Gson rely on when building nested objects. If it is filled
     * by such a mapper, each field name must match its key exactly, so renaming a snake_case field
     * here leaves it at its default without any error.
     */
    public static class InfoBean {

        /**
         * foster_order_remarks : 备注
         * foster_order_user_name : 购买者姓名
         * foster_order_iphone : 购买者手机号
         * foster_order_urgent_user_name : 紧急联系人姓名
         * foster_order_urgent_iphone : 紧急联系人手机号
         * contact_tel_tips : 联系电话
         */

        private String foster_order_remarks;
        /**
         * Buyer and emergency contact names and numbers are plain text; nothing checks their
         * format or presence, so both null and empty strings can reach callers and need separate
         * handling.
         */
        private String foster_order_user_name;
        /**
         * Phone numbers kept as String keep leading zeros, plus signs and separators that a
         * numeric field would lose.
         */
        private String foster_order_iphone;
        private String foster_order_urgent_user_name;
        private String foster_order_urgent_iphone;
        /**
         * State code kept as an int with no mapping in this class; because an omitted value also
         * reads 0, a 0 here cannot be told apart from a missing field.
         */
        private int foster_order_state;
        /**
         * The label text and the number itself are stored apart; setting one never updates the
         * other.
         */
        private String contact_tel_tips;
        private String contact_tel;
        /**
         * An int rather than a boolean, so it accepts any number; callers must compare against the
         * exact values the source sends, and 0 also covers an absent field.
         */
        private int foster_order_is_evaluate;
        /**
         * Seller and buyer profiles are separate types with different fields, and either may be
         * null when absent.
         */
        private SellerUserInfoBean seller_user_info;
        private BuyUserInfoBean buy_user_info;
        /**
         * Int flag with the same name and shape as the one in FamilyOrderEntity.ListBean; it reads
         * 0 when omitted.
         */
        private int is_24_show_cancel_button;
        /**
         * Notice strings are stored as received; nothing here trims, formats or substitutes them.
         */
        private String working_hours_tips;
        private String determine_receipt_notice_tips;
        /**
         * May be null when never filled, or empty when filled with no entries, so callers
         * iterating it must handle both cases. Each FosterCusServiceBean row carries a name, a day
         * count and a unit price.
         */
        private List<FosterCusServiceBean> other_services_list;
        /**
         * Holds the money, time and count figures; it is null when absent, so guard it before
         * reading any price.
         */
        private OrderInfoBean order_info;
        /**
         * Element type is FosterSysServiceBean. The list itself may be null, and nothing here
         * keeps its size in step with OrderInfoBean's pet_sum.
         */
        private List<FosterSysServiceBean> pet_list;
        /**
         * The explicit 0 equals Java's default for int, so it makes no difference today; editing
         * it changes what a freshly constructed instance holds before any setter runs.
         */
        private int open_insure_state=0;

        public int getOpen_insure_state() {
            return open_insure_state;
        }

        public void setOpen_insure_state(int open_insure_state) {
            this.open_insure_state = open_insure_state;
        }

        public BuyUserInfoBean getBuy_user_info() {
            return buy_user_info;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public String getContact_tel_tips() {
            return contact_tel_tips;
        }

        public String getDetermine_receipt_notice_tips() {
            return determine_receipt_notice_tips;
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

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through the
         * result changes this bean's content.
         */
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
         * Setters store the given reference without checks. Passing null clears the field, and a
         * list passed in stays shared with the caller.
         */
        public void setBuy_user_info(BuyUserInfoBean buy_user_info) {
            this.buy_user_info = buy_user_info;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }

        public void setContact_tel_tips(String contact_tel_tips) {
            this.contact_tel_tips = contact_tel_tips;
        }

        public void setDetermine_receipt_notice_tips(String determine_receipt_notice_tips) {
            this.determine_receipt_notice_tips = determine_receipt_notice_tips;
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
         * Buyer profile with an int user_id that defaults to 0 when absent. FamilyOrderEntity's
         * UserInfoBean holds user_id as a String, so comparing ids across the two needs a
         * conversion, for example Integer.parseInt("42") == 42.
         */
        public static class BuyUserInfoBean {
            /**
             * user_id : 买家ID
             * nick_name : 买家昵称
             * avatar : 买家头像
             */

            private int user_id;
            private String nick_name;
            private String avatar;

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
         * Seller profile with the same int user_id, avatar and nick_name as the buyer, plus an
         * address and a home phone, all plain text with no validation.
         */
        public static class SellerUserInfoBean {
            /**
             * user_id : 服务者ID
             * avatar : 服务者头像
             * nick_name : 服务者昵称
             * address : 家的地址
             * foster_order_home_iphone : 家里电话
             */

            private int user_id;
            private String avatar;
            private String nick_name;
            private String address;
            private String foster_order_home_iphone;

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

            public int getUser_id() {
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

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }

        /**
         * Money amounts are Strings while times, days and counts are ints, so a caller must parse
         * amounts before adding or comparing them. new BigDecimal keeps decimal values exact: 0.1
         * plus 0.2 gives 0.3, where double arithmetic gives 0.30000000000000004. Parsing null or
         * non-numeric text throws, so absent prices need a guard.
         */
        public static class OrderInfoBean {

            /**
             * The same int id that FamilyOrderEntity.ListBean carries; it reads 0 when omitted.
             */
            private int foster_order_id;
            /**
             * A stored count, not derived from pet_list; the two can disagree and nothing here
             * reconciles them.
             */
            private int pet_sum;
            /**
             * Total, coupon and care-total amounts are independent fields. No total is recomputed
             * from its parts here, so the source's figures are kept exactly as sent.
             */
            private String foster_order_total_price;
            private String coupon_price;
            private String foster_care_total_price;
            /**
             * Time values are ints, so the largest they can hold is 2147483647. An absent time
             * reads 0, which callers must not treat as a real moment.
             */
            private int foster_order_end_time;
            /**
             * Day count stored as received, not derived from the start and end times.
             */
            private int foster_order_actual_days;
            private String foster_order_service_price;
            private String foster_order_compensate_price;
            /**
             * Buyer-side and seller-side insurance amounts are separate strings; neither is
             * derived from the other.
             */
            private String insurance_policy_buy_price;
            private String insurance_policy_seller_price;
            private String foster_order_income_price;
            private String foster_order_actual_price;
            private String foster_order_refund_price;
            /**
             * Two separate int fields; the _down one is not computed from the other here, so both
             * must come from the source.
             */
            private int foster_order_confirm_receipt_time;
            private int foster_order_confirm_receipt_time_down;
            private int foster_order_cancel_time;
            private int foster_order_add_time;
            /**
             * Int flag or code that reads 0 when absent; no meaning is assigned to it in this
             * class.
             */
            private int foster_order_service_agreement;
            /**
             * Free text that may be null when no reason is supplied.
             */
            private String foster_order_reason_str;
            /**
             * Start and complete times follow the same int rules as the other time fields.
             */
            private int foster_order_start_time;
            private int foster_order_complete_time;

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

            public String getFoster_order_income_price() {
                return foster_order_income_price;
            }

            public String getFoster_order_reason_str() {
                return foster_order_reason_str;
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

            public void setFoster_order_income_price(String foster_order_income_price) {
                this.foster_order_income_price = foster_order_income_price;
            }

            public void setFoster_order_reason_str(String foster_order_reason_str) {
                this.foster_order_reason_str = foster_order_reason_str;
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
        }
    }

}
