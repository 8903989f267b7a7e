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
import com.synolix.walkingmoney.modules.hundredmatch.HundredmatchActivity
import com.synolix.walkingmoney.modules.morningevening.MorningEveningActivity
import com.synolix.walkingmoney.modules.tigermachine.TigerMachineActivity

class ActivityItemClickListener(private val fragment: HomeFragment) : OnItemClickListener {
    override fun onClick(activityId: Int, itemView: View) {
        // Ids without a branch do nothing.
        when (activityId) {
            0 -> {
                // Check-in counts as finished only when both the plain and the doubled check-ins
                // are done. A null userInfo counts as not checked in.
                if (UserManager.userInfo?.dailycheckstatus == 1
                    && UserManager.userInfo?.doubledailycheckstatus == 1
                ) {
                    Toast.makeText(fragment.activity, "今日已签到", Toast.LENGTH_LONG).show()
                } else {
                    // The doubled check-in is offered only after the plain one, and autoCheck(1)
                    // runs only from the video ad callback.
                    if (UserManager.userInfo?.dailycheckstatus == 1) {
                        fragment.loadVideoAd { fragment.autoCheck(1) }
                    } else {
                        fragment.autoCheck(0)
                    }
                }
            }
            1 -> LuckyActivity.startActivity(fragment.activity)
            2 -> TigerMachineActivity.startActivity(fragment.activity)
            3 -> {
                // 1001 is passed in the morning state, 1002 otherwise.
                if (fragment.isMorningState) {
                    MorningEveningActivity.startActivity(fragment.activity, 1001)
                } else {
                    MorningEveningActivity.startActivity(fragment.activity, 1002)
                }
            }
            4 -> HundredmatchActivity.startActivity(fragment.activity)
            5 -> ReachGoalActivity.startActivity(fragment.activity)
            6 -> HeshuiActivity.startActivity(fragment.activity)
            7 -> IdiomActivity.startActivity(fragment.activity)
            8 -> {
                // The game account is initialised before every H5 game launch.
                CmGameSdk.initCmGameAccount();
                CmGameSdk.startH5Game("qiangwangzhishen");
            }
            9 -> {
                CmGameSdk.initCmGameAccount();
                CmGameSdk.startH5Game("meimeixiaoxiaole");
            }
            10 -> ZajindanActivity.startActivity(fragment.activity)
        }
    }
}
