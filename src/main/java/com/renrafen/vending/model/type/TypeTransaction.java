/*
 * Gathers each credit operation kind as a String constant whose value equals its name. Stored
 * types compare with equals against these, so a value spelled differently matches none.
 */
package com.renrafen.vending.model.type;

/** The kinds of credit operation stored in LastTransactionRealm.type. */
public final class TypeTransaction {

    public static final String CHARGE = "CHARGE";
    public static final String PURCHASE = "PURCHASE";
    public static final String CREDIT = "CREDIT";
    public static final String CREDIT_REVERSAL = "CREDIT_REVERSAL";
    public static final String TRANSFER_CREDIT = "TRANSFER_CREDIT";
    public static final String ONLINE_RECHARGE = "ONLINE_RECHARGE";
    public static final String E_COMMERCE_PURCHASE = "E_COMMERCE_PURCHASE";
    public static final String BRAINTREE_PAYPAL_RECHARGE = "BRAINTREE_PAYPAL_RECHARGE";
    public static final String BRAINTREE_CREDIT_CARD_RECHARGE = "BRAINTREE_CREDIT_CARD_RECHARGE";
    public static final String XPAY_PAYPAL_RECHARGE = "XPAY_PAYPAL_RECHARGE";
    public static final String XPAY_CREDIT_CARD_RECHARGE = "XPAY_CREDIT_CARD_RECHARGE";
    public static final String FONDY_CREDIT_CARD_RECHARGE = "FONDY_CREDIT_CARD_RECHARGE";
    public static final String CLOUDPAYMETNS_CREDIT_CARD_RECHARGE = "CLOUDPAYMETNS_CREDIT_CARD_RECHARGE";

    /**
     * Private, so the class serves only as a namespace and cannot be instantiated.
     */
    private TypeTransaction() {
    }
}
