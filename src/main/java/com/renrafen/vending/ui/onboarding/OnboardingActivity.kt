/*
 * Inflates onboarding_nav in code instead of letting the host fragment do it. This lets the
 * launching intent choose the start destination and its arguments before the graph is set.
 */
package com.renrafen.vending.ui.onboarding

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.renrafen.vending.R
import com.renrafen.vending.ui.activity.BaseActivity

/**
 * Host of the onboarding screens (onboarding_nav), opened once the e-mail is confirmed. With
 * ONBOARDING_SINGLE_WALLET it opens the sale-point privacy page of the wallet it was given
 * (WALLET_BRAND is its name, WALLET_ID its brand id); otherwise (frgToLoad 0) the wallet creation.
 */
class OnboardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // The cast throws if onboarding_nav_host in the layout is not a NavHostFragment.
        val navController =
            (supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.onboarding_nav)
        // When set, the start destination changes and the intent extras are copied under the
        // argument names. Missing strings pass as null, missing flags as false, and qrCode is
        // always null.
        if (intent.getBooleanExtra("ONBOARDING_SINGLE_WALLET", false)) {
            graph.setStartDestination(R.id.salePointPrivacyDestination)
            navController.setGraph(
                graph,
                bundleOf(
                    "walletBrand" to intent.getStringExtra("WALLET_BRAND"),
                    "walletId" to intent.getStringExtra("WALLET_ID"),
                    "fromCallfriend" to intent.getBooleanExtra("FROM_CALLFRIEND", false),
                    "notFromOnboarding" to intent.getBooleanExtra("NOT_FROM_ONBOARDING", false),
                    "qrCode" to null
                )
            )
        } else {
            // Without the flag, the declared start destination is kept and no arguments are
            // passed.
            navController.graph = graph
        }
    }
}
