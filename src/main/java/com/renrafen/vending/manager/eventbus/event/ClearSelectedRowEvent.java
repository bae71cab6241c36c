package com.renrafen.vending.manager.eventbus.event;

/**
 * The search text changed: any row highlighted before is no longer the selection.
 */
public class ClearSelectedRowEvent {
}
