/*
 * Turns a tap on a home-screen activity tile, identified by an ActivityAdapter id, into an action.
 * Most ids open a screen through that screen's startActivity, passing the fragment's host
 * activity. Two ids start an H5 game through CmGameSdk. The check-in id decides between a toast, a
 * plain check-in and a video-ad-gated double check-in, using the flags in UserManager.userInfo.
 */
package com.synolix.walkingmoney.modules.home

import android.view.View
import android.widget.Toast
import com.cmcm.cmgame.CmGameSdk
import com.synolix.walkingmoney.common.HeshuiActivity
import com.synolix.walkingmoney.common.IdiomActivity
import com.synolix.walkingmoney.common.LuckyActivity
import com.synolix.walkingmoney.common.OnItemClickListener
import com.synolix.walkingmoney.common.UserManager
import com.synolix.walkingmoney.common.ZajindanActivity
import com.synolix.walkingmoney.modules.goal.ReachGoalActivity
import com.synolix.walkingmoney.modules.home.view.ActivityAdapter
import com.synolix.walkingmoney.modules.hundredmatch.HundredmatchActivity
import com.synolix.walkingmoney.modules.morningevening.MorningEveningActivity
import com.synolix.walkingmoney.modules.tigermachine.TigerMachineActivity

/**
 * The fragment provides the host activity, isMorningState, loadVideoAd and autoCheck.
 */
class ActivityItemClickListener(private val fragment: HomeFragment) : OnItemClickListener {
    override fun onClick(activityId: Int, itemView: View) {
        when (activityId) {
            ActivityAdapter.ACTIVITY_CHECKIN_ID -> {
                // If userInfo is null, both comparisons are false, so the tap takes the plain
                // autoCheck(0) path. For example, dailycheckstatus 1 with doubledailycheckstatus 0
                // plays the ad and then calls autoCheck(1).
                if (UserManager.userInfo?.dailycheckstatus == 1
                    && UserManager.userInfo?.doubledailycheckstatus == 1
                ) {
                    Toast.makeText(fragment.activity, "今日已签到", Toast.LENGTH_LONG).show()
                } else {
                    if (UserManager.userInfo?.dailycheckstatus == 1) {
                        // autoCheck(1) runs only inside the callback passed to loadVideoAd, not
                        // right after this line.
                        fragment.loadVideoAd { fragment.autoCheck(1) }
                    } else {
                        fragment.autoCheck(0)
                    }
                }
            }
            ActivityAdapter.ACTIVITY_LUCKY -> LuckyActivity.startActivity(fragment.activity)
            ActivityAdapter.ACTIVITY_TIGER -> TigerMachineActivity.startActivity(fragment.activity)
            ActivityAdapter.ACTIVITY_MORNING_EVENING -> {
                // The screen gets 1001 when isMorningState is true and 1002 otherwise.
                if (fragment.isMorningState) {
                    MorningEveningActivity.startActivity(fragment.activity, 1001)
                } else {
                    MorningEveningActivity.startActivity(fragment.activity, 1002)
                }
            }
            ActivityAdapter.ACTIVITY_REWARD_100 -> HundredmatchActivity.startActivity(fragment.activity)
            ActivityAdapter.ACTIVITY_REACH_GOAL -> ReachGoalActivity.startActivity(fragment.activity)
            ActivityAdapter.ACTIVITY_DRINK_WATER -> HeshuiActivity.startActivity(fragment.activity)
            ActivityAdapter.ACTIVITY_IDIOM -> IdiomActivity.startActivity(fragment.activity)
            ActivityAdapter.ACTIVITY_GUN -> {
                // Both game cases call initCmGameAccount right before startH5Game.
                CmGameSdk.initCmGameAccount()
                CmGameSdk.startH5Game("qiangwangzhishen")
            }
            ActivityAdapter.ACTIVITY_XIAOXIAO -> {
                CmGameSdk.initCmGameAccount()
                CmGameSdk.startH5Game("meimeixiaoxiaole")
            }
            // Ids not listed here match no branch, so the tap does nothing.
            ActivityAdapter.ACTIVITY_JINDAN -> ZajindanActivity.startActivity(fragment.activity)
        }
    }
}
