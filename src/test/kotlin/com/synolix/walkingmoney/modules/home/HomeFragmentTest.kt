/*
 * Robolectric tests of the home tab inside MainActivity, with TestServer answering. Each test
 * starts with the permission granted and update status 0 and waits for the server. The tests then
 * tap cells and the step ring, check the check-in rounds and toasts, the game-time broadcast, the
 * share alert, and what the progress view draws.
 */
package com.synolix.walkingmoney.modules.home

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cmcm.cmgame.CmGameSdk
import com.synolix.walkingmoney.MainActivity
import com.synolix.walkingmoney.R
import com.synolix.walkingmoney.TestServer
import com.synolix.walkingmoney.common.*
import com.synolix.walkingmoney.modules.goal.ReachGoalActivity
import com.synolix.walkingmoney.modules.home.alert.WXShareAlert
import com.synolix.walkingmoney.modules.home.view.WalkProgressView
import com.synolix.walkingmoney.modules.hundredmatch.HundredmatchActivity
import com.synolix.walkingmoney.modules.tigermachine.TigerMachineActivity
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

/**
 * The 800 dp tall screen lets all eleven cells be laid out, since cell() needs a view holder for
 * every position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class HomeFragmentTest {

    private lateinit var activity: MainActivity
    private lateinit var home: HomeFragment

    @Before
    fun setUp() {
        TestServer.server.versionUpdateStatus = 0
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the resume-time user and step answers land, so the cells and texts already reflect
        // the server.
        TestServer.settle()
        home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /**
     * Fails with a null error if that position is not laid out.
     */
    private fun cell(position: Int): View = home.activityRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    private fun title(position: Int) = cell(position).findViewById<TextView>(R.id.activityTitle).text.toString()

    @Test
    fun homePageShowsCellsCoinsAndSteps() {
        assertEquals(11, home.activityAdapter.itemCount)
        assertEquals(listOf("立即签到", "幸运转盘", "老虎机", "早晚打卡", "百元赛", "达标赛", "喝水打卡", "猜成语", "枪王之神", "消消乐", "砸金蛋"),
            (0..10).map { title(it) })
        val icon = cell(3).findViewById<ImageView>(R.id.activityIcon)
        assertEquals(R.drawable.activity_morning_evening, shadowOf(icon.drawable).createdFromResId)
        // A fresh server answers 0 coins, and 0 steps are worth 0 coins.
        assertEquals("金币：0", home.coinsTextView.text.toString())
        assertEquals("0步，可兑换0金币", home.stepsTextView.text.toString())
    }

    @Test
    fun cellTapsOpenTheirScreensAndGames() {
        // Adapter positions mapped to the screens their taps must open.
        val screens = mapOf(1 to LuckyActivity::class.java, 2 to TigerMachineActivity::class.java, 4 to HundredmatchActivity::class.java,
            5 to ReachGoalActivity::class.java, 6 to HeshuiActivity::class.java, 7 to IdiomActivity::class.java, 10 to ZajindanActivity::class.java)
        for ((id, screen) in screens) {
            cell(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        cell(3).performClick()
        // Position 3 passes 1001 before noon and 1002 after, read from the same clock.
        val type = if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) 1001 else 1002
        assertEquals(type, shadowOf(activity).nextStartedActivity.getIntExtra("type", 0))
        // Positions 8 and 9 start games through CmGameSdk by game id, not screens.
        cell(8).performClick()
        assertEquals("qiangwangzhishen", CmGameSdk.launchedGame)
        cell(9).performClick()
        assertEquals("meimeixiaoxiaole", CmGameSdk.launchedGame)
    }

    @Test
    fun checkInThenDoubledAfterVideoThenRefused() {
        // Each round taps the cell, waits for the check-in answer, then expects the cell title,
        // the coin text and, after 1 s, the toast. The second tap is the doubled check-in after a
        // video and adds another 10 coins.
        val steps = listOf(Triple("签到翻倍", "金币：10", "签到成功，获得10金币"), Triple("已签到", "金币：20", "签到翻倍成功，获得10金币"))
        for ((cellTitle, coins, toast) in steps) {
            cell(0).performClick()
            TestServer.settle()
            assertEquals(cellTitle, title(0))
            assertEquals(coins, home.coinsTextView.text.toString())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // Once checked in and doubled, a tap only shows a toast, with no server wait.
        cell(0).performClick()
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun stepTapAddsThousandStepsAndShowsWhatTheyAreWorth() {
        // One tap adds 1000 steps: they are stored in MMKV, the server values them at 10 coins,
        // and 1000 / 10000 gives 0.1 of the ring.
        home.walkProgressView.performClick()
        TestServer.settle()
        assertEquals(1000, MMKV.defaultMMKV().getInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT", 0))
        assertEquals("1000步，可兑换10金币", home.stepsTextView.text.toString())
        assertEquals(0.1f, home.walkProgressView.getProgress())
    }

    @Test
    fun gameStateBroadcastStoresPlaySeconds() {
        // play_time is in milliseconds and is stored as whole seconds: 2500 becomes 2.
        activity.sendBroadcast(Intent("com.cmcm.cmgame.GAME_STATE").putExtra("play_time", 2500L))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, MMKV.defaultMMKV().getInt("MMKV_GAME_SECOND", 0))
    }

    @Test
    fun wxShareAlertPastesAndClosesButIgnoresBack() {
        var pasted = false
        // The alert ignores back. Paste copies its text to the clipboard, calls the paste listener
        // and closes the alert; the close icon closes it too, even with empty text.
        val alert = WXShareAlert(activity, "邀请码 2046").apply { setPasteButtonListener { pasted = true } }
        alert.show()
        alert.onBackPressed()
        assertTrue(alert.isShowing)
        alert.findViewById<Button>(R.id.pasteButton).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("邀请码 2046", clipboard.primaryClip!!.getItemAt(0).text)
        assertTrue(pasted)
        assertFalse(alert.isShowing)

        val other = WXShareAlert(activity, "")
        other.show()
        other.findViewById<ImageView>(R.id.closeImageView).performClick()
        assertFalse(other.isShowing)
    }

    @Test
    fun walkProgressViewDrawsAchievedTicksByProgress() {
        val view = WalkProgressView(activity)
        // Laid out at 200 by 200 px so that draw has a size to work with.
        view.layout(0, 0, 200, 200)
        view.setProgress(0.5f)
        val drawn = mutableListOf<FloatArray>()
        // The canvas records every drawLines call instead of drawing.
        view.draw(object : Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            override fun drawLines(pts: FloatArray, paint: Paint) {
                drawn += pts.copyOf()
            }
        })
        // The first call draws 47 lines of four floats each.
        assertEquals(47 * 4, drawn[0].size)
        // At half progress, the second call has 24 lines whose first value is not Float.MAX_VALUE.
        assertEquals(24, drawn[1].toList().chunked(4).count { it[0] != Float.MAX_VALUE })
    }
}
