/*
 * Fetches the device's Firebase Messaging token asynchronously and, once it arrives, uploads it
 * for the logged user through SmartVendingClient on the io scheduler. Nothing is retried: a
 * missing token, no logged user or a failed upload each end the attempt, and failures are only
 * logged under TAG.
 */
package notification

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.util.network.SmartVendingClient
import io.reactivex.schedulers.Schedulers

object PushNotificationManager {

    private const val TAG = "PushNotificationManager"

    /** Gets this device's push token and sends it to the server for the logged user. */
    fun sendPushTokenToServer(context: Context) {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                val userId = UserDAO.getLoggedUserId() ?: return@addOnSuccessListener
                SmartVendingClient.sendPushToken(context, userId, token)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { Log.w(TAG, "push token not sent", it) })
            }
            .addOnFailureListener { Log.w(TAG, "no push token", it) }
    }
}
