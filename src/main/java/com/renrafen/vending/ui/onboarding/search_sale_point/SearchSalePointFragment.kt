/*
 * A fragment that only inflates its layout; its companion only holds a preference key string.
 */
package com.renrafen.vending.ui.onboarding.search_sale_point

import androidx.fragment.app.Fragment
import com.renrafen.vending.R

/** The onboarding page where the user looks for a sale point. */
class SearchSalePointFragment : Fragment(R.layout.fragment_search_sale_point) {

    companion object {
        /** Preference key of the BLE name the privacy page connects to. */
        const val BLE_NAME_FOR_PP = "BLE_NAME_FOR_PP"
    }
}
