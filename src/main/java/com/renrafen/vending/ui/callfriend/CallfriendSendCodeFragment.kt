package com.renrafen.vending.ui.callfriend

import androidx.fragment.app.Fragment
import com.renrafen.vending.R

/** The screen where the user sends their code to a friend. */
class CallfriendSendCodeFragment : Fragment(R.layout.fragment_callfriend_send_code)
