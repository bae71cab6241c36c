package com.renrafen.vending.util.logger.logdatamodel

/** Logged with RECAPTCHA_SUCCESS (no error) and RECAPTCHA_ERROR, for the phone number checked. */
class ReCaptchaData(val error: String?, val phoneNumber: String?)
