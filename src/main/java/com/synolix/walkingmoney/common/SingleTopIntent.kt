/*
 * Intent that delivers to the target through onNewIntent when it is already on top of the task,
 * instead of stacking a new instance.
 */
package com.synolix.walkingmoney.common

import android.content.Context
import android.content.Intent

class SingleTopIntent(context: Context, cls: Class<*>) : Intent(context, cls) {
    init {
        addFlags(FLAG_ACTIVITY_SINGLE_TOP)
    }
}
