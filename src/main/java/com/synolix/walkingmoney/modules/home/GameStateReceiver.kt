/*
 * Stores the play time from each game state broadcast in MMKV under MMKV_GAME_SECOND as whole
 * seconds, replacing the earlier value, and logs every extra.
 */
package com.synolix.walkingmoney.modules.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.tencent.mmkv.MMKV

class GameStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val gameId = intent.getStringExtra("game_id")
        val gameName = intent.getStringExtra("game_name")
        val gameType = intent.getIntExtra("game_type", 0)
        val gameState = intent.getStringExtra("game_state")
        val playTime = intent.getLongExtra("play_time", 0)

        Log.i("cmgamesdk_Main2Activity", "GameStateBroadcast::gameId:$gameId gameName:$gameName gameType:$gameType gameState:$gameState playTime：$playTime")
        // Integer division truncates, so 2500 ms becomes 2 seconds, and a missing play_time gives
        // 0.
        val gameSecond = playTime/1000
        MMKV.defaultMMKV().putInt("MMKV_GAME_SECOND", gameSecond.toInt())
    }
}
