/*
 * Extends BaseBean with a license code string and an int license count, each with a plain getter
 * and setter.
 */
package net.galsabex.pet.bean;

/**
 * 证件 购买之前的显示的
 */
public class LicenseOneEntity extends BaseBean {
	private String license_code;
	private int license_count;

	public String getLicense_code() {
		return license_code;
	}

	public int getLicense_count() {
		return license_count;
	}

	public void setLicense_code(String license_code) {
		this.license_code = license_code;
	}

	public void setLicense_count(int license_count) {
		this.license_count = license_count;
	}
}
