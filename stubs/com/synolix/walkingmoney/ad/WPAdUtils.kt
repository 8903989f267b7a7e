// Stand-in for the ad service: nothing is preloaded, and a rewarded video reports a finished view
// at once.
package com.synolix.walkingmoney.ad

import android.app.Activity

object WPAdUtils {
    fun preloadAdInMainActivity(activity: Activity) {
    }

    fun showRewardVideo(activity: Activity, onVideoFinished: () -> Unit) {
        onVideoFinished()
    }
}
