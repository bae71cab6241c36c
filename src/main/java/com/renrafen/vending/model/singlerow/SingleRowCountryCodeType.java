/*
 * Holds one row of the country code list as mutable fields: strings start null and selected starts
 * false. Nothing here keeps only one row selected, so whoever updates the list must clear the
 * others.
 */
package com.renrafen.vending.model.singlerow;

/**
 * One row of the country code list: the country's display name, its calling code ("+39") and
 * whether the row is the one the user tapped.
 */
public class SingleRowCountryCodeType {

	private String country;
	private String code;
	private boolean selected;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
