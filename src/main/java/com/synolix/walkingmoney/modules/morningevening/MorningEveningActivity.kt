/*
 * Check-in screen whose title depends on the type extra: 1001 gives the first title, and any other
 * value, including a missing extra, gives the second. HomeFragmentTest expects 1001 when the
 * screen is opened before noon and 1002 after.
 */
package com.synolix.walkingmoney.modules.morningevening

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class MorningEveningActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = if (intent.getIntExtra(EXTRA_TYPE, 0) == 1001) "早起打卡" else "早睡打卡"
    }

    companion object {
        const val EXTRA_TYPE = "type"

        fun startActivity(context: Context?, type: Int) {
            context?.startActivity(Intent(context, MorningEveningActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
