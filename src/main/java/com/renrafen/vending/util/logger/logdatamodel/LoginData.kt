package com.renrafen.vending.util.logger.logdatamodel

/** Logged with LOGIN: whether the device reads NFC cards. */
class LoginData(val hasNfc: Boolean)
