/*
 * Names the events the app records. EventsLog stores each event under its enum name, so renaming a
 * constant changes what the server receives.
 */
package com.renrafen.vending.util.logger

class LoggableEvents {

    /** The events the app logs; the name is what the session log carries. */
    enum class Events {
        RECOVERY_START,
        RECOVERY_SUCCESS,
        RECOVERY_ERROR,
        RECAPTCHA_SUCCESS,
        RECAPTCHA_ERROR,
        APP_INIT,
        LOGIN,
        CREATION_WALLET_CALLFRIEND,
        CREATION_WALLET_LOG_OUT
    }
}
