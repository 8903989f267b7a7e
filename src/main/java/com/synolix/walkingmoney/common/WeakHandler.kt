/*
 * Main-thread handler that forwards messages to its target through a weak reference, so queued
 * messages do not keep the target alive. Once the target is collected, its messages are dropped.
 */
package com.synolix.walkingmoney.common

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class WeakHandler(handler: IHandler) : Handler(Looper.getMainLooper()) {

    private val reference = WeakReference(handler)

    override fun handleMessage(msg: Message) {
        reference.get()?.handleMessage(msg)
    }

    interface IHandler {
        fun handleMessage(msg: Message)
    }
}
