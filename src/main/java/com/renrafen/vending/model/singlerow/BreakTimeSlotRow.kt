package com.renrafen.vending.model.singlerow

import java.io.Serializable

/** One time slot as the slot grid shows it: its times, its start as text and its capacity text. */
class BreakTimeSlotRow(
    val slotStartTime: Long,
    val slotEndTime: Long,
    val slotAvailable: Boolean,
    val slotTimeString: String,
    val slotLoyaltyEnabled: Boolean,
    val slotAvailability: String
) : Serializable
