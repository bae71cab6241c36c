package com.renrafen.vending.ui.eden_red

import androidx.fragment.app.Fragment
import com.renrafen.vending.R

/** The Edenred service screen. */
class EdenRedServiceFragment : Fragment(R.layout.fragment_edenred_service)
