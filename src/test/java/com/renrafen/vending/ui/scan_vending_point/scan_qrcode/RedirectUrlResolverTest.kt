package com.renrafen.vending.ui.scan_vending_point.scan_qrcode

import appserver.ServerState
import appserver.SmartVendingServer
import com.renrafen.vending.util.network.api.RedirectService
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit

class RedirectUrlResolverTest {

    private val server = SmartVendingServer.start(ServerState())
    private val service = Retrofit.Builder()
        .baseUrl(server.rootUrl() + "/")
        .client(OkHttpClient.Builder().followRedirects(false).build())
        .build()
        .create(RedirectService::class.java)

    @After
    fun stop() = server.close()

    private fun resolve(code: String) =
        runBlocking { RedirectUrlResolver(service, "https://s.example/short/$code", "https://s.example", "fallback").resolve() }

    @Test
    fun redirectGivesTheLastDecodedConnectionUrlOrTheLocationItself() {
        server.state.shortLinks["vm"] = "https://app.example/open?connectionUrl=old&a=1&connection%55rl=ble%3A%2F%2FVM%3D01"
        server.state.shortLinks["plain"] = "https://app.example/open?a=1"
        server.state.shortLinks["bad"] = "https://app.example/o pen?connectionUrl=x"

        assertEquals("ble://VM=01", resolve("vm"))
        assertEquals("https://app.example/open?a=1", resolve("plain"))
        assertEquals("https://app.example/o pen?connectionUrl=x", resolve("bad"))
    }

    @Test
    fun redirectWithoutLocationGivesTheFallbackOtherRepliesAndFailuresGiveNull() {
        server.route("GET", "/short/{code}") { SmartVendingServer.Reply.status(301) }
        assertEquals("fallback", resolve("any"))

        server.route("GET", "/short/{code}") { SmartVendingServer.Reply.status(200) }
        assertNull(resolve("any"))

        server.close()
        assertNull(resolve("any"))
    }
}
