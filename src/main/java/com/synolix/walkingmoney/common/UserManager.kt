/*
 * Process-wide holder of the last fetched user state and coin count, and of the token sent as
 * Authorization with every request.
 */
package com.synolix.walkingmoney.common

import com.tencent.mmkv.MMKV
import java.util.UUID

object UserManager {

    var userInfo: UserInfo? = null
    var coins = 0

    /** The sign-in stand-in: a token made on first use and kept in MMKV. */
    fun getAuthorization(): String {
        val mmkv = MMKV.defaultMMKV()
        // The first call stores a random UUID, so later calls and later launches return the same
        // token while the MMKV data is kept.
        return mmkv.getString("MMKV_AUTHORIZATION", null)
            ?: UUID.randomUUID().toString().also { mmkv.putString("MMKV_AUTHORIZATION", it) }
    }
}
