package com.velronor.moment.takesame

import player.PlayerPosition
import player.PlayerState
import player.PlayerUpdate

/** Listens to the take-same player: gets its current state with each position update. */
interface TakeSameListener {
    fun onPlayerUpdate(state: PlayerState, position: PlayerPosition, update: PlayerUpdate)
}
