package com.renrafen.vending.ui.connection.vm_connection.model

import java.io.Serializable

/** The receipt of a finished vend, shown by the connection screen's receipt destination. */
class ReceiptModel : Serializable
