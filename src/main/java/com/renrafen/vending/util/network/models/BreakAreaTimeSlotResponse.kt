/*
 * Gson fills these classes from the time-slot reply. Since the list's only parameter has a
 * default, a reply without breakAreaTimeSlotList leaves it empty.
 */
package com.renrafen.vending.util.network.models

/** The server's reply to the time-slot call: the slots of a break area, times in epoch milliseconds. */
class BreakAreaTimeSlotResponse(val breakAreaTimeSlotList: List<BreakAreaTimeSlot> = emptyList()) {

    class BreakAreaTimeSlot(
        val slotStartTime: Long,
        val slotEndTime: Long,
        val slotAvailable: Boolean,
        val slotCapacity: Int,
        val slotLoyaltyEnabled: Boolean
    )
}
