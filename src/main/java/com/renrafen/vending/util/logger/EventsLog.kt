/*
 * Keeps app events in local storage with their data serialized by Gson, and later uploads all of
 * them in one request on an IO thread.
 */
package com.renrafen.vending.util.logger

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.renrafen.vending.persistence.dao.LogDAO
import com.renrafen.vending.util.network.SmartVendingClient
import io.reactivex.schedulers.Schedulers

/**
 * The session log: events are stored with their data as JSON until they are sent to the server.
 */
object EventsLog {

    private val TAG = EventsLog::class.java.simpleName
    private val gson = Gson()

    fun logEvent(event: LoggableEvents.Events, data: Any) {
        Log.d(TAG, event.name)
        LogDAO.saveLog(event.name, gson.toJson(data))
    }

    /** Sends the stored events; those the server received are deleted. */
    fun sendSessionLogToServer(context: Context) {
        val logs = LogDAO.getLogs()
        if (logs.isEmpty()) return
        SmartVendingClient.sendSessionLog(context, logs)
            .subscribeOn(Schedulers.io())
            .subscribe({ LogDAO.deleteLogs(logs) }, { Log.w(TAG, "session log not sent", it) })
    }
}
