/*
 * Shares one volatile flag so every thread reads the latest recovery state.
 */
package com.renrafen.vending.manager.thread

object SyncCreditWithServerNew {

    /** True while pending transactions are being sent to the server. */
    @Volatile
    var recoveryRunning: Boolean = false
}
