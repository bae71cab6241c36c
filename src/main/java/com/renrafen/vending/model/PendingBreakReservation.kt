package com.renrafen.vending.model

import com.renrafen.vending.model.singlerow.BreakTimeSlotRow
import com.renrafen.vending.util.network.models.BreakStatusResponse.BreakAreasData.BreakArea
import java.io.Serializable

/** A time slot the user picked in a break area, not yet booked. */
class PendingBreakReservation(
    val breakTimeSlot: BreakTimeSlotRow,
    val breakArea: BreakArea
) : Serializable
