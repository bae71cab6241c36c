package com.renrafen.vending.model

import java.io.Serializable

/** A vending machine to connect to, known by the BLE address its NFC tag carries. */
data class VendingMachine(val bleAddress: String) : Serializable
