package com.renrafen.vending.persistence.entity.clone

/** A copy of a stored user that outlives its Realm. */
data class UserClone(val mobile: String?, val pinCode: String?)
