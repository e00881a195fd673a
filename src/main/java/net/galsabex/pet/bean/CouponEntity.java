/*
 * Extends BaseBean with a list of coupon records. The nested ListBean describes one record, and
 * the outer class only stores and returns the list.
 */
package net.galsabex.pet.bean;

import java.util.List;

public class CouponEntity extends BaseBean{

    /**
     * The list is null until setList is called, so code that iterates getList must check for null
     * first.
     */
    private List<ListBean> list;

    /**
     * Returns the stored reference itself, so changes made through the returned list show up in
     * this entity.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so a ListBean can be created without an enclosing CouponEntity, one for each
     * coupon in the list.
     */
    public static class ListBean{

        private int coupon_id;
        /**
         * coupon_sn is the only long here and every other number is an int, so serial values above
         * 2147483647 still fit.
         */
        private long coupon_sn;
        private String coupon_title;
        /**
         * The two money amounts are Strings. Parse them before any arithmetic or comparison,
         * because as text "10.00" sorts before "9.00".
         */
        private String reduce_money;
        private String limit_money;
        /**
         * The four time fields are plain ints with no unit set by this class, and unset ones read
         * as 0.
         */
        private int get_time;
        private int package_id;
        /**
         * is_use is an int flag, not a boolean, so readers compare it against numbers and the
         * setter accepts any int.
         */
        private int is_use;
        private int use_time;
        private int user_id;
        private int order_id;
        private int use_start_time;
        private int use_end_time;

        public int getCoupon_id() {
            return coupon_id;
        }

        public long getCoupon_sn() {
            return coupon_sn;
        }

        public String getCoupon_title() {
            return coupon_title;
        }

        public int getGet_time() {
            return get_time;
        }

        public int getIs_use() {
            return is_use;
        }

        public String getLimit_money() {
            return limit_money;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getPackage_id() {
            return package_id;
        }

        public String getReduce_money() {
            return reduce_money;
        }

        public int getUse_end_time() {
            return use_end_time;
        }

        public int getUse_start_time() {
            return use_start_time;
        }

        public int getUse_time() {
            return use_time;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setCoupon_id(int coupon_id) {
            this.coupon_id = coupon_id;
        }

        public void setCoupon_sn(long coupon_sn) {
            this.coupon_sn = coupon_sn;
        }

        public void setCoupon_title(String coupon_title) {
            this.coupon_title = coupon_title;
        }

        public void setGet_time(int get_time) {
            this.get_time = get_time;
        }

        public void setIs_use(int is_use) {
            this.is_use = is_use;
        }

        public void setLimit_money(String limit_money) {
            this.limit_money = limit_money;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setPackage_id(int package_id) {
            this.package_id = package_id;
        }

        public void setReduce_money(String reduce_money) {
            this.reduce_money = reduce_money;
        }

        public void setUse_end_time(int use_end_time) {
            this.use_end_time = use_end_time;
        }

        public void setUse_start_time(int use_start_time) {
            this.use_start_time = use_start_time;
        }

        public void setUse_time(int use_time) {
            this.use_time = use_time;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
