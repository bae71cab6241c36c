/*
 * Gathers stored wallet transactions that the server has not yet received, turns them into request
 * entities, sends them in one batch and, once the server accepts it, flags those rows as sent.
 * makeRecoveryCall drives the flow: it calls getTransactionArray, which also refills the shared
 * transactionIds field with the Realm ids of the rows it picked, then posts the batch and, in the
 * success handler, passes those ids to saveTransaction. The order matters because saveTransaction
 * marks whatever ids transactionIds holds at that moment. While a request is in flight, touch
 * input on the activity is disabled and SyncCreditWithServerNew is told recovery is running; both
 * are reset when the request ends.
 */
package com.renrafen.vending.manager.transactions;

import android.app.Activity;

import com.renrafen.vending.R;
import com.renrafen.vending.manager.HttpErrorManager;
import com.renrafen.vending.manager.thread.SyncCreditWithServerNew;
import com.renrafen.vending.model.dto.TransactionEntity;
import com.renrafen.vending.model.dto.UserWallet;
import com.renrafen.vending.model.type.TypeTransaction;
import com.renrafen.vending.persistence.dao.UserDAO;
import com.renrafen.vending.persistence.dao.UserWalletDAO;
import com.renrafen.vending.persistence.entity.LastTransactionRealm;
import com.renrafen.vending.persistence.entity.WalletRealmEntity;
import com.renrafen.vending.persistence.realm.RealmManager;
import com.renrafen.vending.ui.utils.Alert;
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager;
import com.renrafen.vending.util.FormatUtil;
import com.renrafen.vending.util.ViewUtil;
import com.renrafen.vending.util.logger.EventsLog;
import com.renrafen.vending.util.logger.LoggableEvents;
import com.renrafen.vending.util.logger.logdatamodel.RecoveryErrorData;
import com.renrafen.vending.util.logger.logdatamodel.RecoverySuccessData;
import com.renrafen.vending.util.network.SmartVendingClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.HttpException;

public class RecoveryTransactionManager {

    /**
     * Each request that makeRecoveryCall starts adds its subscription here, one per call that
     * reaches the send step.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Realm ids of the rows picked by the latest getTransactionArray call, in query order rather
     * than the sorted order of the returned list; saveTransaction marks exactly these. Each
     * gathering replaces it, and it is null until the first one, in which case saveTransaction
     * fails inside its try and returns false.
     */
    private List<String> transactionIds;

    // Builds the list of stored transactions that have not yet been sent to the server
    public ArrayList<TransactionEntity> getTransactionArray(Integer userId, Realm realm) {
        // Rows are appended in the order the query returns them; the list is sorted only at the
        // end.
        ArrayList<TransactionEntity> transactionArray = new ArrayList<>();
        ArrayList<TransactionEntity> refundTransactionArray = new ArrayList<>();
        // The numeric user id is turned back into the string key the query takes, so 42 is looked
        // up as "42".
        List<LastTransactionRealm> transactions = RealmManager.INSTANCE.getAllLastTransactionsByUserId(realm, String.valueOf(userId));
        // A fresh list on each call, so ids from an earlier gathering never reach the next
        // saveTransaction.
        transactionIds = new ArrayList<>();
        for (LastTransactionRealm transaction: transactions){
            // Only pending rows are resent: creditSent and badRequest must both be present and
            // equal to 0, and the row must not be rolled back. A row with either flag null is
            // skipped, as is one that saveTransaction already set to creditSent 1.
            if (transaction.getCreditSent()!=null && transaction.getBadRequest()!=null && transaction.getCreditSent() == 0 && transaction.getBadRequest() == 0 && !transaction.getRollbacked()){
                BigDecimal previousEuros = transaction.getPreviousCredit();
                BigDecimal currentEuros = transaction.getCurrentCredit();
                // The sign of this difference lets the fallback branch below tell a top-up from a
                // purchase. Example: previous 5.00 and current 3.50 give -1.50, so a machine row
                // becomes PURCHASE.
                BigDecimal differenceEuros = currentEuros.subtract(previousEuros);
                TransactionEntity single_transaction = new TransactionEntity();

                // Each field starts null and is filled only by the branch that applies; the
                // setters further down skip nulls, so a type never carries identifiers that belong
                // to another type.
                String transactionType = null;
                String paymentId = null;
                String notificationId = null;
                String transactionId = null;
                String transferId = null;
                String bleAddress = null;
                String selection = null;
                Boolean ackReceived = null;
                Boolean freeVend = null;
                Integer discount = null;
                Integer welfareServiceId = null;
                Double welfareAmount = null;
                String note = null;

                // The four flags group provider top-ups: both recharge kinds of one provider share
                // a single wire type and send only the payment id.
                boolean braintree_paypal_single_recharge = transaction.getType().equals(TypeTransaction.BRAINTREE_PAYPAL_RECHARGE);
                boolean braintree_online_credit_card_single_recharge = transaction.getType().equals(TypeTransaction.BRAINTREE_CREDIT_CARD_RECHARGE);
                boolean xpay_paypal_single_recharge = transaction.getType().equals(TypeTransaction.XPAY_PAYPAL_RECHARGE);
                boolean xpay_online_credit_card_single_recharge = transaction.getType().equals(TypeTransaction.XPAY_CREDIT_CARD_RECHARGE);

                if (braintree_paypal_single_recharge || braintree_online_credit_card_single_recharge){
                    transactionType = "BRAINTREE";
                    paymentId = transaction.getPaymentId();
                } else if (xpay_paypal_single_recharge || xpay_online_credit_card_single_recharge) {
                    transactionType = "XPAY";
                    paymentId = transaction.getPaymentId();
                } else if (transaction.getType().equals(TypeTransaction.FONDY_CREDIT_CARD_RECHARGE)) {
                    transactionType = "FONDY";
                    paymentId = transaction.getPaymentId();
                } else if (transaction.getType().equals(TypeTransaction.CLOUDPAYMETNS_CREDIT_CARD_RECHARGE)) {
                    transactionType = "CLOUD_PAYMENTS";
                    paymentId = transaction.getPaymentId();
                } else if (transaction.getType().equals(TypeTransaction.E_COMMERCE_PURCHASE)) {
                    transactionType = "E_COMMERCE_PURCHASE";
                    paymentId = transaction.getPaymentId();
                } else if (transaction.getType().equals(TypeTransaction.ONLINE_RECHARGE)) {
                    transactionType = "NOTIFY_RECHARGE";
                    notificationId = transaction.getNotificationId();
                } else if(transaction.getType().equals(TypeTransaction.CREDIT)) {
                    transactionType = "CREDIT";
                    notificationId = transaction.getNotificationId();
                    transactionId = transaction.getTransactionId();
                } else if(transaction.getType().equals(TypeTransaction.TRANSFER_CREDIT)) {
                    transactionType = "TRANSFER";
                    transferId = transaction.getTransferId();
                } else {
                    // Every other type, CREDIT_REVERSAL included, lands here as a machine
                    // transaction and carries the cleaned BLE address and the ack-written flag.
                    bleAddress = FormatUtil.cleanMacAddress(transaction.getTransactionBleAddress());
                    ackReceived = transaction.getAckWritten();
                    // Zero counts as a purchase: only a strictly positive difference makes the row
                    // WALLET.
                    if (differenceEuros.compareTo(BigDecimal.ZERO) > 0){
                        transactionType = "WALLET";
                        note = transaction.getNote();
                    } else {
                        transactionType = "PURCHASE";
                        // Selection, discount, free-vend flag and note are sent only for rows that
                        // record a rack position; welfare fields are sent for every purchase.
                        if(transaction.getRackPosition() != null){
                            // The stored value is subtracted from 100 to give the discount: a
                            // stored 90 is sent as 10, a stored 100 as 0, and a null is not sent
                            // at all.
                            discount = transaction.getDiscountSurcharge() != null ? 100 - transaction.getDiscountSurcharge() : null;
                            selection = String.valueOf(transaction.getRackPosition());
                            freeVend = transaction.isFreeVend();
                            note = transaction.getNote();
                        }
                        welfareServiceId = transaction.getWelfareServiceId();
                        welfareAmount = transaction.getWelfareAmount();
                    }
                }
                String walletBrand = transaction.getWalletBrand();

                single_transaction.setDate(transaction.getTimestamp());
                // CREDIT keeps the signed difference, so a drop from 5.00 to 3.50 is sent as
                // -1.50; every other type sends the absolute value, 1.50.
                if (transaction.getType().equals(TypeTransaction.CREDIT)) {
                    single_transaction.setTransactionAmount(transaction.getCurrentCredit().subtract(transaction.getPreviousCredit()).toString());
                } else {
                    single_transaction.setTransactionAmount(transaction.getCurrentCredit().subtract(transaction.getPreviousCredit()).abs().toString());
                }
                if (transaction.getTransactionVmTimestamp() != null) {
                    single_transaction.setTransactionVmTimestamp(transaction.getTransactionVmTimestamp());
                }
                single_transaction.setSmartphoneCredit(String.valueOf(transaction.getCurrentCredit()));
                single_transaction.setWalletBrand(walletBrand);
                single_transaction.setRetry(transaction.getRetry());
                single_transaction.setTransactionType(transactionType);
                // Ordinary rows are sent with N. A credit reversal is sent with D, with retry
                // forced to true over the stored value, and with the row's own note, which
                // replaces any note the branch above chose.
                String status = "N";
                if (transaction.getType().equals(TypeTransaction.CREDIT_REVERSAL)){
                    status = "D";
                    single_transaction.setRetry(true);
                    refundTransactionArray.add(single_transaction);
                    note = transaction.getNote();

                }
                // Optional identifiers are set only when a branch above produced them.
                if (transferId != null) {
                    single_transaction.setTransferId(transferId);
                }
                single_transaction.setStatus(status);
                if (paymentId != null) {
                    single_transaction.setPaymentId(paymentId);
                }
                if (notificationId != null) {
                    single_transaction.setNotificationId(notificationId);

                }
                if (transactionId != null) {
                    single_transaction.setTransactionId(transactionId);
                }
                if (bleAddress != null) {
                    single_transaction.setBleAddress(bleAddress);
                }
                if (selection != null) {
                    single_transaction.setSelection(selection);
                }
                if (freeVend != null) {
                    single_transaction.setFreeVend(freeVend);
                }
                if (discount != null) {
                    single_transaction.setDiscount(discount);
                }
                if (ackReceived != null) {
                    single_transaction.setAckReceived(ackReceived);
                }
                if (note != null) {
                    single_transaction.setNote(note);
                }
                if (welfareServiceId != null) {
                    single_transaction.setWelfareServiceId(welfareServiceId);
                }
                if (welfareAmount != null) {
                    // The welfare amount is sent without its sign, so -2.0 goes out as 2.0.
                    single_transaction.setWelfareAmount(Math.abs(welfareAmount));
                }
                // The session token is copied for any type when the row has one.
                if (transaction.getSessionToken() != null) {
                    single_transaction.setSessionToken(transaction.getSessionToken());
                }
                // The entity and its Realm id are appended together, but only the entity list is
                // sorted later.
                transactionArray.add(single_transaction);
                transactionIds.add(transaction.getId());
            }

        }

        // Sorting uses TransactionEntity's own ordering; when nothing is pending, the list comes
        // back empty.
        Collections.sort(transactionArray);

        return transactionArray;
    }

    /**
     * Sets creditSent to 1 for every id in transactionIds, which makes getTransactionArray skip
     * those rows from then on. Returns true only if the loop finishes without an exception; an id
     * whose row no longer exists is skipped without error.
     */
    public boolean saveTransaction() {
        boolean transactionCompleted = false;
        // Opens and closes its own default Realm, so it still works when the caller's Realm has
        // already closed, as happens in the reply handlers.
        try( Realm realm = Realm.getDefaultInstance() ) {
            for (String realmTransactionId: transactionIds){
                // Each id gets its own write transaction, so if one fails, the ids already handled
                // stay marked while the method returns false.
                realm.executeTransaction(realm1 -> {
                    LastTransactionRealm realmRecoveryTransaction = RealmManager.INSTANCE.getLastTransactionById(realmTransactionId, realm);
                    if(realmRecoveryTransaction != null)
                        realmRecoveryTransaction.setCreditSent(1);
                });
            }
            transactionCompleted = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return transactionCompleted;
    }

    /**
     * makeRecoveryCall calls onRecoverySuccess after the server accepts the batch or answers 507,
     * and successWithNoNfcOrTransaction when a wallet without an NFC card has nothing pending.
     */
    public interface RecoveryTransactionCallback {

        void successWithNoNfcOrTransaction(Activity activity);
        void onRecoverySuccess(Activity activity);
        void onMoveToHome();

    }

    /**
     * Sends the pending transactions of the logged-in user. If the user id is empty, an error
     * dialog is shown; if there is no current wallet, nothing happens. In both cases no callback
     * runs. A wallet with an NFC card always triggers a request, even with an empty batch; a
     * wallet without one sends only when something is pending. The reply arrives after this method
     * has returned.
     */
    public void makeRecoveryCall(Boolean isAutologin,
                                 Activity activity,
                                 RecoveryTransactionCallback callback) {

        // This Realm serves only the synchronous reads below and closes when the method returns,
        // before any server reply.
        try (Realm realm = Realm.getDefaultInstance()) {

            if(UserDAO.getUserId().isEmpty())
                AlertDialogManager.INSTANCE.showNewAlertDialog(activity, new Alert.FullscreenWithMessage(
                        R.string.notice_dialog_title,
                        activity.getString(R.string.generic_temporary_error_retry),
                        R.string.generic_close,
                        null,
                        null,
                        null,
                        null
                ), null);
            else {
                // The user id string must be numeric: a value such as "abc" makes Integer.parseInt
                // throw out of this method. This call also replaces transactionIds as a side
                // effect.
                ArrayList<TransactionEntity> transactionArray = getTransactionArray(
                        Integer.parseInt(UserDAO.getUserId()), realm);
                // Kept for this call's reply: a later call, made before the reply, gathers its own.
                List<String> sentTransactionIds = transactionIds;
                // The wallet is a live object of this method's Realm, so its brand is copied into
                // a local before the request starts, and the reply handlers use only that copy.
                WalletRealmEntity currentWallet = UserWalletDAO.getCurrentWallet(realm);
                if (currentWallet != null) {
                    // With an NFC card the batch is sent even when it is empty, so the wallets in
                    // the reply are applied in every case.
                    if (currentWallet.getWalletHasCardNfc()) {
                        String brand = currentWallet.getWalletBrand();
                        currentWallet.getWalletCredit();
                        currentWallet.getWalletCurrencyCode();
                        currentWallet.getWalletDecimalPlaces();

                        // The running flag is raised here before subscribing, raised again on
                        // subscribe, and cleared on termination.
                        SyncCreditWithServerNew.INSTANCE.setRecoveryRunning(true);
                        // Because observeOn comes before the side-effect operators, they and the
                        // subscriber run on the Android main thread, where the view calls are
                        // made.
                        disposables.add(
                                SmartVendingClient.INSTANCE.sendRecoveryTransactions(
                                                activity, UserDAO.getLoggedUserId(), transactionArray)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .doOnSubscribe(disposable -> {
                                            ViewUtil.enableDisableTouchInView(activity, false);
                                            SyncCreditWithServerNew.INSTANCE.setRecoveryRunning(true);
                                            EventsLog.INSTANCE.logEvent(
                                                    LoggableEvents.Events.RECOVERY_START,
                                                    new RecoverySuccessData(transactionArray));
                                        })
                                        .doOnTerminate(
                                                () -> {
                                                    // doOnTerminate runs on both success and error,
                                                    // before the subscriber's handlers, so touch is
                                                    // restored and the running flag cleared in either
                                                    // outcome.
                                                    ViewUtil.enableDisableTouchInView(activity, true);
                                                    SyncCreditWithServerNew.INSTANCE.setRecoveryRunning(false);
                                                }
                                        )
                                        .doOnError(
                                                throwable -> {
                                                    ViewUtil.enableDisableTouchInView(activity, true);
                                                    // doOnError runs for every error before the
                                                    // subscriber's error handler, so each failure is
                                                    // logged here. A failure that HttpErrorManager does
                                                    // not handle is logged once more below.
                                                    EventsLog.INSTANCE.logEvent(
                                                            LoggableEvents.Events.RECOVERY_ERROR,
                                                            new RecoveryErrorData(transactionArray, throwable.getMessage()));
                                                }
                                        )
                                        .subscribe(
                                                response -> {
                                                    ViewUtil.enableDisableTouchInView(activity, true);
                                                    // Rows are marked sent only after the server
                                                    // accepted the batch, and only the rows this call
                                                    // sent. saveTransaction opens its own
                                                    // Realm because the method's instance is already
                                                    // closed by then; its result is not checked.
                                                    transactionIds = sentTransactionIds;
                                                    saveTransaction();
                                                    List<UserWallet> userWallets = response.getUserWallets();
                                                    boolean foundWallet = userWallets.stream().anyMatch(userWallet -> userWallet.getWalletBrand()
                                                            .equals(brand));
                                                    // isAutologin picks the update path: on autologin
                                                    // the wallets go to UserWalletDAO with true,
                                                    // otherwise to RecoveryManager. The boxed flag is
                                                    // unboxed here, so it must not be null.
                                                    if(isAutologin) {
                                                        UserWalletDAO.updateUserWalletsOnAutologin(userWallets, true);
                                                    } else {
                                                        RecoveryManager.INSTANCE.updateWalletAfterRecovery(userWallets);
                                                    }
                                                    // The success callback runs only after the rows are
                                                    // marked and the local wallets updated.
                                                    callback.onRecoverySuccess(activity);
                                                    EventsLog.INSTANCE.logEvent(
                                                            LoggableEvents.Events.RECOVERY_SUCCESS,
                                                            new RecoverySuccessData(transactionArray));
                                                },
                                                throwable -> {
                                                    ViewUtil.enableDisableTouchInView(activity, true);
                                                    // Only the first inner exception of a
                                                    // CompositeException is inspected. An HTTP 507 there
                                                    // counts as recovery success, but saveTransaction is
                                                    // not called, so the rows stay pending. Any other
                                                    // failure goes to the error handling below.
                                                    if (throwable instanceof CompositeException
                                                            && ((CompositeException) throwable).getExceptions().get(0) instanceof HttpException
                                                            && ((HttpException) ((CompositeException) throwable).getExceptions().get(0)).code() == 507) {
                                                        callback.onRecoverySuccess(activity);
                                                    } else {
                                                        // HttpErrorManager gets the first chance to handle
                                                        // the error. The generic retry dialog is shown and
                                                        // the error logged only when it reports the error as
                                                        // unmanaged.
                                                        boolean managed =
                                                                HttpErrorManager.INSTANCE.handleHttpError(throwable, activity);
                                                        if (!managed) {
                                                            AlertDialogManager.INSTANCE.showNewAlertDialog(
                                                                    activity,
                                                                    new Alert.FullscreenWithMessage(
                                                                            R.string.notice_dialog_title,
                                                                            activity.getString(R.string.generic_temporary_error_retry),
                                                                            R.string.generic_close,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null),
                                                                    null);
                                                            EventsLog.INSTANCE.logEvent(LoggableEvents.Events.RECOVERY_ERROR,
                                                                    new RecoveryErrorData(transactionArray, throwable.getMessage()));
                                                        }
                                                    }
                                                })
                        );
                    } else {
                        // Without an NFC card, a request is made only when something is pending.
                        if (transactionArray.size() > 0) {
                            String brand = currentWallet.getWalletBrand();
                            currentWallet.getWalletCredit();
                            currentWallet.getWalletCurrencyCode();
                            currentWallet.getWalletDecimalPlaces();
                            SyncCreditWithServerNew.INSTANCE.setRecoveryRunning(true);
                            // Same request as in the NFC branch, except that no RECOVERY_START
                            // event is logged and the reply always updates wallets through
                            // RecoveryManager, whatever isAutologin holds.
                            disposables.add(
                                    SmartVendingClient.INSTANCE.sendRecoveryTransactions(
                                                    activity, UserDAO.getLoggedUserId(), transactionArray
                                            )
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeOn(Schedulers.io())
                                            .doOnSubscribe(disposable -> {
                                                ViewUtil.enableDisableTouchInView(activity, false);
                                                SyncCreditWithServerNew.INSTANCE.setRecoveryRunning(true);
                                            })
                                            .doOnTerminate(() -> {
                                                ViewUtil.enableDisableTouchInView(activity, true);
                                                SyncCreditWithServerNew.INSTANCE.setRecoveryRunning(false);
                                            })
                                            .doOnError(
                                                    throwable -> {
                                                        ViewUtil.enableDisableTouchInView(activity, true);
                                                        EventsLog.INSTANCE.logEvent(
                                                                LoggableEvents.Events.RECOVERY_ERROR,
                                                                new RecoveryErrorData(transactionArray, throwable.getMessage()));
                                                    }
                                            )
                                            .subscribe(response -> {
                                                        ViewUtil.enableDisableTouchInView(activity, true);
                                                        // Restores this call's own ids before marking, as in
                                                        // the NFC branch.
                                                        transactionIds = sentTransactionIds;
                                                        saveTransaction();
                                                        List<UserWallet> userWallets = response.getUserWallets();
                                                        boolean foundWallet = userWallets.stream().anyMatch(userWallet -> userWallet.getWalletBrand()
                                                                .equals(brand));

                                                        RecoveryManager.INSTANCE.updateWalletAfterRecovery(userWallets);


                                                        callback.onRecoverySuccess(activity);

                                                        EventsLog.INSTANCE.logEvent(
                                                                LoggableEvents.Events.RECOVERY_SUCCESS,
                                                                new RecoverySuccessData(transactionArray));
                                                    },
                                                    throwable -> {
                                                        ViewUtil.enableDisableTouchInView(activity, true);
                                                        // Same 507 rule as in the NFC branch: success is
                                                        // reported but the rows stay pending, so the next
                                                        // gathering picks them up again.
                                                        if (throwable instanceof CompositeException
                                                                && ((CompositeException) throwable).getExceptions().get(0) instanceof HttpException
                                                                && ((HttpException) ((CompositeException) throwable).getExceptions().get(0)).code() == 507) {
                                                            callback.onRecoverySuccess(activity);
                                                        }
                                                            else {
                                                            // Unmanaged errors again get the generic retry
                                                            // dialog and a second error log after the one from
                                                            // doOnError.
                                                            boolean managed =
                                                                    HttpErrorManager.INSTANCE.handleHttpError(throwable, activity);
                                                            if (!managed) {
                                                                AlertDialogManager.INSTANCE.showNewAlertDialog(activity,
                                                                        new Alert.FullscreenWithMessage(
                                                                                R.string.notice_dialog_title,
                                                                                activity.getString(R.string.generic_temporary_error_retry),
                                                                                R.string.generic_close,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null
                                                                        ),
                                                                        null);
                                                                EventsLog.INSTANCE.logEvent(LoggableEvents.Events.RECOVERY_ERROR,
                                                                        new RecoveryErrorData(transactionArray, throwable.getMessage()));
                                                            }
                                                        }
                                                    }
                                            )
                            );
                        } else {
                            // Nothing is pending, so no request runs to restore touch; it is
                            // enabled here directly before reporting.
                            ViewUtil.enableDisableTouchInView(activity, true);
                            callback.successWithNoNfcOrTransaction(activity);
                        }
                    }
                }
            }
        }

    }
}
