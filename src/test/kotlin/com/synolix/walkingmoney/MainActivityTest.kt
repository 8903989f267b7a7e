/*
 * Robolectric tests of MainActivity, with TestServer answering its requests. State shared across
 * the JVM, the server's update status and AppAnalytics, is reset before each test, and the ads
 * property is cleared after each, so tests do not leak into each other. Helpers start the activity
 * with or without the phone-state permission, read the private tab-three animator by reflection,
 * and advance the main looper's clock.
 */
package com.synolix.walkingmoney

import android.Manifest.permission.READ_PHONE_STATE
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.synolix.walkingmoney.common.AppAnalytics
import com.synolix.walkingmoney.common.MainTabChangeEvent
import com.synolix.walkingmoney.modules.home.HomeFragment
import com.synolix.walkingmoney.modules.login.PolicyAlert
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val tabEvents = mutableListOf<Int>()

    /**
     * EventBus delivers here only while a test has registered this object.
     */
    @Subscribe
    fun onTabChange(event: MainTabChangeEvent) {
        tabEvents += event.index
    }

    @Before
    fun setUp() {
        TestServer.server.versionUpdateStatus = 0
        AppAnalytics.started = false
        AppAnalytics.events.clear()
    }

    @After
    fun tearDown() {
        System.clearProperty("walkingmoney.ads")
    }

    /** Starts MainActivity; with the permission granted, no permission request is started. */
    private fun start(granted: Boolean = true): MainActivity {
        // Granted before creation, so PermissionManager finds nothing missing and starts no
        // request.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Reads the private field tab3Animator, so renaming it breaks these tests.
     */
    private fun pulse(activity: MainActivity) =
        MainActivity::class.java.getDeclaredField("tab3Animator").apply { isAccessible = true }.get(activity) as ValueAnimator

    /**
     * Advances the paused main looper's clock and runs the posts that fall due within that time.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun startShowsFiveTabsHomeSelectedAndTab3PulsingUntilDestroyed() {
        // Only created, so the animator can be checked before start and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val animator = pulse(controller.get())
        assertEquals(ValueAnimator.INFINITE, shadowOf(animator).actualRepeatCount)
        // Moving the play time to 400 ms must leave tab three's icon scaled away from 1.
        animator.currentPlayTime = 400
        assertNotEquals(1f, controller.get().tabImg3.scaleX)
        val activity = controller.start().resume().visible().get()
        val labels = listOf(activity.tabTv1, activity.tabTv2, activity.tabTv3, activity.tabTv4, activity.tabTv5).map { it.text.toString() }
        assertEquals(listOf("首页", "成语", "老虎机", "刮刮卡", "记录"), labels)
        assertEquals(0, activity.viewPager.currentItem)
        // Exactly one resumed fragment, and it is the home page.
        assertTrue(activity.supportFragmentManager.fragments.single { it.isResumed } is HomeFragment)
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), activity.tabTv1.currentTextColor)
        ShadowChoreographer.setPaused(true)
        // Tapping the first tab keeps the animator running, so destroy must be what stops it.
        activity.rlTabOne.performClick()
        controller.pause().stop().destroy()
        assertFalse(pulse(activity).isStarted)
    }

    @Test
    fun tabTapShowsItsPageRestylesTabsAndPostsEvent() {
        val activity = start()
        val primary = ContextCompat.getColor(activity, R.color.colorPrimary)
        val texts = listOf(activity.tabTv1, activity.tabTv2, activity.tabTv3, activity.tabTv4, activity.tabTv5)
        val icons = listOf(activity.tabImg1, activity.tabImg2, activity.tabImg3, activity.tabImg4, activity.tabImg5)
        // Tab three's entry is 0 because its icon is not checked.
        val selectedIcons = listOf(R.drawable.bottom_navigation_home_selected, R.drawable.bottom_navigation_idiom_selected, 0,
            R.drawable.bottom_navigation_ggk_selected, R.drawable.bottom_navigation_record_selected)
        EventBus.getDefault().register(this)
        listOf(activity.rlTabOne, activity.rlTabTwo, activity.rlTabThree, activity.rlTabFour, activity.rlTabFive).forEachIndexed { i, tab ->
            tab.performClick()
            assertEquals(i, activity.viewPager.currentItem)
            for (j in 0..4) {
                assertEquals(if (i == j) primary else ContextCompat.getColor(activity, R.color.text_title), texts[j].currentTextColor)
                // Each icon shows its selected drawable only while its own tab is the tapped one.
                if (j != 2) assertEquals(i == j, shadowOf(icons[j].drawable).createdFromResId == selectedIcons[j])
            }
            // The pulse runs on every tab except the third.
            assertEquals(i != 2, pulse(activity).isStarted)
        }
        EventBus.getDefault().unregister(this)
        // One event per tap, in tab order.
        assertEquals(listOf(0, 1, 2, 3, 4), tabEvents)
    }

    @Test
    fun adsOffHidesTab2() {
        // Read during start, so it is set before creation; tearDown clears it.
        System.setProperty("walkingmoney.ads", "off")
        assertEquals(View.GONE, start().rlTabTwo.visibility)
    }

    @Test
    fun policyAlertShownUntilAgreedAndItsDismissalAsksAgain() {
        // Without the permission, the policy alert is showing and a request is already recorded.
        val activity = start(granted = false)
        val alert = ShadowDialog.getLatestDialog() as PolicyAlert
        val request = shadowOf(activity).lastRequestedPermission
        alert.findViewById<Button>(R.id.agreeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(alert.isShowing)
        assertTrue(MMKV.defaultMMKV().getBoolean("MMKV_HAS_AGREED_POLICY", false))
        // Agreeing triggers a new permission request.
        assertNotSame(request, shadowOf(activity).lastRequestedPermission)

        val shown = ShadowDialog.getShownDialogs().size
        // With the flag now stored in MMKV, a second start shows no new dialog.
        start()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun permissionsAskedWithCode1000AndAnalyticsStartOnResultOrWhenNothingIsMissing() {
        val activity = start(granted = false)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(1000, request.requestCode)
        assertEquals(listOf(READ_PHONE_STATE), request.requestedPermissions.toList())
        AppAnalytics.started = false
        // A result with any other code is ignored; only code 1000 starts analytics.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(0))
        assertFalse(AppAnalytics.started)
        activity.onRequestPermissionsResult(1000, request.requestedPermissions, intArrayOf(0))
        assertTrue(AppAnalytics.started)

        AppAnalytics.started = false
        // With nothing missing, no request is made and analytics starts at once.
        assertNull(shadowOf(start()).lastRequestedPermission)
        assertTrue(AppAnalytics.started)
    }

    @Test
    fun backTwiceWithin3SecondsExits() {
        val activity = start()
        // The first back shows the exit toast and logs an event. After 3.1 s the window has
        // closed, so the next back only toasts again, and a third back within 3 s finishes the
        // activity.
        activity.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("HomeFragment/BackMenuPressed"), AppAnalytics.events)
        idleFor(3100)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeKeyIsLogged() {
        val activity = start()
        // Only the homekey reason is logged; recentapps is ignored.
        activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"))
        activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("HomeFragment/HomeMenuPressed"), AppAnalytics.events)
    }

    @Test
    fun versionCheckOpensUpdateDialogWhenStatusIsAboveZero() {
        // Status 2 makes the update dialog uncancelable and keeps it open after its button opens
        // the update address.
        TestServer.server.versionUpdateStatus = 2
        val activity = start()
        // Waits for the version answer before looking for the dialog.
        TestServer.settle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(TestServer.server.versionContent, shadowOf(dialog).message)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(TestServer.server.versionUrl, shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(dialog.isShowing)

        TestServer.server.versionUpdateStatus = 0
        // Clears the recorded dialogs so only the second start is looked at; status 0 must show
        // none.
        ShadowAlertDialog.reset()
        start()
        TestServer.settle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun recreationReusesRestoredFragments() {
        // Recreate tears down and rebuilds the activity. The homeFragment field must hold the
        // restored fragment under the pager's android:switcher:<id>:0 tag, not a fresh copy.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
        val activity = controller.get()
        val home = MainActivity::class.java.getDeclaredField("homeFragment").apply { isAccessible = true }.get(activity)
        assertSame(activity.supportFragmentManager.findFragmentByTag("android:switcher:${activity.viewPager.id}:0"), home)
        assertTrue((home as HomeFragment).isResumed)
    }

    @Test
    fun startActivityIsSingleTopAndPortraitIsForcedAfterResume() {
        val activity = start()
        MainActivity.startActivity(activity)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The flag is masked out so that other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Landscape is requested before each 4 s step and must be back to portrait at 4000 and at
        // 8000 ms, so the reset repeats rather than firing once.
        for (at in listOf(4000L, 8000L)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            idleFor(4000)
            assertEquals("at $at ms", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        }
    }
}
