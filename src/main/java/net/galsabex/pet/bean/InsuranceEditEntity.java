/*
 * Holds one editable insurance record (an id, a name, an identity-card number, a phone number and
 * two image strings) and carries it between Android components as a Parcelable. An instance comes
 * either from the six-argument constructor or from CREATOR, which reads it back out of a Parcel.
 * writeToParcel and the Parcel constructor must visit the fields in the same order, one long and
 * then five strings, because Parcel values are read by position, not by name. All six fields also
 * have plain getters and setters, and none of them validate input.
 */
package net.galsabex.pet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保险的模型
 */
public class InsuranceEditEntity implements Parcelable {
	/**
	 * Kept as a long and written with writeLong, so the full 64-bit id survives the Parcel round
	 * trip.
	 */
	private long foster_order_insurance_id;
	private String foster_order_insurance_username;
	private String foster_order_insurance_identity_card;
	private String foster_order_insurance_tel;
	private String foster_order_insurance_img1;
	private String foster_order_insurance_img2;

	/**
	 * Stores each argument as given with no checks; null strings are accepted, and
	 * Parcel.writeString can write null and read it back as null.
	 */
	public InsuranceEditEntity(long foster_order_insurance_id, String foster_order_insurance_username, String foster_order_insurance_identity_card,
	                           String foster_order_insurance_tel, String foster_order_insurance_img1, String foster_order_insurance_img2) {
		this.foster_order_insurance_id = foster_order_insurance_id;
		this.foster_order_insurance_username = foster_order_insurance_username;
		this.foster_order_insurance_identity_card = foster_order_insurance_identity_card;
		this.foster_order_insurance_tel = foster_order_insurance_tel;
		this.foster_order_insurance_img1 = foster_order_insurance_img1;
		this.foster_order_insurance_img2 = foster_order_insurance_img2;
	}

	public long getFoster_order_insurance_id() {
		return foster_order_insurance_id;
	}

	public String getFoster_order_insurance_identity_card() {
		return foster_order_insurance_identity_card;
	}

	public String getFoster_order_insurance_img1() {
		return foster_order_insurance_img1;
	}

	public String getFoster_order_insurance_img2() {
		return foster_order_insurance_img2;
	}

	public String getFoster_order_insurance_tel() {
		return foster_order_insurance_tel;
	}

	public String getFoster_order_insurance_username() {
		return foster_order_insurance_username;
	}

	public void setFoster_order_insurance_id(long foster_order_insurance_id) {
		this.foster_order_insurance_id = foster_order_insurance_id;
	}

	public void setFoster_order_insurance_identity_card(String foster_order_insurance_identity_card) {
		this.foster_order_insurance_identity_card = foster_order_insurance_identity_card;
	}

	public void setFoster_order_insurance_img1(String foster_order_insurance_img1) {
		this.foster_order_insurance_img1 = foster_order_insurance_img1;
	}

	public void setFoster_order_insurance_img2(String foster_order_insurance_img2) {
		this.foster_order_insurance_img2 = foster_order_insurance_img2;
	}

	public void setFoster_order_insurance_tel(String foster_order_insurance_tel) {
		this.foster_order_insurance_tel = foster_order_insurance_tel;
	}

	public void setFoster_order_insurance_username(String foster_order_insurance_username) {
		this.foster_order_insurance_username = foster_order_insurance_username;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only a long and strings are written, with no file descriptors to flag.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is id, username, identity card, tel, img1, img2, and the Parcel
		// constructor reads in exactly this order. Moving or adding a field on only one side
		// shifts every later value; for example, tel would then be read into the identity-card
		// field.
		dest.writeLong(this.foster_order_insurance_id);
		dest.writeString(this.foster_order_insurance_username);
		dest.writeString(this.foster_order_insurance_identity_card);
		dest.writeString(this.foster_order_insurance_tel);
		dest.writeString(this.foster_order_insurance_img1);
		dest.writeString(this.foster_order_insurance_img2);
	}

	/**
	 * Protected and only reached through CREATOR. It mirrors writeToParcel: readLong first, then
	 * five readString calls in the same sequence.
	 */
	protected InsuranceEditEntity(Parcel in) {
		this.foster_order_insurance_id = in.readLong();
		this.foster_order_insurance_username = in.readString();
		this.foster_order_insurance_identity_card = in.readString();
		this.foster_order_insurance_tel = in.readString();
		this.foster_order_insurance_img1 = in.readString();
		this.foster_order_insurance_img2 = in.readString();
	}

	/**
	 * The Android Parcelable machinery looks up this public static final field by the name
	 * CREATOR, so the field must keep that name and modifiers for unparcelling to work.
	 */
	public static final Parcelable.Creator<InsuranceEditEntity> CREATOR = new Parcelable.Creator<InsuranceEditEntity>() {
		@Override
		public InsuranceEditEntity createFromParcel(Parcel source) {
			return new InsuranceEditEntity(source);
		}

		@Override
		public InsuranceEditEntity[] newArray(int size) {
			return new InsuranceEditEntity[size];
		}
	};
}
