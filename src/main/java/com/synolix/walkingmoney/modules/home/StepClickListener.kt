/*
 * Each tap raises the fragment's virtual step count by 1000, saves it to MMKV, and then requests
 * withdraw info.
 */
package com.synolix.walkingmoney.modules.home

import android.view.View
import com.tencent.mmkv.MMKV

class StepClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.stepVirCount += 1000
        MMKV.defaultMMKV().putInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT", fragment.stepVirCount)
        fragment.requestStepsWithdrawInfo()
    }
}
