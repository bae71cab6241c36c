/*
 * Base activity that turns on edge-to-edge display, creates an NfcManager in onCreate, and shows
 * or hides loadingView. It sends logout requests for an expired session, an unavailable service or
 * a certificate error to HttpManager's request object.
 */
package com.renrafen.vending.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import com.renrafen.vending.R
import com.renrafen.vending.manager.NfcManager
import com.renrafen.vending.manager.network.http.HttpManager

abstract class BaseMvvmActivity : BaseActivity() {

    protected var isLoading: Boolean = false

    private lateinit var nfcManager: NfcManager

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Must happen in onCreate, because onPause and hasNfc read this lateinit field and would
        // throw if it were unset.
        nfcManager = NfcManager(this)
    }

    open fun showLoading(loading: Boolean) {
        isLoading = loading
        // The safe call means that with no loadingView, only the isLoading flag changes.
        loadingView?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onNewIntent(intent: Intent) {
        Log.d(this.toString(), "onNewIntent $intent")
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        // Foreground dispatch is turned off before super.onPause runs.
        nfcManager.disableForegroundDispatch(this)
        super.onPause()
    }

    fun doLogoutWithSessionExpired() {
        // The long toast is shown before the logout request is sent, with false passed to
        // doLogout.
        Toast.makeText(this, R.string.refresh_expired, Toast.LENGTH_LONG).show()
        HttpManager.getInstance().doRequest().doLogout(false)
    }

    fun doLogoutForServiceUnavailable() {
        HttpManager.getInstance().doRequest().doLogoutForServiceUnavailable()
    }

    fun doLogoutForSSLException() {
        HttpManager.getInstance().doRequest().doLogoutForCertificateError()
    }

    fun hasNfc() : Boolean {
        // Only NFC_ENABLED counts; any other status returns false.
        return nfcManager.getNfcStatus() == NfcManager.NFC_ENABLED
    }

}
