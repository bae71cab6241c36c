package com.renrafen.vending.util.logger.logdatamodel

import com.renrafen.vending.model.dto.TransactionEntity

/** Logged with RECOVERY_ERROR: the transactions that were not sent and why. */
class RecoveryErrorData(val transactions: ArrayList<TransactionEntity>, val error: String?)
