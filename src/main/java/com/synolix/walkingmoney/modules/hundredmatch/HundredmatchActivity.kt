/*
 * Screen launched by its companion startActivity; a null context starts nothing.
 */
package com.synolix.walkingmoney.modules.hundredmatch

import android.app.Activity
import android.content.Context
import android.content.Intent

class HundredmatchActivity : Activity() {
    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, HundredmatchActivity::class.java))
        }
    }
}
