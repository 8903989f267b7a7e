/*
 * Hosts the app's five main pages in a ViewPager driven by a custom bottom tab bar, and runs
 * start-up work around it: a policy alert, permission requests, ad preloading and a version check.
 * onCreate builds or recovers the five fragments and wires each tab. A tab click posts a
 * MainTabChangeEvent, switches the page without animation, clears every tab through resetTab and
 * then highlights itself. The third tab has no selected icon; instead its icon pulses through
 * tab3Animator, which resetTab restarts and a click on that tab stops. onResume and onPause pair
 * the home-key receiver, and handler times the back-press exit window and the orientation resets.
 */
package com.synolix.walkingmoney

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.gyf.barlibrary.ImmersionBar
import com.synolix.walkingmoney.R
import com.synolix.walkingmoney.ad.WPAdConfig
import com.synolix.walkingmoney.ad.WPAdUtils
import com.synolix.walkingmoney.common.AppAnalytics
import com.synolix.walkingmoney.common.Logger
import com.synolix.walkingmoney.common.MainTabChangeEvent
import com.synolix.walkingmoney.common.PermissionManager
import com.synolix.walkingmoney.common.SingleTopIntent
import com.synolix.walkingmoney.common.UserManager
import com.synolix.walkingmoney.common.WeakHandler
import com.synolix.walkingmoney.modules.ActivityFragment
import com.synolix.walkingmoney.modules.home.HomeFragment
import com.synolix.walkingmoney.modules.login.PolicyAlert
import com.synolix.walkingmoney.modules.scratchcard.ScratchcardFragment
import com.synolix.walkingmoney.modules.tigermachine.TigerMachineFragment
import com.synolix.walkingmoney.modules.walkrecord.WalkRecordFragment
import com.synolix.walkingmoney.network.CustomCallback
import com.synolix.walkingmoney.network.MorningEveningRequest
import com.synolix.walkingmoney.network.NetworkManager
import com.synolix.walkingmoney.network.UserRequest
import com.tencent.mmkv.MMKV

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MainActivity : BaseActivity(), WeakHandler.IHandler {

    /**
     * 按两次退出程序
     */
    private var hasClickedBack = false
    /**
     * Used here only for postDelayed runnables; the runnables posted in onResume and onBackPressed
     * run on it.
     */
    val handler: WeakHandler = WeakHandler(this)

    /**
     * Registered in onResume and unregistered in onPause, so it only hears broadcasts while the
     * activity is in the foreground.
     */
    private var receiver: HomeReceiver = HomeReceiver()
    /**
     * Null until the first pulse starts; each call to startTab3ButtonAnimation replaces it, so at
     * most one animator drives tabImg3 at a time.
     */
    private var tab3Animator: ValueAnimator? = null
    private val userRequest = NetworkManager.retrofit.create(UserRequest::class.java)
    private val morningEveningRequest = NetworkManager.retrofit.create(MorningEveningRequest::class.java)


    private lateinit var homeFragment: HomeFragment
    private lateinit var idiomFragment: ActivityFragment
    private lateinit var tigerFragment: TigerMachineFragment
    private lateinit var scratchcardFragment: ScratchcardFragment
    private lateinit var walkRecordFragment: WalkRecordFragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The alert appears only while the stored agreement flag is false and the target SDK is
        // above 22; dismissing it requests permissions again.
        if (!MMKV.defaultMMKV().getBoolean("MMKV_HAS_AGREED_POLICY", false)) {
            if (this.applicationContext.applicationInfo.targetSdkVersion > 22) {
                val policyAlert = PolicyAlert(this)
                policyAlert.setOnDismissListener {
                    PermissionManager.tryToRequestPermission(this)
                    Logger.i(
                        "LoginLog",
                        "LoginPathChooseActivity onCreate() 点击了同意协议"
                    )
                }
                policyAlert.show()
            }
        }

        // Runs whether or not the alert was shown, so on a first launch the request can happen
        // both here and on dismissal.
        PermissionManager.tryToRequestPermission(this)


        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". After
        // the activity is recreated, the restored instances are picked up by that tag so the
        // fields point at attached fragments; a new fragment is built only when none was restored
        // or the type does not match.
        homeFragment =
            supportFragmentManager.findFragmentByTag("android:switcher:" + viewPager.id + ":" + POSITION_HOME_FRAGMENT) as? HomeFragment
                ?: HomeFragment()
        idiomFragment =
            supportFragmentManager.findFragmentByTag("android:switcher:" + viewPager.id + ":" + POSITION_ACTIVITY_FRAGMENT) as? ActivityFragment
                ?: ActivityFragment()
        tigerFragment =
            supportFragmentManager.findFragmentByTag("android:switcher:" + viewPager.id + ":" + POSITION_TIGER_FRAGMENT) as? TigerMachineFragment
                ?: TigerMachineFragment()
        scratchcardFragment =
            supportFragmentManager.findFragmentByTag("android:switcher:" + viewPager.id + ":" + POSITION_GGK_FRAGMENT) as? ScratchcardFragment
                ?: ScratchcardFragment()
        walkRecordFragment =
            supportFragmentManager.findFragmentByTag("android:switcher:" + viewPager.id + ":" + POSITION_WALK_RECORD_FRAGMENT) as? WalkRecordFragment
                ?: WalkRecordFragment()

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED; the
        // other pages stop at STARTED.
        viewPager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(i: Int): Fragment {
                return when (i) {
                    POSITION_HOME_FRAGMENT -> {
                        homeFragment
                    }
                    POSITION_ACTIVITY_FRAGMENT -> {
                        idiomFragment
                    }
                    POSITION_TIGER_FRAGMENT -> {
                        tigerFragment
                    }
                    POSITION_GGK_FRAGMENT -> {
                        scratchcardFragment
                    }
                    POSITION_WALK_RECORD_FRAGMENT -> {
                        walkRecordFragment
                    }
                    else -> {
                        // Positions 0 to 4 are all matched above and getCount returns 5, so this
                        // branch only covers an index outside that range.
                        Fragment()
                    }
                }
            }

            override fun getCount(): Int {
                return 5
            }
        }

        if (!WPAdConfig.isAdEnabled()) {
            // Only the tab button is hidden. Page 1 stays in the adapter and can still be reached
            // with setCurrentItem.
            rlTabTwo.visibility = View.GONE
        }

        // With five pages, a limit of 4 keeps every page attached once it is created, so switching
        // tabs does not destroy a page's view.
        viewPager.setOffscreenPageLimit(4)

        //设置初始
        tabImg1.setImageResource(R.drawable.bottom_navigation_home_selected)
        tabTv1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

        rlTabOne.setOnClickListener {
            // The event is posted before the page switch, so subscribers receive it while the
            // previous page is still current.
            EventBus.getDefault().post(MainTabChangeEvent(POSITION_HOME_FRAGMENT))
            viewPager.setCurrentItem(POSITION_HOME_FRAGMENT, false)
            resetTab()
            tabImg1.setImageResource(R.drawable.bottom_navigation_home_selected)
            tabTv1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }

        rlTabTwo.setOnClickListener {
            EventBus.getDefault().post(MainTabChangeEvent(POSITION_ACTIVITY_FRAGMENT))
            viewPager.setCurrentItem(POSITION_ACTIVITY_FRAGMENT, false)
            resetTab()
            tabImg2.setImageResource(R.drawable.bottom_navigation_idiom_selected)
            tabTv2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }

        rlTabThree.setOnClickListener {
            EventBus.getDefault().post(MainTabChangeEvent(POSITION_TIGER_FRAGMENT))

            viewPager.setCurrentItem(POSITION_TIGER_FRAGMENT, false)
            // resetTab restarts the pulse, so the cancel below must come after it or tab 3 would
            // keep pulsing while selected.
            resetTab()
            tabTv3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

            cancelTab3ButtonAnimation()
        }

        rlTabFour.setOnClickListener {
            EventBus.getDefault().post(MainTabChangeEvent(POSITION_GGK_FRAGMENT))
            viewPager.setCurrentItem(POSITION_GGK_FRAGMENT, false)
            resetTab()
            tabImg4.setImageResource(R.drawable.bottom_navigation_ggk_selected)
            tabTv4.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }

        rlTabFive.setOnClickListener {
            EventBus.getDefault().post(MainTabChangeEvent(POSITION_WALK_RECORD_FRAGMENT))
            viewPager.setCurrentItem(POSITION_WALK_RECORD_FRAGMENT, false)
            resetTab()
            tabImg5.setImageResource(R.drawable.bottom_navigation_record_selected)
            tabTv5.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }

        WPAdUtils.preloadAdInMainActivity(this)

        checkVersion()

        startTab3ButtonAnimation()
    }

    /**
     * Puts every tab in its unselected look and restarts the tab 3 pulse. Callers then highlight
     * the chosen tab, so their calls must come after this one.
     */
    private fun resetTab (){
        startTab3ButtonAnimation()
        tabImg1.setImageResource(R.drawable.bottom_navigation_home_unselected)
        tabTv1.setTextColor(ContextCompat.getColor(this, R.color.text_title))
        tabImg2.setImageResource(R.drawable.bottom_navigation_idiom_unselected)
        tabTv2.setTextColor(ContextCompat.getColor(this, R.color.text_title))
        tabTv3.setTextColor(ContextCompat.getColor(this, R.color.text_title))
        tabImg4.setImageResource(R.drawable.bottom_navigation_ggk_unselected)
        tabTv4.setTextColor(ContextCompat.getColor(this, R.color.text_title))
        tabImg5.setImageResource(R.drawable.bottom_navigation_record_unselected)
        tabTv5.setTextColor(ContextCompat.getColor(this, R.color.text_title))
    }

    /**
     * Cancelling first keeps two animators from fighting over tabImg3's scale. The scale goes 1.0
     * to 1.1 in 800 ms and then back, so one full pulse takes 1.6 s and repeats until cancelled.
     */
    private fun startTab3ButtonAnimation() {
        tab3Animator?.cancel()
        tab3Animator = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 800
            addUpdateListener { animation ->
                tabImg3.scaleX = animation.animatedValue as Float
                tabImg3.scaleY = animation.animatedValue as Float
            }
        }
        tab3Animator?.start()
    }

    /**
     * ValueAnimator.cancel stops at the current value, so tabImg3 can stay at any scale between
     * 1.0 and 1.1.
     */
    private fun cancelTab3ButtonAnimation() {
        tab3Animator?.cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // initUM runs only for results carrying request code 1000; all other codes are passed to
        // super and nothing else.
        if (requestCode == 1000) {
            PermissionManager.initUM()
        }
    }

    override fun onResume() {
        super.onResume()
        // initUM is called here only when tryToRequestPermission returns false.
        if (!PermissionManager.tryToRequestPermission(this)) {
            PermissionManager.initUM()
        }


        // Must stay paired with the unregister in onPause. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))

        // If the first back press set the flag and the user came back before the 3 s reset ran,
        // the activity finishes at once.
        if (hasClickedBack) {
            finish()
        }
        // Two portrait requests are queued at 4 s and 8 s after each resume. They are not removed,
        // so a quick pause and resume adds more.
        handler.postDelayed({
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }, 4000)
        handler.postDelayed({
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }, 8000)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(receiver)
    }

    override fun onDestroy() {
        // Stops the infinite pulse so its update listener no longer touches tabImg3 after the
        // activity is destroyed.
        cancelTab3ButtonAnimation()
        super.onDestroy()
    }

    override fun setStatusBarColor() {
        ImmersionBar.with(this)
            .init()
    }

    /**
     * Two presses within 3 s leave the activity. For example, pressing at 0 s and again at 2 s
     * calls super. Pressing again at 4 s finds the flag already cleared, so the toast shows again.
     */
    override fun onBackPressed() {
        AppAnalytics.logEvent(this, "HomeFragment", "BackMenuPressed")
        if (hasClickedBack) {
            super.onBackPressed()
        } else {
            Logger.i(
                "InterstitialLog",
                "MainActivity onBackPressed() adEnable is false or adPool have no ad"
            )
            hasClickedBack = true
            handler.postDelayed({
                hasClickedBack = false
            }, 3000)
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Messages sent to handler are ignored.
     */
    override fun handleMessage(msg: Message) {
    }

    /******************
     * private method *
     ******************/

    private fun checkVersion() {
        // The request is enqueued and handled asynchronously; only a response that CustomCallback
        // reports as succeeded reaches onResponseSucceed.
        userRequest.getVersionInfo(UserManager.getAuthorization()).enqueue(object : CustomCallback("getConfigInfo"){
            override fun onResponseSucceed(data: Any) {
                (data as? JSONObject)?.let { jsonObj ->
                    val versionupdatestatus = jsonObj.optInt("versionupdatestatus")
                    // optInt returns 0 when the key is missing or not a number, so no dialog
                    // appears. Any positive status is stored with the download URL and passed on
                    // to the dialog.
                    if (versionupdatestatus > 0) {
                        val apkDownloadUrl = jsonObj.optString("versionurl")
                        this@MainActivity.setApkDownloadUrl(apkDownloadUrl)
                        this@MainActivity.newUpdateFragmentDialog(
                            jsonObj.optString("content"),
                            versionupdatestatus
                        )
                    }
                }
            }
        })
    }

    /**
     * Logs a home-key press when the system broadcasts that it is closing its dialogs with reason
     * "homekey".
     */
    private class HomeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.getAction()
            // The constant is on the left, so a null intent or a null action simply fails the
            // comparison instead of throwing.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                // A null or different reason, such as any reason other than "homekey", is ignored.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    if (context != null) {
                        AppAnalytics.logEvent(context, "HomeFragment", "HomeMenuPressed")
                    }
                }
            }
        }

        companion object {
            const val SYSTEM_DIALOG_REASON_KEY = "reason"
            const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        }
    }

    /**
     * These indices must agree with getItem, getCount, the fragment tags and the tab listeners;
     * changing one means changing all of them.
     */
    companion object {
        const val POSITION_HOME_FRAGMENT = 0
        const val POSITION_ACTIVITY_FRAGMENT = 1
        const val POSITION_TIGER_FRAGMENT = 2
        const val POSITION_GGK_FRAGMENT = 3
        const val POSITION_WALK_RECORD_FRAGMENT = 4

        const val TAG = "MainActivityLog"
        const val EVENT_ID = "HomeBackAd"

        /**
         * Lets other screens open this activity from any Context, using SingleTopIntent.
         */
        fun startActivity(context: Context) {
            context.startActivity(SingleTopIntent(context, MainActivity::class.java))
        }
    }
}
