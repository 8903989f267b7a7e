/*
 * Sets up process-wide services at launch: MMKV first, because later code reads defaultMMKV, then
 * the WeChat handle.
 */
package com.synolix.walkingmoney

import android.app.Application
import com.synolix.getmoney.wxapi.WXManager
import com.tencent.mmkv.MMKV

class WalkingMoneyApp : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        WXManager.init(this)
    }
}
