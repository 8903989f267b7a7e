/*
 * Screen opened through its companion starter; a null context makes the start a no-op.
 */
package com.synolix.walkingmoney.common

import android.app.Activity
import android.content.Context
import android.content.Intent

class HeshuiActivity : Activity() {
    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, HeshuiActivity::class.java))
        }
    }
}
