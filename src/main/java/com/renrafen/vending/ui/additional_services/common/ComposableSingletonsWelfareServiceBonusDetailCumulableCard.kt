/*
 * Two composable lambdas over ColumnScope are built when the object is first accessed. Each wraps
 * its own singleton block under a distinct integer key and is cast to Function3, so callers can
 * pass a Composer and an Int directly.
 */
package com.renrafen.vending.ui.additional_services.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the shared composable lambdas used by the welfare bonus detail cumulable card.
object `ComposableSingletons$WelfareServiceBonusDetailCumulableCardKt` {
    @Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var lambda_1: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1510266565,
            false,
            `ComposableSingletons$WelfareServiceBonusDetailCumulableCardKt$1`.INSTANCE,
        ) as Function3<ColumnScope, Composer, Int, Unit>

    /**
     * This is built the same way as lambda_1, with a different key and block, and as a var it can
     * be reassigned.
     */
    @Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var lambda_2: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(
            184757284,
            false,
            `ComposableSingletons$WelfareServiceBonusDetailCumulableCardKt$2`.INSTANCE,
        ) as Function3<ColumnScope, Composer, Int, Unit>
}
