/*
 * A mutable holder for a license view: a status code, the pet's info and a nested block of license
 * details, with a getter and setter for each and no other logic. It declares no constructors and
 * is not Parcelable, so fields start as 0 or null until set. PetLicenseInfoBean mixes strings
 * (image, name, content, phone numbers, reward, links) with three int flags, and nothing ties a
 * flag to the string it sits next to.
 */
package net.galsabex.pet.bean;

/**
 * Unlike InsuranceEntity, the pet section uses the shared PetInfo type instead of a nested
 * class.
 */
public class LicenseShowEntity {

	/**
	 * A plain int status, stored without checks.
	 */
	private int code;
	private PetInfo pet_info;
	private PetLicenseInfoBean pet_license_info;

	public int getCode() {
		return code;
	}

	public PetInfo getPet_info() {
		return pet_info;
	}

	public PetLicenseInfoBean getPet_license_info() {
		return pet_license_info;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setPet_info(PetInfo pet_info) {
		this.pet_info = pet_info;
	}

	public void setPet_license_info(PetLicenseInfoBean pet_license_info) {
		this.pet_license_info = pet_license_info;
	}

	/**
	 * Static nested, so it can be created without a LicenseShowEntity and attached later with
	 * setPet_license_info.
	 */
	public static class PetLicenseInfoBean {

		private String pet_license_img;
		private String pet_license_name;
		private String pet_license_content;
		/**
		 * An int flag that the class does not interpret; any value is stored as given.
		 */
		private int pet_license_islose;
		private String pet_license_bind_mobile;
		/**
		 * This flag and the bind-mobile flag below are separate ints, and neither is updated when
		 * the bind_mobile string changes. Callers must keep them consistent, for example by
		 * setting the mobile flag whenever they set the number.
		 */
		private int pet_license_is_bind;
		private int pet_license_is_bind_mobile;
		private String pet_license_tel;
		/**
		 * Held as a String, so a caller that needs a numeric reward must parse it and cope with
		 * null or non-numeric text.
		 */
		private String pet_license_money_reward;
		private String pet_license_links;

		public String getPet_license_bind_mobile() {
			return pet_license_bind_mobile;
		}

		public String getPet_license_content() {
			return pet_license_content;
		}

		public String getPet_license_img() {
			return pet_license_img;
		}

		public int getPet_license_is_bind() {
			return pet_license_is_bind;
		}

		public int getPet_license_is_bind_mobile() {
			return pet_license_is_bind_mobile;
		}

		public int getPet_license_islose() {
			return pet_license_islose;
		}

		public String getPet_license_links() {
			return pet_license_links;
		}

		public String getPet_license_money_reward() {
			return pet_license_money_reward;
		}

		public String getPet_license_name() {
			return pet_license_name;
		}

		public String getPet_license_tel() {
			return pet_license_tel;
		}

		public void setPet_license_bind_mobile(String pet_license_bind_mobile) {
			this.pet_license_bind_mobile = pet_license_bind_mobile;
		}

		public void setPet_license_content(String pet_license_content) {
			this.pet_license_content = pet_license_content;
		}

		public void setPet_license_img(String pet_license_img) {
			this.pet_license_img = pet_license_img;
		}

		public void setPet_license_is_bind(int pet_license_is_bind) {
			this.pet_license_is_bind = pet_license_is_bind;
		}

		public void setPet_license_is_bind_mobile(int pet_license_is_bind_mobile) {
			this.pet_license_is_bind_mobile = pet_license_is_bind_mobile;
		}

		public void setPet_license_islose(int pet_license_islose) {
			this.pet_license_islose = pet_license_islose;
		}

		public void setPet_license_links(String pet_license_links) {
			this.pet_license_links = pet_license_links;
		}

		public void setPet_license_money_reward(String pet_license_money_reward) {
			this.pet_license_money_reward = pet_license_money_reward;
		}

		public void setPet_license_name(String pet_license_name) {
			this.pet_license_name = pet_license_name;
		}

		public void setPet_license_tel(String pet_license_tel) {
			this.pet_license_tel = pet_license_tel;
		}
	}
}
