package com.renrafen.vending.util.logger.logdatamodel

/** Logged with CREATION_WALLET_CALLFRIEND: the user chose to redeem a friend's invitation; no data. */
class CreationWalletCallFriendData
