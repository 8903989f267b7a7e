/*
 * Shows the check-in result toast on the fragment's activity. isdouble 1 picks the doubled text
 * and any other value the plain one, both with the coin count.
 */
package com.synolix.walkingmoney.modules.home

import android.widget.Toast

class AutoCheckDelayedRunnable(
    private val callback: AutoCheckCallback,
    private val coins: Int,
    private val isdouble: Int,
) : Runnable {
    override fun run() {
        val text = if (isdouble == 1) "签到翻倍成功，获得${coins}金币" else "签到成功，获得${coins}金币"
        Toast.makeText(callback.fragment.activity, text, Toast.LENGTH_LONG).show()
    }
}
