/*
 * Declares one constant, DEFAULT; no other mode exists here.
 */
package com.renrafen.vending.model

/** How the app uses the machine once connected; DEFAULT is the mode a tap on its tag opens. */
enum class VmMode {
    DEFAULT
}
