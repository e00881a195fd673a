/*
 * Models a weekly ranking result as a tree of data holders. The top level carries a status code, a
 * total count, a week label, a banner, a prize block and two lists of ranked pet entries, and each
 * pet entry nests its own score counters and owner details. Values go in and out through setters
 * and getters with no checks, derived values or copying, so a getter hands back the same list or
 * object reference that was set. Int fields that are never set read 0 and object fields read null,
 * so 0 cannot be told apart from an unset value.
 */
package net.galsabex.pet.bean;

import java.util.List;

public class RankListEntity {

    private BannerBean banner;
    /**
     * code is a plain int with no constants in this class; whatever values callers test for are
     * defined outside it.
     */
    private int code;
    private PrizeBean prize;
    private int rank_all_num;
    /**
     * week_date is a String here but an int inside PrizeBean; the two share a name only, so code
     * reading both must treat them as different types.
     */
    private String week_date;
    /**
     * my_pet_static and rank_pet_static use the same element type, so one adapter or view binder
     * can render entries from either list.
     */
    private List<RankPetStaticBean> my_pet_static;
    private List<RankPetStaticBean> rank_pet_static;

    public BannerBean getBanner() {
        return banner;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this entity's list too; it is null if never set.
     */
    public List<RankPetStaticBean> getMy_pet_static() {
        return my_pet_static;
    }

    public PrizeBean getPrize() {
        return prize;
    }

    public int getRank_all_num() {
        return rank_all_num;
    }

    public List<RankPetStaticBean> getRank_pet_static() {
        return rank_pet_static;
    }

    public String getWeek_date() {
        return week_date;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMy_pet_static(List<RankPetStaticBean> my_pet_static) {
        this.my_pet_static = my_pet_static;
    }

    public void setPrize(PrizeBean prize) {
        this.prize = prize;
    }

    public void setRank_all_num(int rank_all_num) {
        this.rank_all_num = rank_all_num;
    }

    public void setRank_pet_static(List<RankPetStaticBean> rank_pet_static) {
        this.rank_pet_static = rank_pet_static;
    }

    public void setWeek_date(String week_date) {
        this.week_date = week_date;
    }

    /**
     * BannerBean is a flat holder of one id and three strings; banner_id is an int and reads 0
     * when never set.
     */
    public static class BannerBean {

        private int banner_id;
        private String banner_link;
        private String banner_name;
        private String banner_url;

        public int getBanner_id() {
            return banner_id;
        }

        public String getBanner_link() {
            return banner_link;
        }

        public String getBanner_name() {
            return banner_name;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_id(int banner_id) {
            this.banner_id = banner_id;
        }

        public void setBanner_link(String banner_link) {
            this.banner_link = banner_link;
        }

        public void setBanner_name(String banner_name) {
            this.banner_name = banner_name;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }
    }

    /**
     * PrizeBean groups time values and the prize list; all its time fields are 32-bit ints, so any
     * value assigned must fit between -2147483648 and 2147483647.
     */
    public static class PrizeBean {

        /**
         * endtime, lasttime and nowtime are stored independently; nothing here derives one from
         * another, so any remaining-time figure has to be computed by the caller from the values
         * it holds.
         */
        private int endtime;
        private int lasttime;
        private int nowtime;
        /**
         * These are kept as ints and not checked against each other, so week_start can be set
         * later than week_end without error.
         */
        private int week_date;
        private int week_end;
        private int week_start;
        /**
         * Each PrizeListBean carries its own rank, so list order and rank value are separate;
         * sorting by rank, if wanted, is left to the caller.
         */
        private List<PrizeListBean> prize_list;

        public int getEndtime() {
            return endtime;
        }

        public int getLasttime() {
            return lasttime;
        }

        public int getNowtime() {
            return nowtime;
        }

        public List<PrizeListBean> getPrize_list() {
            return prize_list;
        }

        public int getWeek_date() {
            return week_date;
        }

        public int getWeek_end() {
            return week_end;
        }

        public int getWeek_start() {
            return week_start;
        }

        public void setEndtime(int endtime) {
            this.endtime = endtime;
        }

        public void setLasttime(int lasttime) {
            this.lasttime = lasttime;
        }

        public void setNowtime(int nowtime) {
            this.nowtime = nowtime;
        }

        public void setPrize_list(List<PrizeListBean> prize_list) {
            this.prize_list = prize_list;
        }

        public void setWeek_date(int week_date) {
            this.week_date = week_date;
        }

        public void setWeek_end(int week_end) {
            this.week_end = week_end;
        }

        public void setWeek_start(int week_start) {
            this.week_start = week_start;
        }

        /**
         * PrizeListBean is nested inside PrizeBean, so outside code names it
         * RankListEntity.PrizeBean.PrizeListBean.
         */
        public static class PrizeListBean {

            private String name;
            /**
             * pic_small_url and pic_url are separate strings; nothing here falls back from one to
             * the other when one is null.
             */
            private String pic_small_url;
            private String pic_url;
            private int rank;

            public String getName() {
                return name;
            }

            public String getPic_small_url() {
                return pic_small_url;
            }

            public String getPic_url() {
                return pic_url;
            }

            public int getRank() {
                return rank;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic_small_url(String pic_small_url) {
                this.pic_small_url = pic_small_url;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }
        }
    }

    /**
     * RankPetStaticBean describes one ranked pet with 26 fields: 21 are Strings, only pet_rank,
     * pet_rank_num and video_cont are ints, and rank_num and user_info are nested objects.
     */
    public static class RankPetStaticBean {

        /**
         * constellation and pet_constellation are two independent fields; setting one does not
         * change the other.
         */
        private String constellation;
        private String create_date;
        private String immune_date;
        /**
         * The is_ prefixed fields are Strings, not booleans, so tests must compare text with
         * equals; calling equals on an unset, null value throws a NullPointerException.
         */
        private String is_immune;
        private String is_insurance;
        private String is_ok;
        private String is_show;
        private String is_sterilization;
        /**
         * Birthday, dates and weight are kept as raw Strings, so formatting or arithmetic on them
         * needs parsing first.
         */
        private String pet_birthday;
        private String pet_constellation;
        private String pet_gender;
        private String pet_id;
        private String pet_img;
        private String pet_name;
        /**
         * pet_rank and pet_rank_num sit beside week_rank_num inside rank_num; the three are set
         * separately and nothing keeps them equal.
         */
        private int pet_rank;
        private int pet_rank_num;
        private String pet_type;
        private String pet_type_name;
        private String pet_variety;
        private String pet_variety_id;
        /**
         * rank_num and user_info are nested objects, so a chained read such as
         * getRank_num().getWeek_zan_num() throws a NullPointerException when the nested object was
         * never set.
         */
        private RankNumBeanX rank_num;
        private String type;
        /**
         * This user_id sits beside the user_id inside user_info; they are separate fields and
         * nothing here copies one to the other.
         */
        private String user_id;
        private UserInfoBeanX user_info;
        private int video_cont;
        private String weight;

        public String getConstellation() {
            return constellation;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getImmune_date() {
            return immune_date;
        }

        public String getIs_immune() {
            return is_immune;
        }

        public String getIs_insurance() {
            return is_insurance;
        }

        public String getIs_ok() {
            return is_ok;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getIs_sterilization() {
            return is_sterilization;
        }

        public String getPet_birthday() {
            return pet_birthday;
        }

        public String getPet_constellation() {
            return pet_constellation;
        }

        public String getPet_gender() {
            return pet_gender;
        }

        public String getPet_id() {
            return pet_id;
        }

        public String getPet_img() {
            return pet_img;
        }

        public String getPet_name() {
            return pet_name;
        }

        public int getPet_rank() {
            return pet_rank;
        }

        public int getPet_rank_num() {
            return pet_rank_num;
        }

        public String getPet_type() {
            return pet_type;
        }

        public String getPet_type_name() {
            return pet_type_name;
        }

        public String getPet_variety() {
            return pet_variety;
        }

        public String getPet_variety_id() {
            return pet_variety_id;
        }

        public RankNumBeanX getRank_num() {
            return rank_num;
        }

        public String getType() {
            return type;
        }

        public String getUser_id() {
            return user_id;
        }

        public UserInfoBeanX getUser_info() {
            return user_info;
        }

        public int getVideo_cont() {
            return video_cont;
        }

        public String getWeight() {
            return weight;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setImmune_date(String immune_date) {
            this.immune_date = immune_date;
        }

        public void setIs_immune(String is_immune) {
            this.is_immune = is_immune;
        }

        public void setIs_insurance(String is_insurance) {
            this.is_insurance = is_insurance;
        }

        public void setIs_ok(String is_ok) {
            this.is_ok = is_ok;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setIs_sterilization(String is_sterilization) {
            this.is_sterilization = is_sterilization;
        }

        public void setPet_birthday(String pet_birthday) {
            this.pet_birthday = pet_birthday;
        }

        public void setPet_constellation(String pet_constellation) {
            this.pet_constellation = pet_constellation;
        }

        public void setPet_gender(String pet_gender) {
            this.pet_gender = pet_gender;
        }

        public void setPet_id(String pet_id) {
            this.pet_id = pet_id;
        }

        public void setPet_img(String pet_img) {
            this.pet_img = pet_img;
        }

        public void setPet_name(String pet_name) {
            this.pet_name = pet_name;
        }

        public void setPet_rank(int pet_rank) {
            this.pet_rank = pet_rank;
        }

        public void setPet_rank_num(int pet_rank_num) {
            this.pet_rank_num = pet_rank_num;
        }

        public void setPet_type(String pet_type) {
            this.pet_type = pet_type;
        }

        public void setPet_type_name(String pet_type_name) {
            this.pet_type_name = pet_type_name;
        }

        public void setPet_variety(String pet_variety) {
            this.pet_variety = pet_variety;
        }

        public void setPet_variety_id(String pet_variety_id) {
            this.pet_variety_id = pet_variety_id;
        }

        public void setRank_num(RankNumBeanX rank_num) {
            this.rank_num = rank_num;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_info(UserInfoBeanX user_info) {
            this.user_info = user_info;
        }

        public void setVideo_cont(int video_cont) {
            this.video_cont = video_cont;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        /**
         * RankNumBeanX holds the weekly counters for one pet; it is static, so it can be built
         * without a RankPetStaticBean.
         */
        public static class RankNumBeanX {

            /**
             * week_all_score is a String while the other weekly counters are ints, so summing or
             * comparing scores needs parsing; nothing here derives it from the counters.
             */
            private String week_all_score;
            private int week_comment_num;
            private int week_h5_piao_num;
            private int week_rank_num;
            private int week_zan_num;

            public String getWeek_all_score() {
                return week_all_score;
            }

            public int getWeek_comment_num() {
                return week_comment_num;
            }

            public int getWeek_h5_piao_num() {
                return week_h5_piao_num;
            }

            public int getWeek_rank_num() {
                return week_rank_num;
            }

            public int getWeek_zan_num() {
                return week_zan_num;
            }

            public void setWeek_all_score(String week_all_score) {
                this.week_all_score = week_all_score;
            }

            public void setWeek_comment_num(int week_comment_num) {
                this.week_comment_num = week_comment_num;
            }

            public void setWeek_h5_piao_num(int week_h5_piao_num) {
                this.week_h5_piao_num = week_h5_piao_num;
            }

            public void setWeek_rank_num(int week_rank_num) {
                this.week_rank_num = week_rank_num;
            }

            public void setWeek_zan_num(int week_zan_num) {
                this.week_zan_num = week_zan_num;
            }
        }

        /**
         * UserInfoBeanX holds the owner's display details as five Strings with plain accessors.
         */
        public static class UserInfoBeanX {

            private String avatar;
            /**
             * avatar and avatar_32 are stored separately; nothing here derives one from the other
             * or falls back when one is null.
             */
            private String avatar_32;
            private String chongyin_id;
            private String nick_name;
            private String user_id;

            public String getAvatar() {
                return avatar;
            }

            public String getAvatar_32() {
                return avatar_32;
            }

            public String getChongyin_id() {
                return chongyin_id;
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

            public void setAvatar_32(String avatar_32) {
                this.avatar_32 = avatar_32;
            }

            public void setChongyin_id(String chongyin_id) {
                this.chongyin_id = chongyin_id;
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
