package com.renrafen.vending.ui.qrcode_payment_confirmation

import androidx.fragment.app.Fragment
import com.renrafen.vending.R

/** The screen that confirms a QR code payment. */
class PaymentConfirmationFragment : Fragment(R.layout.fragment_payment_confirmation)
