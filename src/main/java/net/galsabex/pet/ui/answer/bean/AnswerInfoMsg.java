/*
 * Holds one quiz round's server data: a status code and message, round and invitation ids, timing
 * strings, an end flag, award details, images, a nested user record and ad fields. It implements
 * Parcelable so it can be passed between Android components. writeToParcel writes the fields in a
 * fixed order and the Parcel constructor reads them back in exactly that order, and the nested
 * UserBean goes through its own CREATOR. Start, current and countdown times are kept as strings.
 */
package net.galsabex.pet.ui.answer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerInfoMsg implements Parcelable {

    private int code;
    private String message;
    //答题ID
    private String answer_id;
    private String answer_type;
    //邀请码
    private String invitation_code;
    private String answer_countdown_prompt;
    private String start_time;
    private String now_time;
    private String count_down;
    /**
     * Starts at -1 until it is set or read from a Parcel, so an object that was never filled can
     * be told apart from any value set later.
     */
    private int is_end=-1;
    private String award_type;
    private String money_award;
    private String prize_award;
    private String prize_award_name;
    private String activity_preview;
    private String festival_image;
    private String group_code;
    private String background_url;

    private UserBean user;
    //广告
    private String ad_name="";
    /**
     * ad_name and ad_url start as empty strings rather than null, so callers get "" until a value
     * is set.
     */
    private String ad_url="";

    public String getActivity_preview() {
        return activity_preview;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getAnswer_countdown_prompt() {
        return answer_countdown_prompt;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public String getAnswer_type() {
        return answer_type;
    }

    public String getAward_type() {
        return award_type;
    }

    public String getBackground_url() {
        return background_url;
    }

    public int getCode() {
        return code;
    }

    public String getCount_down() {
        return count_down;
    }

    public String getFestival_image() {
        return festival_image;
    }

    public String getGroup_code() {
        return group_code;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public int getIs_end() {
        return is_end;
    }

    public String getMessage() {
        return message;
    }

    public String getMoney_award() {
        return money_award;
    }

    public String getNow_time() {
        return now_time;
    }

    public String getPrize_award() {
        return prize_award;
    }

    public String getPrize_award_name() {
        return prize_award_name;
    }

    public String getStrat_time() {
        return start_time;
    }

    public UserBean getUser() {
        return user;
    }

    public void setActivity_preview(String activity_preview) {
        this.activity_preview = activity_preview;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setAnswer_countdown_prompt(String answer_countdown_prompt) {
        this.answer_countdown_prompt = answer_countdown_prompt;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public void setAnswer_type(String answer_type) {
        this.answer_type = answer_type;
    }

    public void setAward_type(String award_type) {
        this.award_type = award_type;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    public void setFestival_image(String festival_image) {
        this.festival_image = festival_image;
    }

    public void setGroup_code(String group_code) {
        this.group_code = group_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoney_award(String money_award) {
        this.money_award = money_award;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public void setPrize_award(String prize_award) {
        this.prize_award = prize_award;
    }

    public void setPrize_award_name(String prize_award_name) {
        this.prize_award_name = prize_award_name;
    }

    public void setStrat_time(String start_time) {
        this.start_time = start_time;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Player data nested in the reply: id, nickname, avatar, balance and ranking as strings, plus
     * a resurrection count. It implements Parcelable on its own so that the outer writeParcelable
     * can carry it.
     */
    public static class UserBean implements Parcelable {
        private String user_id;
        private String nick_name;
        private String avatar;
        private String balance;
        private String ranking;
        //复活情况
        private int resurrection = 0;

        public String getAvatar() {
            return avatar;
        }

        public String getBalance() {
            return balance;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getRanking() {
            return ranking;
        }

        /**
         * Clamps on read as well as on write, so a negative value that reached the field without
         * going through setResurrection still comes back as 0, and the field is reset to 0.
         */
        public int getResurrection() {
            if(resurrection<0){
                resurrection=0;
            }
            return resurrection;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public void setResurrection(int resurrection) {
            // Negative input is stored as 0: setResurrection(-3) leaves resurrection at 0, while
            // zero and positive values are kept.
            if(resurrection<0){
                resurrection=0;
            }
            this.resurrection = resurrection;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.user_id);
            dest.writeString(this.nick_name);
            dest.writeString(this.avatar);
            dest.writeString(this.balance);
            dest.writeString(this.ranking);
            dest.writeInt(this.resurrection);
        }

        public UserBean() {
        }

        /**
         * Reads the raw values in write order; resurrection is taken as written, without the
         * clamp, and getResurrection clamps it later on read.
         */
        public UserBean(Parcel in) {
            this.user_id = in.readString();
            this.nick_name = in.readString();
            this.avatar = in.readString();
            this.balance = in.readString();
            this.ranking = in.readString();
            this.resurrection = in.readInt();
        }

        /**
         * Lets Parcel and Intent code rebuild a UserBean; newArray only allocates an empty array
         * of the given size.
         */
        public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeString(this.answer_id);
        dest.writeString(this.answer_type);
        dest.writeString(this.invitation_code);
        dest.writeString(this.answer_countdown_prompt);
        dest.writeString(this.start_time);
        dest.writeString(this.now_time);
        dest.writeString(this.count_down);
        dest.writeInt(this.is_end);
        dest.writeString(this.award_type);
        dest.writeString(this.money_award);
        dest.writeString(this.prize_award);
        dest.writeString(this.prize_award_name);
        dest.writeString(this.activity_preview);
        dest.writeString(this.festival_image);
        dest.writeString(this.group_code);
        // writeParcelable also handles a null user, so the reading side gets null back when no
        // user was set.
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.ad_name);
        dest.writeString(this.ad_url);
        dest.writeString(this.background_url);
    }

    public AnswerInfoMsg() {
    }

    public AnswerInfoMsg(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.answer_id = in.readString();
        this.answer_type = in.readString();
        this.invitation_code = in.readString();
        this.answer_countdown_prompt = in.readString();
        this.start_time = in.readString();
        this.now_time = in.readString();
        this.count_down = in.readString();
        this.is_end = in.readInt();
        this.award_type = in.readString();
        this.money_award = in.readString();
        this.prize_award = in.readString();
        this.prize_award_name = in.readString();
        this.activity_preview = in.readString();
        this.festival_image = in.readString();
        this.group_code = in.readString();
        // The UserBean class loader is passed so readParcelable can resolve the nested class while
        // unmarshalling.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.ad_name = in.readString();
        this.ad_url = in.readString();
        this.background_url = in.readString();
    }

    /**
     * Required by Parcelable so Bundle and Intent extras can recreate AnswerInfoMsg instances.
     */
    public static final Parcelable.Creator<AnswerInfoMsg> CREATOR = new Parcelable.Creator<AnswerInfoMsg>() {
        @Override
        public AnswerInfoMsg createFromParcel(Parcel source) {
            return new AnswerInfoMsg(source);
        }

        @Override
        public AnswerInfoMsg[] newArray(int size) {
            return new AnswerInfoMsg[size];
        }
    };
}
