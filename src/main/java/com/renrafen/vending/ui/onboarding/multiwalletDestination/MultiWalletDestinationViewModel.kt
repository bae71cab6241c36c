package com.renrafen.vending.ui.onboarding.multiwalletDestination

import androidx.lifecycle.ViewModel

/** View model of the wallet selector; the screen keeps no state of its own yet. */
class MultiWalletDestinationViewModel : ViewModel()
