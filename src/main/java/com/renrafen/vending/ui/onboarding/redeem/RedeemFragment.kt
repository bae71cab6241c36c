package com.renrafen.vending.ui.onboarding.redeem

import androidx.fragment.app.Fragment
import com.renrafen.vending.R

/** The onboarding page where the user redeems a friend's invitation. */
class RedeemFragment : Fragment(R.layout.fragment_redeem)
