/*
 * Home tab showing coins, today's steps with a progress ring and their coin value, and eleven
 * activity cells. Creating the view builds the cells, hands cell and ring taps to listeners that
 * receive this fragment, and shows the stored steps at once. Every resume refetches the user state
 * into UserManager and redraws the check-in title and coins. Server calls use UserRequest with the
 * stored token and are answered on the main thread through CustomCallback subclasses.
 */
package com.synolix.walkingmoney.modules.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.synolix.walkingmoney.R
import com.synolix.walkingmoney.ad.WPAdUtils
import com.synolix.walkingmoney.common.UserInfo
import com.synolix.walkingmoney.common.UserManager
import com.synolix.walkingmoney.modules.home.view.ActivityAdapter
import com.synolix.walkingmoney.network.CustomCallback
import com.synolix.walkingmoney.network.NetworkManager
import com.synolix.walkingmoney.network.UserRequest
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_home.*
import org.json.JSONObject
import java.util.Calendar

class HomeFragment : Fragment(R.layout.fragment_home) {

    val handler = Handler(Looper.getMainLooper())
    lateinit var activityAdapter: ActivityAdapter
    /**
     * Step count shown and sent to the server; loaded from MMKV when the view is created.
     */
    var stepVirCount = 0
    /**
     * Read fresh from the clock each time: hour 11 gives true, hour 12 false.
     */
    val isMorningState: Boolean
        get() = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12

    /**
     * Built with the fragment, which touches NetworkManager.retrofit, so the server property must
     * be set before the first HomeFragment exists.
     */
    private val userRequest = NetworkManager.retrofit.create(UserRequest::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key gives 0, so a fresh install shows 0 steps and an empty ring.
        stepVirCount = MMKV.defaultMMKV().getInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT", 0)
        // List order is the adapter position: HomeFragmentTest taps 0 for check-in and 3 for
        // morning and evening, so reordering shifts every position.
        activityAdapter = ActivityAdapter(requireActivity(), listOf(
            ActivityBean(ActivityAdapter.ACTIVITY_CHECKIN_ID, R.drawable.activity_checkin, "立即签到"),
            ActivityBean(ActivityAdapter.ACTIVITY_LUCKY, R.drawable.activity_lucky, "幸运转盘"),
            ActivityBean(ActivityAdapter.ACTIVITY_TIGER, R.drawable.activity_tiger, "老虎机"),
            ActivityBean(ActivityAdapter.ACTIVITY_MORNING_EVENING, R.drawable.activity_morning_evening, "早晚打卡"),
            ActivityBean(ActivityAdapter.ACTIVITY_REWARD_100, R.drawable.activity_reward_100, "百元赛"),
            ActivityBean(ActivityAdapter.ACTIVITY_REACH_GOAL, R.drawable.activity_reach_goal, "达标赛"),
            ActivityBean(ActivityAdapter.ACTIVITY_DRINK_WATER, R.drawable.activity_drink_water, "喝水打卡"),
            ActivityBean(ActivityAdapter.ACTIVITY_IDIOM, R.drawable.activity_idiom, "猜成语"),
            ActivityBean(ActivityAdapter.ACTIVITY_GUN, R.drawable.activity_gun, "枪王之神"),
            ActivityBean(ActivityAdapter.ACTIVITY_XIAOXIAO, R.drawable.activity_xiaoxiao, "消消乐"),
            ActivityBean(ActivityAdapter.ACTIVITY_JINDAN, R.drawable.activity_jindan, "砸金蛋"),
        ))
        activityAdapter.setOnItemClickListener(ActivityItemClickListener(this))
        activityRecyclerView.adapter = activityAdapter
        // HomeFragmentTest expects a ring tap to add 1000 steps, store them in MMKV and show their
        // new coin value.
        walkProgressView.setOnClickListener(StepClickListener(this))
        // Both run before any server answer. Coins show what UserManager already holds, 0 on first
        // launch, until the resume answer replaces it.
        refreshCoinsInfo()
        requestStepsWithdrawInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, which comes after onViewCreated, so
        // activityAdapter is already set when the answer lands.
        userRequest.getUserInfo(UserManager.getAuthorization()).enqueue(object : CustomCallback("getUserInfo") {
            override fun onResponseSucceed(data: Any) {
                // Anything other than an object, including JSONObject.NULL, leaves the stored user
                // state and the screen unchanged.
                val json = data as? JSONObject ?: return
                val userInfo = UserInfo(json.optInt("dailycheckstatus"), json.optInt("doubledailycheckstatus"))
                UserManager.userInfo = userInfo
                // A missing coins key reads as 0.
                UserManager.coins = json.optInt("coins")
                // 0: not checked in, 1: checked in, 2: checked in and doubled.
                activityAdapter.setCheckInTitle(userInfo.dailycheckstatus + userInfo.doubledailycheckstatus)
                refreshCoinsInfo()
            }
        })
    }

    fun refreshCoinsInfo() {
        // The safe call skips the update when the view is not there. The text comes from
        // UserManager, so change coins there before calling this.
        coinsTextView?.text = "金币：${UserManager.coins}"
    }

    /** Shows the steps at once, and what they are worth when the server answers. */
    fun requestStepsWithdrawInfo() {
        // Copied once so the answer text quotes the count that was sent, even if stepVirCount
        // changes meanwhile.
        val steps = stepVirCount
        // Float division by STEP_GOAL: 1000 steps give 0.1, and 15000 give 1.5, which is capped at
        // 1.
        walkProgressView.setProgress(minOf(steps / STEP_GOAL, 1f))
        stepsTextView.text = "${steps}步"
        // The count goes out as the steps query value. Only a success answer rewrites the text;
        // otherwise it keeps the bare step count.
        userRequest.getStepsWithdrawInfo(UserManager.getAuthorization(), steps).enqueue(object : CustomCallback("getStepsWithdrawInfo") {
            override fun onResponseSucceed(data: Any) {
                stepsTextView?.text = "${steps}步，可兑换${(data as? JSONObject)?.optInt("coins")}金币"
            }
        })
    }

    fun loadVideoAd(callback: () -> Unit) {
        // Plays a reward video on the host activity; callback is handed to
        // WPAdUtils.showRewardVideo, which decides when it runs.
        WPAdUtils.showRewardVideo(requireActivity(), callback)
    }

    fun autoCheck(isDouble: Int) {
        // isDouble goes to the server as the isdouble field, and AutoCheckCallback gets this
        // fragment and the same flag to handle the answer.
        userRequest.dailyCheck(UserManager.getAuthorization(), isDouble)
            .enqueue(AutoCheckCallback(this, isDouble, "dailyCheck"))
    }

    companion object {
        /**
         * Steps for a full ring; it is a Float so that step division is not truncated.
         */
        const val STEP_GOAL = 10000f
    }
}
