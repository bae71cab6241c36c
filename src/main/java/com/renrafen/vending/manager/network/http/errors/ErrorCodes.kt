/*
 * An enum with one constant, INVALID_PHONE_NUMBER, and no fields or methods.
 */
package com.renrafen.vending.manager.network.http.errors

/** Error codes the server puts in ErrorResponse.error_description. */
enum class ErrorCodes {
    INVALID_PHONE_NUMBER
}
