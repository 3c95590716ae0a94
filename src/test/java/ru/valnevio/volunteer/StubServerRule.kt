package ru.valnevio.volunteer

import org.junit.rules.ExternalResource
import stub.server.StubServer

/** The server stand-in for a whole test class, with the app pointed at it while the class runs. */
class StubServerRule : ExternalResource() {

    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start()
        System.setProperty("volunteer.base_url", server.baseUrl())
    }

    override fun after() {
        server.stop()
        System.clearProperty("volunteer.base_url")
    }
}
