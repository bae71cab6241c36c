package com.renrafen.vending.model.singlerow

import java.util.Date

/** A header of the slot list (one hour of one day) with the slots under it. */
class BreakTimeHeaderRow(
    val startDate: Date,
    val headerString: String,
    val timeSlots: ArrayList<BreakTimeSlotRow>
)
