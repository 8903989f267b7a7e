/*
 * Gives screen measures from the system resources, in pixels; dp2px scales by density, so 10 dp at
 * density 3 gives 30 px.
 */
package com.synolix.walkingmoney.common

import android.content.res.Resources

object CommonUtils {
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
