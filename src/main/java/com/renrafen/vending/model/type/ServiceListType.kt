package com.renrafen.vending.model.type

/** The services a wallet offers. */
enum class ServiceListType {
    STARS
}
