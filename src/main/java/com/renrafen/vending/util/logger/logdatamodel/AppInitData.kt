package com.renrafen.vending.util.logger.logdatamodel

/** Logged with APP_INIT once a user is in: how the app got there and when it started. */
class AppInitData(
    val autoLogin: Boolean,
    val fromNotification: Boolean,
    val notificationType: String?,
    val deepLink: String?,
    val appStartTime: Long
)
