// Stand-in for the ImmersionBar status bar library, which no registry serves: init() makes the
// status bar transparent.
package com.gyf.barlibrary

import android.app.Activity
import android.graphics.Color

class ImmersionBar private constructor(private val activity: Activity) {

    fun init() {
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = ImmersionBar(activity)
    }
}
