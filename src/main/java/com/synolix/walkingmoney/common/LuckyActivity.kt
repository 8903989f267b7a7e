/*
 * Screen reached through its companion startActivity, which silently skips a null context.
 */
package com.synolix.walkingmoney.common

import android.app.Activity
import android.content.Context
import android.content.Intent

class LuckyActivity : Activity() {
    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, LuckyActivity::class.java))
        }
    }
}
