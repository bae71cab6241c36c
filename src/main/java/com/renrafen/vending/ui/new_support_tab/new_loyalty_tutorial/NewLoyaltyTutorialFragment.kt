package com.renrafen.vending.ui.new_support_tab.new_loyalty_tutorial

import androidx.fragment.app.Fragment
import com.renrafen.vending.R

/** The loyalty tutorial, looked up by LoyaltyInfoActivity under the tag "NewLoyaltyTutorialFragment". */
class NewLoyaltyTutorialFragment : Fragment(R.layout.fragment_new_loyalty_tutorial)
