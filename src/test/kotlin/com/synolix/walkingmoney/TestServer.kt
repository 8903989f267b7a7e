package com.synolix.walkingmoney

import android.os.Looper
import com.synolix.walkingmoney.server.StandInServer
import org.robolectric.Shadows.shadowOf

/** One server stand-in for the test JVM; NetworkManager reads its address once. */
object TestServer {
    val server = StandInServer().also {
        it.start()
        System.setProperty("walkingmoney.server", it.url)
    }

    /** Runs the main looper until the condition holds, while the server's answers come in. */
    fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("not reached in 5 s")
    }
}
