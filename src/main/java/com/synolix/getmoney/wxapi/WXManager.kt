/*
 * Holds the app's single WeChat API handle. init creates it, using the wx.appId system property as
 * the app id, and reading wxApi before init throws.
 */
package com.synolix.getmoney.wxapi

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXManager {
    lateinit var wxApi: IWXAPI

    /** The WeChat app id is a setting: the system property wx.appId. */
    fun init(context: Context) {
        wxApi = WXAPIFactory.createWXAPI(context, System.getProperty("wx.appId", ""), true)
    }
}
