// Stand-in for the H5 game SDK and its game server, which no registry serves: it records the
// account set-up and the game launched. The app's GameStateReceiver listens for the SDK's
// com.cmcm.cmgame.GAME_STATE broadcast.
package com.cmcm.cmgame

object CmGameSdk {
    var accountReady = false
    var launchedGame: String? = null

    fun initCmGameAccount() {
        accountReady = true
    }

    fun startH5Game(gameId: String) {
        launchedGame = gameId
    }
}
