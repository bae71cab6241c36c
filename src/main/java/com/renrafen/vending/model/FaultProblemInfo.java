/*
 * Holds a fault report's wallet brand and description as plain mutable fields, one getter and
 * setter each, with no checks; both start null.
 */
package com.renrafen.vending.model;

/**
 * What a fault report carries: the brand of the wallet it is about and the user's description.
 */
public class FaultProblemInfo {

	private String walletSelected;
	private String description;

	public String getWalletSelected() {
		return walletSelected;
	}

	public void setWalletSelected(String walletSelected) {
		this.walletSelected = walletSelected;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
