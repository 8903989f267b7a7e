// Stand-in for the H5 game SDK and its game server, which no registry serves: it records the game
// launched. The app's GameStateReceiver listens for the SDK's
// com.cmcm.cmgame.GAME_STATE broadcast.
package com.cmcm.cmgame

object CmGameSdk {
    var launchedGame: String? = null

    fun initCmGameAccount() {
    }

    /**
     * Only records the id; the real SDK launches the game.
     */
    fun startH5Game(gameId: String) {
        launchedGame = gameId
    }
}
