package com.renrafen.vending.util.network.models

import com.renrafen.vending.model.dto.UserWallet

/** The server's reply to the recovery call: the user's wallets after the transactions. */
class RecoveryTransactionsResponse(val userWallets: List<UserWallet> = emptyList())
