/*
 * getInstance() wraps the application context, and doRequest() hands out a Request. The Request's
 * logout methods clear stored users, close the registered activity and start login on a fresh
 * task. registeredActivity is static, shared by every instance, and changes only through
 * register() and unregister().
 */
package com.renrafen.vending.manager.network.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.renrafen.vending.R;
import com.renrafen.vending.SmartVendingApplication;
import com.renrafen.vending.persistence.dao.UserDAO;
import com.renrafen.vending.ui.activity.ConfirmUserInfoActivity;
import com.renrafen.vending.util.logger.EventsLog;

import login_activity.LoginActivity;

/** Ends the user's session when the server or the user asks for it. */
public class HttpManager {

    /** The foreground activity that registered itself; a logout closes it. */
    private static Activity registeredActivity;

    private final Context context;

    private HttpManager(Context context) {
        // Only the application context is kept, so no activity is held; starting an activity from
        // that context is why NEW_TASK is set below.
        this.context = context.getApplicationContext();
    }

    public static HttpManager getInstance() {
        return getInstance(SmartVendingApplication.appContext);
    }

    public static HttpManager getInstance(Context context) {
        // Builds a new manager on every call; nothing is cached.
        return new HttpManager(context);
    }

    public static void register(Activity activity) {
        registeredActivity = activity;
    }

    public static void unregister(Activity activity) {
        // Clears the registration only when the same activity is still registered, so a late
        // unregister from an old activity leaves a newer registration in place.
        if (registeredActivity == activity) {
            registeredActivity = null;
        }
    }

    public Request doRequest() {
        return new Request();
    }

    public class Request {

        /** Logs the user out, closes the registered activity and opens the login screen as a new task. */
        public void doLogout(Boolean showOperationIncompleteAlert) {
            UserDAO.logoutAllUser();
            if (registeredActivity != null) {
                registeredActivity.finish();
            }
            Intent intent = new Intent(context, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The Boolean is unboxed here, so a null argument throws NullPointerException.
            if (showOperationIncompleteAlert) {
                intent.putExtra(ConfirmUserInfoActivity.SHOULD_SHOW_OPERATION_INCOMPLETE_KEY, true);
            }
            context.startActivity(intent);
        }

        public void doLogoutForServiceUnavailable() {
            Toast.makeText(context, R.string.logout_service_unavailable, Toast.LENGTH_LONG).show();
            doLogout(false);
        }

        public void doLogoutForCertificateError() {
            Toast.makeText(context, R.string.logout_certificate_error, Toast.LENGTH_LONG).show();
            doLogout(false);
        }

        /** Sends the events logged while nobody is authenticated (e.g. during login). */
        public void sendNoAuthenticatedEvent() {
            EventsLog.INSTANCE.sendSessionLogToServer(context);
        }
    }
}
