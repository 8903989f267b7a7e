/*
 * Screen opened by its companion startActivity; a null context leaves nothing started.
 */
package com.synolix.walkingmoney.modules.goal

import android.app.Activity
import android.content.Context
import android.content.Intent

class ReachGoalActivity : Activity() {
    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, ReachGoalActivity::class.java))
        }
    }
}
