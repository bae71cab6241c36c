/*
 * With encoded = true, the caller's "/" and escapes stay as given, so "/abc" requests
 * "<base>short/abc". A 3xx reply comes back as a Response with its Location header, not as an
 * exception.
 */
package com.renrafen.vending.util.network.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Opens a short link ("<base>/short/<code>") and hands back the raw reply, so the caller reads its
 * redirect. The caller's OkHttp client must not follow redirects.
 */
interface RedirectService {

    @GET("short{path}")
    suspend fun redirectUrl(@Path(value = "path", encoded = true) path: String): Response<ResponseBody>
}
