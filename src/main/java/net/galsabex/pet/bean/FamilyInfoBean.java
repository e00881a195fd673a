/*
 * Flat record of 38 values about one family entry, each behind a getter and setter with no
 * validation or conversion. It extends BaseBean, implements Serializable, and is the type
 * FamilyInfoEntity nests as its info field.
 */
package net.galsabex.pet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and copies serialized before the change then fail to
 * load with InvalidClassException. If BaseBean is not itself Serializable, its fields are not
 * written and are rebuilt through its no-arg constructor when the object is read back.
 */
public class FamilyInfoBean extends BaseBean implements Serializable {

    /**
     * Every int field reads as 0 until set, which cannot be told apart from a real 0 value.
     */
    private int adcode;
    private int apply_time;
    /**
     * Typed List<?>, so elements can only be read as Object. Serializing the bean works only if
     * the runtime list and each element are Serializable too.
     */
    private List<?> bind_days;
    private int check_status;
    private int check_time;
    /**
     * The String fields stay null until set. contact_num and contact_mobile are text, so leading
     * zeros and signs are kept as given.
     */
    private String city;
    private String citycode;
    private String contact_address;
    private String contact_mobile;
    private String contact_name;
    private String contact_num;
    private String contact_street;
    private int create_time;
    private String description;
    private int family_area;
    private int family_id;
    private String family_type;
    private String family_type_name;
    /**
     * free_num is a String, not an int. Parse it before any numeric comparison, since as text "10"
     * sorts before "9".
     */
    private String free_num;
    /**
     * The if_ fields are ints rather than booleans, so readers compare them against numbers, and
     * the setters accept any int, negatives included.
     */
    private int if_coop;
    private int if_kid;
    private int if_moment;
    private int if_open;
    private int if_pickup;
    private int if_smoke;
    /**
     * images is a single String, not a list, so splitting several entries out of it is left to the
     * reader.
     */
    private String images;
    private int invitation_code;
    /**
     * The only boolean field. Its getter is named isIs_invitation, which JavaBeans introspection
     * maps back to the property is_invitation.
     */
    private  boolean is_invitation;
    private int is_service;
    /**
     * Latitude and longitude are doubles with no range check, so values outside -90 to 90 or -180
     * to 180 are stored as given.
     */
    private double latitude;
    private double longitude;
    private int my_code;
    private String notice;
    private int pick_one;
    private int status;
    private int update_time;
    /**
     * user_id is a String while family_id is an int, so code that combines ids from this bean
     * cannot assume one numeric type.
     */
    private String user_id;
    private int years;

    public int getAdcode() {
        return adcode;
    }

    public int getApply_time() {
        return apply_time;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<?> getBind_days() {
        return bind_days;
    }

    public int getCheck_status() {
        return check_status;
    }

    public int getCheck_time() {
        return check_time;
    }

    public String getCity() {
        return city;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getContact_address() {
        return contact_address;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_num() {
        return contact_num;
    }

    public String getContact_street() {
        return contact_street;
    }

    public int getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public int getFamily_area() {
        return family_area;
    }

    public int getFamily_id() {
        return family_id;
    }

    public String getFamily_type() {
        return family_type;
    }

    public String getFamily_type_name() {
        return family_type_name;
    }

    public String getFree_num() {
        return free_num;
    }

    public int getIf_coop() {
        return if_coop;
    }

    public int getIf_kid() {
        return if_kid;
    }

    public int getIf_moment() {
        return if_moment;
    }

    public int getIf_open() {
        return if_open;
    }

    public int getIf_pickup() {
        return if_pickup;
    }

    public int getIf_smoke() {
        return if_smoke;
    }

    public String getImages() {
        return images;
    }

    public int getInvitation_code() {
        return invitation_code;
    }

    public int getIs_service() {
        return is_service;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMy_code() {
        return my_code;
    }

    public String getNotice() {
        return notice;
    }

    public int getPick_one() {
        return pick_one;
    }

    public int getStatus() {
        return status;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getYears() {
        return years;
    }

    /**
     * Bean tools treat this method as the read accessor, because boolean getters may use the is
     * prefix instead of get.
     */
    public boolean isIs_invitation() {
        return is_invitation;
    }

    public void setAdcode(int adcode) {
        this.adcode = adcode;
    }

    public void setApply_time(int apply_time) {
        this.apply_time = apply_time;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getBind_days.
     */
    public void setBind_days(List<?> bind_days) {
        this.bind_days = bind_days;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public void setCheck_time(int check_time) {
        this.check_time = check_time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setContact_address(String contact_address) {
        this.contact_address = contact_address;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_num(String contact_num) {
        this.contact_num = contact_num;
    }

    public void setContact_street(String contact_street) {
        this.contact_street = contact_street;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFamily_area(int family_area) {
        this.family_area = family_area;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public void setFamily_type(String family_type) {
        this.family_type = family_type;
    }

    public void setFamily_type_name(String family_type_name) {
        this.family_type_name = family_type_name;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public void setIf_coop(int if_coop) {
        this.if_coop = if_coop;
    }

    public void setIf_kid(int if_kid) {
        this.if_kid = if_kid;
    }

    public void setIf_moment(int if_moment) {
        this.if_moment = if_moment;
    }

    public void setIf_open(int if_open) {
        this.if_open = if_open;
    }

    public void setIf_pickup(int if_pickup) {
        this.if_pickup = if_pickup;
    }

    public void setIf_smoke(int if_smoke) {
        this.if_smoke = if_smoke;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setInvitation_code(int invitation_code) {
        this.invitation_code = invitation_code;
    }

    public void setIs_invitation(boolean is_invitation) {
        this.is_invitation = is_invitation;
    }

    public void setIs_service(int is_service) {
        this.is_service = is_service;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMy_code(int my_code) {
        this.my_code = my_code;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPick_one(int pick_one) {
        this.pick_one = pick_one;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setYears(int years) {
        this.years = years;
    }
}
