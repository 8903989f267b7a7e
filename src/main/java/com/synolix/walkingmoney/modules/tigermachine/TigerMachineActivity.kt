/*
 * Screen started through its companion startActivity; a null context is ignored.
 */
package com.synolix.walkingmoney.modules.tigermachine

import android.app.Activity
import android.content.Context
import android.content.Intent

class TigerMachineActivity : Activity() {
    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, TigerMachineActivity::class.java))
        }
    }
}
