/*
 * Carries one pending transaction in the shape the recovery call sends, with mutable fields that
 * mostly mirror a stored LastTransactionRealm row. Its natural order is by date, oldest first, so
 * sorting a list of these arranges them in the order they happened. Every field is boxed and
 * starts null. Several fields have only a setter: they are filled to build the request and are
 * never read back through this class.
 */
package com.renrafen.vending.model.dto;

/**
 * A pending transaction as sent to the server by the recovery call; ordered by date.
 */
public class TransactionEntity implements Comparable<TransactionEntity> {

    /**
     * The sort key; compareTo reads it from both sides, so it must be set on every entity that is
     * sorted.
     */
    private Long date;
    private String transactionAmount;
    private Long transactionVmTimestamp;
    private String smartphoneCredit;
    private String walletBrand;
    /**
     * Boxed Boolean and Integer fields can stay null, meaning unset, which differs from false or
     * 0.
     */
    private Boolean retry;
    private String transactionType;
    private String transferId;
    private String status;
    private String paymentId;
    private String notificationId;
    private String transactionId;
    private String bleAddress;
    private String selection;
    private Boolean freeVend;
    private Integer discount;
    private Boolean ackReceived;
    private String note;
    private Integer welfareServiceId;
    private Double welfareAmount;
    private String sessionToken;

    @Override
    public int compareTo(TransactionEntity other) {
        // Compares the boxed Long values, so dates 1000 and 2000 give a negative result and the
        // 1000 entry sorts first; equal dates give 0 whatever the other fields hold.
        return date.compareTo(other.date);
    }

    public Long getDate() { return date; }
    public void setDate(Long date) { this.date = date; }

    public String getTransactionAmount() { return transactionAmount; }
    public void setTransactionAmount(String transactionAmount) { this.transactionAmount = transactionAmount; }

    /**
     * Setter only: the machine-side timestamp is filled for the request and never read here.
     */
    public void setTransactionVmTimestamp(Long transactionVmTimestamp) { this.transactionVmTimestamp = transactionVmTimestamp; }

    public void setSmartphoneCredit(String smartphoneCredit) { this.smartphoneCredit = smartphoneCredit; }

    public void setWalletBrand(String walletBrand) { this.walletBrand = walletBrand; }

    public Boolean getRetry() { return retry; }
    public void setRetry(Boolean retry) { this.retry = retry; }

    public String getTransactionType() { return transactionType; }
    public void setTransactionType(String transactionType) { this.transactionType = transactionType; }

    public void setTransferId(String transferId) { this.transferId = transferId; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public void setPaymentId(String paymentId) { this.paymentId = paymentId; }

    public String getNotificationId() { return notificationId; }
    public void setNotificationId(String notificationId) { this.notificationId = notificationId; }

    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    public String getBleAddress() { return bleAddress; }
    public void setBleAddress(String bleAddress) { this.bleAddress = bleAddress; }

    public String getSelection() { return selection; }
    public void setSelection(String selection) { this.selection = selection; }

    public void setFreeVend(Boolean freeVend) { this.freeVend = freeVend; }

    public Integer getDiscount() { return discount; }
    public void setDiscount(Integer discount) { this.discount = discount; }

    public void setAckReceived(Boolean ackReceived) { this.ackReceived = ackReceived; }

    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }

    public void setWelfareServiceId(Integer welfareServiceId) { this.welfareServiceId = welfareServiceId; }

    public Double getWelfareAmount() { return welfareAmount; }
    public void setWelfareAmount(Double welfareAmount) { this.welfareAmount = welfareAmount; }

    public void setSessionToken(String sessionToken) { this.sessionToken = sessionToken; }
}
