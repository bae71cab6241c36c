package com.renrafen.vending.manager.network.http.errors

/** The OAuth2-style error body the server sends with a refused request. */
data class ErrorResponse(val error_description: String?)
