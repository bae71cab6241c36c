/*
 * Shows the QR code payment confirmation flow in an edge-to-edge window with a transparent status
 * bar. onCreate inflates the layout, then builds the payment confirmation graph, makes the
 * confirmation fragment its start destination and assigns it to the host.
 */
package com.renrafen.vending.ui.qrcode_payment_confirmation

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.navigation.fragment.NavHostFragment
import com.renrafen.vending.R
import com.renrafen.vending.databinding.ActivityPaymentConfirmationBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentConfirmationActivity : Hilt_PaymentConfirmationActivity() {

    private lateinit var binding: ActivityPaymentConfirmationBinding

    /**
     * Looked up lazily; the first access must follow setContentView, or the cast of the missing
     * fragment fails.
     */
    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
    }

    /**
     * Reads the lateinit binding, so it throws if called before onCreate has inflated the layout.
     */
    override fun getLoadingView(): FrameLayout {
        return binding.spinnerContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        binding = ActivityPaymentConfirmationBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val graph = navHostFragment.navController.navInflater.inflate(R.navigation.payment_confirmation_nav)
        graph.setStartDestination(R.id.paymentConfirmationFragment)
        navHostFragment.navController.graph = graph
    }
}
