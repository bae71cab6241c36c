/*
 * Persists one phone-side credit operation as a Realm row keyed by id, holding the owning user,
 * the wallet brand, a type from TypeTransaction's values, the phone and machine timestamps and the
 * credit before and after. Pending state is kept as two Integer counters rather than booleans.
 * Boxed fields stay null until set, while rollbacked defaults to false. Several fields expose only
 * a getter here, so this class's own methods never change them.
 */
package com.renrafen.vending.persistence.entity;

import java.math.BigDecimal;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A credit operation made on the phone (purchase, top-up, transfer...), kept until the server has
 * it: creditSent and badRequest are 0 while it is pending. Credits are stored as decimal strings
 * (Realm stores no BigDecimal) and read as BigDecimal.
 */
public class LastTransactionRealm extends RealmObject {

    /**
     * Unique per row: Realm does not keep two rows with the same primary key.
     */
    @PrimaryKey
    private String id;
    private String userId;
    /**
     * Compared as text with TypeTransaction's constants, so its spelling must match theirs
     * exactly.
     */
    private String type;
    private Long timestamp;
    private Long transactionVmTimestamp;
    /**
     * Held as text so the amount keeps its exact decimal digits, with no binary rounding.
     */
    private String previousCredit;
    private String currentCredit;
    private String walletBrand;
    /**
     * Integer rather than Boolean; together with badRequest it marks whether the server has the
     * operation.
     */
    private Integer creditSent;
    private Integer badRequest;
    /**
     * Primitive, so a new row reads false rather than null.
     */
    private boolean rollbacked;
    private Boolean retry;
    private String paymentId;
    private String notificationId;
    private String transactionId;
    private String transferId;
    private String transactionBleAddress;
    private Boolean ackWritten;
    private String note;
    private Integer rackPosition;
    private Integer discountSurcharge;
    private Boolean freeVend;
    private Integer welfareServiceId;
    private Double welfareAmount;
    private String sessionToken;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public Long getTimestamp() { return timestamp; }
    public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }

    public Long getTransactionVmTimestamp() { return transactionVmTimestamp; }

    /**
     * Parses the stored text back; e.g. "12.50" reads as 12.50, with its scale of 2 kept.
     */
    public BigDecimal getPreviousCredit() { return new BigDecimal(previousCredit); }
    /**
     * toPlainString avoids exponent form: new BigDecimal("1E+2") is stored as "100", which the
     * getter reads back as 100.
     */
    public void setPreviousCredit(BigDecimal previousCredit) { this.previousCredit = previousCredit.toPlainString(); }

    public BigDecimal getCurrentCredit() { return new BigDecimal(currentCredit); }
    public void setCurrentCredit(BigDecimal currentCredit) { this.currentCredit = currentCredit.toPlainString(); }

    public String getWalletBrand() { return walletBrand; }
    public void setWalletBrand(String walletBrand) { this.walletBrand = walletBrand; }

    public Integer getCreditSent() { return creditSent; }
    public void setCreditSent(Integer creditSent) { this.creditSent = creditSent; }

    public Integer getBadRequest() { return badRequest; }
    public void setBadRequest(Integer badRequest) { this.badRequest = badRequest; }

    public boolean getRollbacked() { return rollbacked; }
    public void setRollbacked(boolean rollbacked) { this.rollbacked = rollbacked; }

    public Boolean getRetry() { return retry; }

    public String getPaymentId() { return paymentId; }

    public String getNotificationId() { return notificationId; }
    public void setNotificationId(String notificationId) { this.notificationId = notificationId; }

    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    public String getTransferId() { return transferId; }

    public String getTransactionBleAddress() { return transactionBleAddress; }
    public void setTransactionBleAddress(String transactionBleAddress) { this.transactionBleAddress = transactionBleAddress; }

    public Boolean getAckWritten() { return ackWritten; }

    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }

    public Integer getRackPosition() { return rackPosition; }
    public void setRackPosition(Integer rackPosition) { this.rackPosition = rackPosition; }

    public Integer getDiscountSurcharge() { return discountSurcharge; }
    public void setDiscountSurcharge(Integer discountSurcharge) { this.discountSurcharge = discountSurcharge; }

    /**
     * Returns the boxed value, so callers must handle null as well as true and false.
     */
    public Boolean isFreeVend() { return freeVend; }

    public Integer getWelfareServiceId() { return welfareServiceId; }

    public Double getWelfareAmount() { return welfareAmount; }
    public void setWelfareAmount(Double welfareAmount) { this.welfareAmount = welfareAmount; }

    public String getSessionToken() { return sessionToken; }
}
