// Stand-in for the app's API server (not the real one): a small HTTP server on 127.0.0.1 that answers the
// paths the My team screen uses as {code, msg, data}, from two seeded users looked up by their token.
package com.meldemex.qpgdj.stubs

import com.google.gson.Gson
import com.meldemex.qpgdj.netword.RetrofitManager
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections

object ApiStub {
    const val AGENT_TOKEN = "agent-token"
    const val MEMBER_TOKEN = "member-token"
    const val PAGE_SIZE = 10

    class User(val agentSwitch: Int, val promocode: String, val subGold: List<Map<String, String>>, val promo: List<Map<String, String>>)

    private val users = mapOf(
        AGENT_TOKEN to user(1, "AG8K2Q", 13, 12),
        MEMBER_TOKEN to user(0, "MB3X7P", 11, 14),
    )

    /** Every message that reached guanggaowei/recordError, oldest first. */
    val recordedErrors: MutableList<String> = Collections.synchronizedList(ArrayList())

    private var baseUrl: String? = null

    /** Starts the server once and points the app at it; returns its base URL. */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val url = "http://127.0.0.1:${server.address.port}/api/"
        server.createContext("/api/") { answer(it, url) }
        server.start()
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, url)
        baseUrl = url
        return url
    }

    private fun user(agentSwitch: Int, promocode: String, subGoldRows: Int, promoRows: Int) = User(agentSwitch, promocode,
        (1..subGoldRows).map { mapOf("nickname" to "$promocode-试水$it", "gold" to "${it * 5}金币", "createtime" to day(it)) },
        (1..promoRows).map { mapOf("nickname" to "$promocode-推广$it", "money" to "%.2f元".format(it * 1.5), "createtime" to day(it)) })

    private fun day(i: Int) = "2026-12-%02d".format(1 + i % 28)

    private fun answer(exchange: HttpExchange, url: String) {
        val path = exchange.requestURI.path.removePrefix("/api/")
        if (path == "kefu.png") {
            return send(exchange, 200, "image/png", File("stubs/kefu.png").readBytes())
        }
        val form = exchange.requestBody.readBytes().decodeToString().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val user = users[form["token"] ?: exchange.requestHeaders.getFirst("token")]
        val page = ((form["page"]?.toIntOrNull() ?: 1) - 1).coerceAtLeast(0) * PAGE_SIZE
        val data: Any? = when (path) {
            "index/sys_config" -> mapOf("kefulinkimg" to url + "kefu.png")
            "guanggaowei/recordError" -> recordedErrors.add(form["msg"] ?: "")
            "user/index", "money/getSubGold", "user/getpromo" -> when {
                user == null -> return reply(exchange, 0, "请先登录", null)
                path == "user/index" -> mapOf("userinfo" to mapOf("agent_switch" to user.agentSwitch,
                    "promocode" to user.promocode, "register_code_url" to url + "user/register?code="))
                path == "money/getSubGold" -> user.subGold.drop(page).take(PAGE_SIZE)
                else -> user.promo.drop(page).take(PAGE_SIZE)
            }
            else -> return send(exchange, 404, "text/plain", "no such path".toByteArray())
        }
        reply(exchange, 1, "ok", data)
    }

    private fun reply(exchange: HttpExchange, code: Int, msg: String, data: Any?) =
        send(exchange, 200, "application/json; charset=utf-8", Gson().toJson(mapOf("code" to code, "msg" to msg, "data" to data)).toByteArray())

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
