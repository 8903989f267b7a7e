/*
 * One StandInServer for the test JVM, started on first access of TestServer.
 */
package com.synolix.walkingmoney

import android.os.Looper
import com.synolix.walkingmoney.network.NetworkManager
import com.synolix.walkingmoney.server.StandInServer
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf

/** One server stand-in for the test JVM; NetworkManager reads its address once. */
object TestServer {
    val server = StandInServer().also {
        it.start()
        // Must be set before NetworkManager first builds Retrofit, because the address is read
        // only then.
        System.setProperty("walkingmoney.server", it.url)
    }

    /** Runs the main looper until every call to the server has been answered and handled. */
    fun settle() {
        val dispatcher = (NetworkManager.retrofit.callFactory() as OkHttpClient).dispatcher()
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // A call leaves these counts only after its callback has been posted, so one more idle
            // runs the posted handler.
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle()
                return
            }
            // 500 rounds of 10 ms give the 5 s limit.
            Thread.sleep(10)
        }
        throw AssertionError("the server did not answer in 5 s")
    }
}
