/*
 * Builds an explicit intent to this activity with fridge, product and extra-data strings under the
 * public key constants. A null argument adds no extra at all, so the receiver sees the key as
 * absent rather than null.
 */
package com.renrafen.vending.ui.fridge

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The smart-fridge screens. Only the intent that opens a product's detail is built here.
 */
class FridgeActivity : AppCompatActivity() {

    companion object {
        const val FRIDGE_ID_KEY = "FRIDGE_ID_KEY"
        const val PRODUCT_ID_KEY = "PRODUCT_ID_KEY"
        const val EXTRA_DATA_KEY = "EXTRA_DATA_KEY"

        /** Opens the detail of a product; each argument left null is not passed. */
        @JvmStatic
        fun getFridgeProductDetailIntent(activity: Activity, fridgeId: String?, productId: String?, extraData: String?): Intent =
            Intent(activity, FridgeActivity::class.java).apply {
                fridgeId?.let { putExtra(FRIDGE_ID_KEY, it) }
                productId?.let { putExtra(PRODUCT_ID_KEY, it) }
                extraData?.let { putExtra(EXTRA_DATA_KEY, it) }
            }
    }
}
