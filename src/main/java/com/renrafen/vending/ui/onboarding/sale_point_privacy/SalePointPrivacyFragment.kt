/*
 * Shows a single line: the layout's root view is a TextView that gets the privacy title with the
 * walletBrand argument formatted in.
 */
package com.renrafen.vending.ui.onboarding.sale_point_privacy

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renrafen.vending.R

/**
 * The privacy page of a sale point's wallet. Its arguments: walletBrand (the wallet's name),
 * walletId, fromCallfriend, notFromOnboarding and qrCode.
 */
class SalePointPrivacyFragment : Fragment(R.layout.fragment_sale_point_privacy) {

    /**
     * requireArguments throws when the fragment was created without arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as TextView).text = getString(R.string.sale_point_privacy_title, requireArguments().getString("walletBrand"))
    }
}
