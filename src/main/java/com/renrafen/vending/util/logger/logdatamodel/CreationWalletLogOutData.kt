package com.renrafen.vending.util.logger.logdatamodel

/** Logged with CREATION_WALLET_LOG_OUT: the user left the wallet creation and logged out; no data. */
class CreationWalletLogOutData
