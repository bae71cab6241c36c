/*
 * Turns a shortened link into its destination by calling the redirect service and reading the
 * redirect target, preferring a decoded connectionUrl query value found inside it.
 */
package com.renrafen.vending.ui.scan_vending_point.scan_qrcode

import com.renrafen.vending.util.network.api.RedirectService
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

internal class RedirectUrlResolver(
    private val redirectService: RedirectService,
    private val urlToCall: String,
    private val baseUrl: String,
    private val fallbackUrl: String
) {

    suspend fun resolve(): String? {
        val response = try {
            // Every occurrence of baseUrl plus /short is removed, so the service gets only the
            // rest of the link; a failing call gives null.
            redirectService.redirectUrl(urlToCall.replace(baseUrl + "/short", ""))
        } catch (_: Exception) {
            return null
        }

        return try {
            // Only 301 and 302 are followed; other statuses, or any later exception, give null.
            when (response.code()) {
                HttpURLConnection.HTTP_MOVED_PERM,
                HttpURLConnection.HTTP_MOVED_TEMP -> {
                    // Without a Location header the fixed fallbackUrl is returned.
                    val redirectUrl = response.headers()["Location"] ?: return fallbackUrl

                    // A target that is not a valid URI, or has no query, is returned unchanged.
                    val uri = try {
                        URI(redirectUrl)
                    } catch (_: Exception) {
                        return redirectUrl
                    }
                    val query = uri.rawQuery ?: return redirectUrl
                    val params = query.split("&")
                    var matchedValue: String? = null

                    for (param in params) {
                        val equalPosition = param.indexOf("=")
                        // A pair without = is a key with an empty value; the last connectionUrl
                        // wins, so a=1&connectionUrl=x%3Dy gives x=y.
                        val key = if (equalPosition >= 0) param.substring(0, equalPosition) else param
                        val value = if (equalPosition >= 0) param.substring(equalPosition + 1) else ""

                        if (URLDecoder.decode(key, StandardCharsets.UTF_8.name()) == "connectionUrl") {
                            matchedValue = URLDecoder.decode(value, StandardCharsets.UTF_8.name())
                        }
                    }

                    matchedValue ?: redirectUrl
                }

                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }
}
