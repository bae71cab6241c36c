package com.renrafen.vending.manager.accessibility;

import android.content.Context;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.renrafen.vending.R;
import com.renrafen.vending.model.type.TypeTransaction;
import com.renrafen.vending.persistence.dao.UserWalletDAO;
import com.renrafen.vending.persistence.entity.LastTransactionRealm;
import com.renrafen.vending.persistence.entity.WalletRealmEntity;
import com.renrafen.vending.util.WidgetUtil;

import io.realm.Realm;

/**
 * Process-wide singleton, so the announcement counters persist across screens until
 * cleanConnectionMessageCounter() resets them.
 */
public class SmartVendingAccessibilityManager {

    public static final String TAG = SmartVendingAccessibilityManager.class.getSimpleName();

    public static final int MAX_ANNOUNCEMENT_DEVICE_NAME_MESSAGE = 2;
    /**
     * Counters are incremented before the < check, so a limit of 4 allows announcements at counts
     * 1, 2 and 3, and a limit of 2 allows one.
     */
    public static final int MAX_ANNOUNCEMENT_CONNECTED_MESSAGE = 4;
    public static final int MAX_ANNOUNCEMENT_CONNECTING_MESSAGE = 2;

    /** counts the connected messages (announced at most three times) */
    private int mConnectedMessageCounter = 0;
    /** counts the connecting messages (announced at most once) */
    private int mConnectingMessageCounter = 0;
    /** counts the device name messages */
    private int mDeviceNameMessageCounter = 0;

    /** milliseconds to wait before playing text to speech */
    public static int TEXT_TO_SPEECH_DELAY_IN_MILLIS = 500;

    private SmartVendingAccessibilityManager () {

    }

    private static SmartVendingAccessibilityManager instance;

    /**
     * Lazily creates the single instance; once it exists, the first check returns it without
     * taking the class lock.
     */
    public static SmartVendingAccessibilityManager getInstance () {

        if (instance != null)
            return instance;

        synchronized (SmartVendingAccessibilityManager.class) {

            if (instance == null) {

                instance = new SmartVendingAccessibilityManager();
            }
            return instance;

        }

    }

    /**
     * tell the connection message from vending during bluetooth connection
     * use theh talk back
     * @param msg
     * @param context
     */
    public void tellConnectingMessageTalkBack(String msg, Context context) {

        // getSystemService may return null, and nothing is announced unless accessibility is
        // enabled.
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        if (manager != null && manager.isEnabled()) {

            // Messages are recognised by their localized text, so msg must be non-null and equal
            // one of these resources exactly to be rate-limited.
            if (msg.equals(context.getString(R.string.vending_machine_connected)) ||
                    msg.equals(context.getString(R.string.vending_machine_connected_how_to_disconnect))) {

                mConnectedMessageCounter++;
                if (mConnectedMessageCounter < MAX_ANNOUNCEMENT_CONNECTED_MESSAGE)
                    sendTypeAnnoncementEvent(msg, manager);

            } else if (msg.equals(context.getString(R.string.vending_machine_connecting))) {

                mConnectingMessageCounter++;
                if (mConnectingMessageCounter < MAX_ANNOUNCEMENT_CONNECTING_MESSAGE)
                    sendTypeAnnoncementEvent(msg, manager);

            } else {
                // Any other message is announced every time, with no counter.
                sendTypeAnnoncementEvent(msg, manager);
            }
        }
    }

    /**
     * tell a text preset by app when talk back is on;
     * it works only when talk back is on, else nothing happens
     * @param msg the string to talk
     * @param context app context
     */
    public void tellAccessibilityText(final String msg, Context context) {

        final AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        if (manager != null && manager.isEnabled()) {

            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, typically the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The manager is captured here; the send re-checks isEnabled() because
                    // accessibility may be turned off during the delay.
                    sendTypeAnnoncementEvent(msg, manager);
                }
            }, TEXT_TO_SPEECH_DELAY_IN_MILLIS);
        }
    }

    /**
     * tell current user credit during purchase or add credit operation
     * @param context application context
     * @param transaction the last transaction done
     */
    public void tellAccessibilityCurrentCredit(Context context, LastTransactionRealm transaction) {

        final AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        if (manager != null && manager.isEnabled() ) {
            // The Realm instance is closed when this block ends, so the wallet must be read and
            // formatted inside it.
            try (Realm realm = Realm.getDefaultInstance()) {
                WalletRealmEntity wallet = UserWalletDAO.getCurrentWallet(realm);
                if (wallet != null && transaction != null) {

                    String stringToTell = context.getString(R.string.accessibility_operation_credit) +
                            WidgetUtil.getCurrentCreditString(wallet.getWalletCredit(), wallet.getWalletCurrencyCode());
                    // Only CHARGE and PURCHASE transactions are announced; getType() must be
                    // non-null.
                    if (transaction.getType().equals(TypeTransaction.CHARGE) || transaction.getType().equals(TypeTransaction.PURCHASE))
                        sendTypeAnnoncementCreditEvent(stringToTell, manager);
                }
            }
        }
    }

    /**
     * if talk back is on tell home page content plus credit
     * @param context
     * @param needVideoDescription
     */
    public void tellAccessibilityHomeCurrentCredit(Context context, boolean needVideoDescription) {

        final AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager != null && manager.isEnabled() ) {

            Handler handler = new Handler();
            handler.postDelayed(() -> {

                // The Realm instance is opened inside the delayed runnable, on the handler's
                // thread, because Realm instances cannot be used across threads.
                try (Realm realm = Realm.getDefaultInstance()) {
                    WalletRealmEntity wallet = UserWalletDAO.getCurrentWallet(realm);
                    if (wallet != null) {

                        String stringToTell = context.getString(R.string.accessibility_home) +
                                context.getString(R.string.accessibility_current_credit) +
                                WidgetUtil.getCurrentCreditString(wallet.getWalletCredit(), wallet.getWalletCurrencyCode());

                        // The home page description goes after the credit, on a new line.
                        if (needVideoDescription)
                            stringToTell += "\n" + context.getString(R.string.homepage_description);

                        sendTypeAnnoncementEvent(stringToTell, manager);
                    }
                }
            }, TEXT_TO_SPEECH_DELAY_IN_MILLIS);
        }
    }

    /**
     * generate a type announcement accessibility event
     * @param toSpeak the text on parameter to talk
     * @param manager
     */
    private void sendTypeAnnoncementEvent(String toSpeak, AccessibilityManager manager) {

        // Checked again because this also runs after the delay, when accessibility may have been
        // turned off.
        if (manager != null && manager.isEnabled()) {
            // obtain() takes an event from the platform pool instead of allocating a new one.
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(toSpeak);
            manager.sendAccessibilityEvent(event);
        }
    }

    /**
     * send credit accessibility event
     * @param toSpeak the string to talk
     * @param manager
     */
    private void sendTypeAnnoncementCreditEvent(String toSpeak, AccessibilityManager manager) {

        // Same guard and event as sendTypeAnnoncementEvent, kept as a separate entry point for
        // credit announcements.
        if (manager != null && manager.isEnabled()) {

            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(toSpeak);
            manager.sendAccessibilityEvent(event);
        }
    }

    /**
     * reset all the connection message counter (not disconnected message)
     */
    public void cleanConnectionMessageCounter() {

        // After this, connected and connecting messages are announced again from a count of zero.
        mConnectedMessageCounter = 0;
        mConnectingMessageCounter = 0;
        mDeviceNameMessageCounter = 0;
    }
}
