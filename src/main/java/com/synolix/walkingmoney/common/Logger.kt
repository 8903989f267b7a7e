/*
 * Forwards info messages to the Android log under the caller's tag.
 */
package com.synolix.walkingmoney.common

import android.util.Log

object Logger {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
