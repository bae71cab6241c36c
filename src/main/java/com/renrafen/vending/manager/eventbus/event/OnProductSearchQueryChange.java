/*
 * An immutable bus event holding the search text exactly as passed, with no null or empty check.
 */
package com.renrafen.vending.manager.eventbus.event;

/**
 * The search text changed: lists filter their rows by newText.
 */
public class OnProductSearchQueryChange {
    public final String newText;

    public OnProductSearchQueryChange(String newText) {
        this.newText = newText;
    }
}
