package com.renrafen.vending.util.logger.logdatamodel

import com.renrafen.vending.model.dto.TransactionEntity

/** Logged with RECOVERY_START and RECOVERY_SUCCESS: the transactions sent. */
class RecoverySuccessData(val transactions: ArrayList<TransactionEntity>)
