/*
 * Launches the app through the manifest's launcher intent under Robolectric and waits for
 * TestServer's answers. It then prints the visible tabs, current page, home cells, coins, steps,
 * any showing dialogs and any permission request.
 */
package com.synolix.walkingmoney

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.synolix.walkingmoney.modules.home.HomeFragment
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (see README): runs the server stand-in, launches the app through its launcher
 * intent with Robolectric as Android's host, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("Server stand-in at ${TestServer.server.url}")
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity class comes from the intent, so the output follows whatever the manifest
        // names; the cast needs that class to be MainActivity.
        val launched = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(launched, intent).setup().get() as MainActivity
        // Lets the version, user and step answers land before anything is read.
        TestServer.settle()

        val primary = ContextCompat.getColor(activity, R.color.colorPrimary)
        val tabs = listOf(activity.rlTabOne, activity.rlTabTwo, activity.rlTabThree, activity.rlTabFour, activity.rlTabFive)
            .filter { it.visibility == View.VISIBLE }
            .map { texts(it).joinToString() + if ((it.getChildAt(1) as TextView).currentTextColor == primary) " (selected)" else "" }
        println("Tabs: " + tabs.joinToString(" | "))
        val pager = activity.viewPager
        // The shown page is found by the tag that the pager's fragment adapter gives each
        // position.
        println("Page shown: " + activity.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:${pager.currentItem}")?.javaClass?.simpleName)
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        println("Cells: " + home.activityAdapter.data.joinToString(" | ") { it.activityTitle })
        println(home.coinsTextView.text)
        println("Steps: " + home.stepsTextView.text)
        // Only dialogs still showing are printed.
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            println("Dialog ${dialog.javaClass.simpleName}: " + texts(dialog.window!!.decorView).joinToString(" | "))
        }
        // Printed only when a request was made, as happens without the phone-state permission.
        shadowOf(activity).lastRequestedPermission?.let { println("Permission request: " + it.requestedPermissions.joinToString()) }
    }

    /**
     * Collects non-blank TextView texts depth-first in child order; other leaf views give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
