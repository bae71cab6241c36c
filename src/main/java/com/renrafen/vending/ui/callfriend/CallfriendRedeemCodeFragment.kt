package com.renrafen.vending.ui.callfriend

import androidx.fragment.app.Fragment
import com.renrafen.vending.R

/** The screen where a code received from a friend is redeemed. */
class CallfriendRedeemCodeFragment : Fragment(R.layout.fragment_callfriend_redeem_code)
