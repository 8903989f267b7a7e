// Stand-in for the analytics service: it records that it was started and the events logged.
package com.synolix.walkingmoney.common

import android.content.Context

object AppAnalytics {
    var started = false
    val events = mutableListOf<String>()

    fun start() {
        started = true
    }

    fun logEvent(context: Context, page: String, event: String) {
        events += "$page/$event"
    }
}
