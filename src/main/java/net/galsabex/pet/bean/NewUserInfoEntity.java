/*
 * Wraps a status code and a nested user profile, and makes both Parcelable so the pair can go into
 * an Intent or Bundle. The outer writeToParcel writes the code and then hands user_info to
 * writeParcelable, which records the nested class and calls UserInfoBean.writeToParcel. The
 * protected Parcel constructor reads both back in the same order, using UserInfoBean's class
 * loader. UserInfoBean writes its twenty-one fields as a fixed sequence of ints and strings, and
 * its Parcel constructor reads them back in the same order with the same types. Both classes also
 * offer public no-argument constructors, so an instance can start empty and be filled by setters.
 */
package net.galsabex.pet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户模型
 */
public class NewUserInfoEntity implements Parcelable {

    /**
     * A plain int status, carried through the Parcel with writeInt and readInt.
     */
    private int code;
    /**
     * May be null; the Parcel round trip keeps that null and does not create an empty profile.
     */
    private UserInfoBean user_info;

    /**
     * Declared explicitly because the protected Parcel constructor removes Java's implicit default
     * constructor. Without it, code could no longer write new NewUserInfoEntity().
     */
    public NewUserInfoEntity() {
    }


    public int getCode() {
        return code;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The code is written first, so the Parcel constructor must read it first as well.
        dest.writeInt(this.code);
        // writeParcelable writes the object's class name before its contents, and a null user_info
        // is written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.user_info, flags);
    }

    protected NewUserInfoEntity(Parcel in) {
        this.code = in.readInt();
        // Passing UserInfoBean's class loader lets readParcelable resolve the class name stored by
        // writeParcelable into this app class and then call its CREATOR.
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    /**
     * Found by the framework through the exact name CREATOR; both unparcelling paths for this
     * class go through createFromParcel.
     */
    public static final Parcelable.Creator<NewUserInfoEntity> CREATOR = new Parcelable.Creator<NewUserInfoEntity>() {
        @Override
        public NewUserInfoEntity createFromParcel(Parcel source) {
            return new NewUserInfoEntity(source);
        }

        @Override
        public NewUserInfoEntity[] newArray(int size) {
            return new NewUserInfoEntity[size];
        }
    };

    /**
     * A static nested Parcelable with its own CREATOR, so it can also be parcelled alone, not only
     * inside NewUserInfoEntity.
     */
    public static class UserInfoBean implements Parcelable {

        private int user_id;
        private String nick_name;
        private String gender;
        private int is_vip_user;
        private String autograph;
        private String avatar;
        private String rongyun_token;
        private int is_follow;
        private int grade_ranking;
        private int user_status;
        private String chongyin_id;
        private int chongyin_id_status;
        private String province;
        private String city;
        /**
         * Kept as a raw int with no unit conversion, written and read with writeInt and readInt.
         */
        private int register_date;
        private int authentication_type;
        private int zan_count;
        private int task_count;
        /**
         * The three follow counts here are independent ints; no code relates them, so changing one
         * leaves the others as they were.
         */
        private int befollow_count;
        private int myfollow_count;
        private int follow_count;

        public int getAuthentication_type() {
            return authentication_type;
        }

        public String getAutograph() {
            return autograph;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getBefollow_count() {
            return befollow_count;
        }

        public String getChongyin_id() {
            return chongyin_id;
        }

        public int getChongyin_id_status() {
            return chongyin_id_status;
        }

        public String getCity() {
            return city;
        }

        public int getFollow_count() {
            return follow_count;
        }

        public String getGender() {
            return gender;
        }

        public int getGrade_ranking() {
            return grade_ranking;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_vip_user() {
            return is_vip_user;
        }

        public int getMyfollow_count() {
            return myfollow_count;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getProvince() {
            return province;
        }

        public int getRegister_date() {
            return register_date;
        }

        public String getRongyun_token() {
            return rongyun_token;
        }

        public int getTask_count() {
            return task_count;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getUser_status() {
            return user_status;
        }

        public int getZan_count() {
            return zan_count;
        }

        public void setAuthentication_type(int authentication_type) {
            this.authentication_type = authentication_type;
        }

        public void setAutograph(String autograph) {
            this.autograph = autograph;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBefollow_count(int befollow_count) {
            this.befollow_count = befollow_count;
        }

        public void setChongyin_id(String chongyin_id) {
            this.chongyin_id = chongyin_id;
        }

        public void setChongyin_id_status(int chongyin_id_status) {
            this.chongyin_id_status = chongyin_id_status;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setFollow_count(int follow_count) {
            this.follow_count = follow_count;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setGrade_ranking(int grade_ranking) {
            this.grade_ranking = grade_ranking;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setIs_vip_user(int is_vip_user) {
            this.is_vip_user = is_vip_user;
        }

        public void setMyfollow_count(int myfollow_count) {
            this.myfollow_count = myfollow_count;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRegister_date(int register_date) {
            this.register_date = register_date;
        }

        public void setRongyun_token(String rongyun_token) {
            this.rongyun_token = rongyun_token;
        }

        public void setTask_count(int task_count) {
            this.task_count = task_count;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_status(int user_status) {
            this.user_status = user_status;
        }

        public void setZan_count(int zan_count) {
            this.zan_count = zan_count;
        }

        @Override
        public int describeContents() {
            // Returns 0 because only ints and strings are written, with no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes twenty-one values in a fixed order of mixed types (int, string, string, int
            // and so on). The Parcel constructor must read each position with the matching type. A
            // new field has to be added at the same position in both methods; reading an int where
            // a string was written misaligns every field after it.
            dest.writeInt(this.user_id);
            dest.writeString(this.nick_name);
            dest.writeString(this.gender);
            dest.writeInt(this.is_vip_user);
            dest.writeString(this.autograph);
            dest.writeString(this.avatar);
            dest.writeString(this.rongyun_token);
            dest.writeInt(this.is_follow);
            dest.writeInt(this.grade_ranking);
            dest.writeInt(this.user_status);
            dest.writeString(this.chongyin_id);
            dest.writeInt(this.chongyin_id_status);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeInt(this.register_date);
            dest.writeInt(this.authentication_type);
            dest.writeInt(this.zan_count);
            dest.writeInt(this.task_count);
            dest.writeInt(this.befollow_count);
            dest.writeInt(this.myfollow_count);
            dest.writeInt(this.follow_count);
        }

        /**
         * Needed for the same reason as the outer class: declaring the Parcel constructor removes
         * the implicit no-argument one.
         */
        public UserInfoBean() {
        }

        /**
         * Protected and only used by CREATOR. Each read here matches the write at the same
         * position in writeToParcel, for example the readString for chongyin_id follows the
         * readInt for user_status.
         */
        protected UserInfoBean(Parcel in) {
            this.user_id = in.readInt();
            this.nick_name = in.readString();
            this.gender = in.readString();
            this.is_vip_user = in.readInt();
            this.autograph = in.readString();
            this.avatar = in.readString();
            this.rongyun_token = in.readString();
            this.is_follow = in.readInt();
            this.grade_ranking = in.readInt();
            this.user_status = in.readInt();
            this.chongyin_id = in.readString();
            this.chongyin_id_status = in.readInt();
            this.province = in.readString();
            this.city = in.readString();
            this.register_date = in.readInt();
            this.authentication_type = in.readInt();
            this.zan_count = in.readInt();
            this.task_count = in.readInt();
            this.befollow_count = in.readInt();
            this.myfollow_count = in.readInt();
            this.follow_count = in.readInt();
        }

        /**
         * Used by readParcelable in the outer class and by any code that unparcels a UserInfoBean
         * directly.
         */
        public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
            @Override
            public UserInfoBean createFromParcel(Parcel source) {
                return new UserInfoBean(source);
            }

            @Override
            public UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };
    }
}
