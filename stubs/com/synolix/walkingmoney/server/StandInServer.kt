// Stand-in for the app's server, on 127.0.0.1: each Authorization is an account with its coins and
// check-in days; every answer is the envelope {"code":0,"msg":"...","data":{...}}.
package com.synolix.walkingmoney.server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.LocalDate

class StandInServer {

    private class Account {
        var coins = 0
        var checkDay: LocalDate? = null
        var doubleDay: LocalDate? = null
    }

    var versionUpdateStatus = 0
    var versionUrl = "http://127.0.0.1/walkingmoney.apk"
    var versionContent = "新版本"
    var checkInCoins = 10
    var stepsPerCoin = 100

    private val accounts = HashMap<String, Account>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val params = listOfNotNull(exchange.requestURI.rawQuery, String(exchange.requestBody.readBytes()))
                .flatMap { it.split('&') }
                .associate { it.substringBefore('=') to it.substringAfter('=') }
            val body = synchronized(accounts) {
                val account = accounts.getOrPut(exchange.requestHeaders.getFirst("Authorization") ?: "") { Account() }
                val today = LocalDate.now()
                when (exchange.requestURI.path) {
                    "/version" -> ok("""{"versionupdatestatus":$versionUpdateStatus,"versionurl":"$versionUrl","content":"$versionContent"}""")
                    "/user" -> ok("""{"coins":${account.coins},"dailycheckstatus":${flag(account.checkDay == today)},"doubledailycheckstatus":${flag(account.doubleDay == today)}}""")
                    "/dailycheck" -> checkIn(account, params["isdouble"] == "1", today)
                    "/steps" -> {
                        val steps = params["steps"]?.toIntOrNull() ?: 0
                        ok("""{"steps":$steps,"coins":${steps / stepsPerCoin}}""")
                    }
                    else -> refuse("no such call")
                }
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    /** The plain check-in once a day; the doubled one only after it, once. */
    private fun checkIn(account: Account, isDouble: Boolean, today: LocalDate): String {
        if (!isDouble && account.checkDay == today || isDouble && account.doubleDay == today) {
            return refuse("今日已签到")
        }
        if (isDouble && account.checkDay != today) {
            return refuse("请先签到")
        }
        if (isDouble) account.doubleDay = today else account.checkDay = today
        account.coins += checkInCoins
        return ok("""{"coins":$checkInCoins,"isdouble":${flag(isDouble)}}""")
    }

    private fun flag(value: Boolean) = if (value) 1 else 0

    private fun ok(data: String) = """{"code":0,"msg":"ok","data":$data}"""

    private fun refuse(msg: String) = """{"code":1,"msg":"$msg"}"""

    fun start() = server.start()

    fun stop() = server.stop(0)
}
