/*
 * Handles a successful check-in reply. It credits the returned coins, marks the plain or double
 * check-in as done, updates the tile title and refreshes the coin display. It then schedules
 * AutoCheckDelayedRunnable on the fragment's handler one second later.
 */
package com.synolix.walkingmoney.modules.home

import com.synolix.walkingmoney.common.UserManager
import com.synolix.walkingmoney.modules.home.view.ActivityAdapter
import com.synolix.walkingmoney.network.CustomCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class AutoCheckCallback(
    val fragment: HomeFragment,
    private val isDouble: Int,
    name: String,
) : CustomCallback(name) {
    override fun onResponseSucceed(data: Any) {
        // If the data is not a JSONObject, or a key is absent, coins and isdouble both fall back
        // to 0.
        val dataObj = data as? JSONObject
        val coins = dataObj?.optInt("coins") ?: 0
        val isdouble = dataObj?.optInt("isdouble") ?: 0
        UserManager.coins += coins
        // The constructor's isDouble picks which flag and title to set. The reply's isdouble is
        // only passed on to the runnable.
        if (isDouble == 0) {
            UserManager.userInfo?.dailycheckstatus = 1
            fragment.activityAdapter.setCheckInTitle(ActivityAdapter.CHECKIN_STATE_CHECKED_NO_DOUBLE)
        } else {
            UserManager.userInfo?.doubledailycheckstatus = 1
            fragment.activityAdapter.setCheckInTitle(ActivityAdapter.CHECKIN_STATE_CHECKED)
        }
        fragment.refreshCoinsInfo()
        fragment.handler.postDelayed(AutoCheckDelayedRunnable(this, coins, isdouble), 1000)
    }

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        super.onFailure(call, throwable)
    }
}
