/*
 * Sorts rows by country with one Collator, created for the default locale when the comparator is
 * built. Rows with equal country names compare as 0, so a stable sort keeps their order.
 */
package com.renrafen.vending.util.comparator;

import com.renrafen.vending.model.singlerow.SingleRowCountryCodeType;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders country code rows by country name, as the user reads it (locale collation).
 */
public class CountryCodeComparator implements Comparator<SingleRowCountryCodeType> {

	private final Collator collator = Collator.getInstance();

	@Override
	public int compare(SingleRowCountryCodeType o1, SingleRowCountryCodeType o2) {
		return collator.compare(o1.getCountry(), o2.getCountry());
	}
}
