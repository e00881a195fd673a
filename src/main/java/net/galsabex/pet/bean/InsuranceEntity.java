/*
 * A mutable holder for an insurance record linked to a foster order: a status code, order and
 * insurance ids, a completion time, agreement text, a policy-in-force flag, and two nested groups,
 * one for the pet and its images and one for the policy holder and seller. Nothing is computed;
 * each field has a matching getter and setter. Unlike InsuranceEditEntity it is not Parcelable and
 * declares no constructor, so a new instance has zero numbers and null references until setters
 * run. Callers of getPet_info or getPolicy_holder_info must allow for null when those groups were
 * never set. The nested beans are static and can be created and filled on their own.
 */
package net.galsabex.pet.bean;

public class InsuranceEntity {

	/**
	 * A plain int status that this class never checks or interprets.
	 */
	private int code;
	/**
	 * Typed long, the same as the id in InsuranceEditEntity, so the value can move between the two
	 * classes without narrowing.
	 */
	private long foster_order_insurance_id;
	/**
	 * An int, while the insurance id beside it is a long; copying a larger order id into this
	 * field would need a cast and would truncate.
	 */
	private int foster_order_id;
	/**
	 * Stored as a raw int with no unit or conversion applied here.
	 */
	private int foster_order_complete_time;
	private String agreement_tips;
	private PetInfoBean pet_info;
	private PolicyHolderInfoBean policy_holder_info;
	/**
	 * An int flag rather than a boolean; the setter stores any value, not only 0 or 1, so callers
	 * decide what non-zero means.
	 */
	private int is_policy_entry_into_force;

	public String getAgreement_tips() {
		return agreement_tips;
	}

	public int getCode() {
		return code;
	}

	public int getFoster_order_complete_time() {
		return foster_order_complete_time;
	}

	public int getFoster_order_id() {
		return foster_order_id;
	}

	public long getFoster_order_insurance_id() {
		return foster_order_insurance_id;
	}

	public int getIs_policy_entry_into_force() {
		return is_policy_entry_into_force;
	}

	public PetInfoBean getPet_info() {
		return pet_info;
	}

	public PolicyHolderInfoBean getPolicy_holder_info() {
		return policy_holder_info;
	}

	public void setAgreement_tips(String agreement_tips) {
		this.agreement_tips = agreement_tips;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setFoster_order_complete_time(int foster_order_complete_time) {
		this.foster_order_complete_time = foster_order_complete_time;
	}

	public void setFoster_order_id(int foster_order_id) {
		this.foster_order_id = foster_order_id;
	}

	public void setFoster_order_insurance_id(long foster_order_insurance_id) {
		this.foster_order_insurance_id = foster_order_insurance_id;
	}

	public void setIs_policy_entry_into_force(int is_policy_entry_into_force) {
		this.is_policy_entry_into_force = is_policy_entry_into_force;
	}

	public void setPet_info(PetInfoBean pet_info) {
		this.pet_info = pet_info;
	}

	public void setPolicy_holder_info(PolicyHolderInfoBean policy_holder_info) {
		this.policy_holder_info = policy_holder_info;
	}

	/**
	 * Pet details, the two insurance image strings and the cover terms, gathered in one static
	 * nested class that needs no outer instance.
	 */
	public static class PetInfoBean {

		private String foster_order_insurance_img1;
		private String foster_order_insurance_img2;
		/**
		 * A String, not a number, so any arithmetic on the amount needs parsing first and must
		 * handle a null or non-numeric value.
		 */
		private String insured_amount;
		private String foster_order_insurance_addtime;
		private String insured_tips;
		/**
		 * The birthday is a long while age is a separate String; the class never derives one from
		 * the other, so setting one does not update the other.
		 */
		private long pet_birthday;
		private String age;
		private String pet_variety;
		private String pet_name;
		private String pet_gender;
		/**
		 * Both this time and the add-time field are Strings, unlike the long birthday, so they
		 * keep whatever text the setter received.
		 */
		private String insurance_policy_entry_into_force_time;
		/**
		 * An int flag stored without validation, like the policy flag on the outer class.
		 */
		private int is_immune;

		public String getAge() {
			return age;
		}

		public String getFoster_order_insurance_addtime() {
			return foster_order_insurance_addtime;
		}

		public String getFoster_order_insurance_img1() {
			return foster_order_insurance_img1;
		}

		public String getFoster_order_insurance_img2() {
			return foster_order_insurance_img2;
		}

		public String getInsurance_policy_entry_into_force_time() {
			return insurance_policy_entry_into_force_time;
		}

		public String getInsured_amount() {
			return insured_amount;
		}

		public String getInsured_tips() {
			return insured_tips;
		}

		public int getIs_immune() {
			return is_immune;
		}

		public long getPet_birthday() {
			return pet_birthday;
		}

		public String getPet_gender() {
			return pet_gender;
		}

		public String getPet_name() {
			return pet_name;
		}

		public String getPet_variety() {
			return pet_variety;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public void setFoster_order_insurance_addtime(String foster_order_insurance_addtime) {
			this.foster_order_insurance_addtime = foster_order_insurance_addtime;
		}

		public void setFoster_order_insurance_img1(String foster_order_insurance_img1) {
			this.foster_order_insurance_img1 = foster_order_insurance_img1;
		}

		public void setFoster_order_insurance_img2(String foster_order_insurance_img2) {
			this.foster_order_insurance_img2 = foster_order_insurance_img2;
		}

		public void setInsurance_policy_entry_into_force_time(String insurance_policy_entry_into_force_time) {
			this.insurance_policy_entry_into_force_time = insurance_policy_entry_into_force_time;
		}

		public void setInsured_amount(String insured_amount) {
			this.insured_amount = insured_amount;
		}

		public void setInsured_tips(String insured_tips) {
			this.insured_tips = insured_tips;
		}

		public void setIs_immune(int is_immune) {
			this.is_immune = is_immune;
		}

		public void setPet_birthday(long pet_birthday) {
			this.pet_birthday = pet_birthday;
		}

		public void setPet_gender(String pet_gender) {
			this.pet_gender = pet_gender;
		}

		public void setPet_name(String pet_name) {
			this.pet_name = pet_name;
		}

		public void setPet_variety(String pet_variety) {
			this.pet_variety = pet_variety;
		}
	}

	/**
	 * Pairs the insured person's name, identity card and phone with the seller's. The three
	 * foster_order_insurance_* fields share their names with InsuranceEditEntity, but no shown
	 * code copies values between the two.
	 */
	public static class PolicyHolderInfoBean {

		private String seller_tel;
		private String foster_order_insurance_identity_card;
		private String foster_order_insurance_tel;
		private String seller_username;
		private String foster_order_insurance_username;
		private String seller_identity_card;

		public String getFoster_order_insurance_identity_card() {
			return foster_order_insurance_identity_card;
		}

		public String getFoster_order_insurance_tel() {
			return foster_order_insurance_tel;
		}

		public String getFoster_order_insurance_username() {
			return foster_order_insurance_username;
		}

		public String getSeller_identity_card() {
			return seller_identity_card;
		}

		public String getSeller_tel() {
			return seller_tel;
		}

		public String getSeller_username() {
			return seller_username;
		}

		public void setFoster_order_insurance_identity_card(String foster_order_insurance_identity_card) {
			this.foster_order_insurance_identity_card = foster_order_insurance_identity_card;
		}

		public void setFoster_order_insurance_tel(String foster_order_insurance_tel) {
			this.foster_order_insurance_tel = foster_order_insurance_tel;
		}

		public void setFoster_order_insurance_username(String foster_order_insurance_username) {
			this.foster_order_insurance_username = foster_order_insurance_username;
		}

		public void setSeller_identity_card(String seller_identity_card) {
			this.seller_identity_card = seller_identity_card;
		}

		public void setSeller_tel(String seller_tel) {
			this.seller_tel = seller_tel;
		}

		public void setSeller_username(String seller_username) {
			this.seller_username = seller_username;
		}
	}
}
