/*
 * Holds the one Retrofit instance, built on first access, so the walkingmoney.server property must
 * be set before then, as TestServer does. Callbacks are posted to the main looper, so they may
 * update views.
 */
package com.synolix.walkingmoney.network

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit

object NetworkManager {
    /** The server's address is a setting: the system property walkingmoney.server. */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("walkingmoney.server", "http://127.0.0.1:8080/"))
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
}
