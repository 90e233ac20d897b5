// Stand-in for the ChoreBot backend server, which lies outside this code.
package com.example.chorebot

import com.example.chorebot.data.repository.HouseholdRepository
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI

object StubBackend {
    private val inviteCodes = mutableListOf<String>()
    private var userCount = 0
    private lateinit var server: HttpServer

    fun start() {
        server = HttpServer.create(InetSocketAddress("localhost", URI(BASE_URL).port), 0)
        server.createContext("/") { exchange ->
            val body = Gson().fromJson(exchange.requestBody.reader(), Map::class.java).orEmpty()
            val answer = when (exchange.requestURI.path) {
                "/households" -> {
                    val code = generateSequence { HouseholdRepository.generateInviteCode() }.first { it !in inviteCodes }
                    inviteCodes += code
                    mapOf("id" to inviteCodes.size, "invite_code" to code)
                }
                "/households/join" -> inviteCodes.indexOf(body["invite_code"]).takeIf { it >= 0 }?.let { body + ("id" to it + 1) }
                "/users" -> body + ("id" to ++userCount)
                else -> null
            }
            val bytes = Gson().toJson(answer).toByteArray()
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
