package com.synolix.walkingmoney

import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        TestServer.server.versionUpdateStatus = 0
    }

    @Test
    fun startShowsHomeTab() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(0, activity.viewPager.currentItem)
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), activity.tabTv1.currentTextColor)
    }
}
