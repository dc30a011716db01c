package com.yy.mobile.plugin.dreamerpk.acrosshall

import app.pk.state.RoundIdHolder.AcrossHallRoundStore

/**
 * roundId is read from AcrossHallRoundStore when this runs, not from this data object.
 */
fun AcrossHallGameData.summary(): String {
    return "sceneType=${sceneType}, " +
        "state=${state}, " +
        "roundId=${AcrossHallRoundStore.acrossHallRoundId}, " +
        "leftScore=${leftScore}, " +
        "rightScore=${rightScore}, " +
        "win=${win}, " +
        "countTime=${countTime}, " +
        "leftChannel=${leftChannelName}, " +
        "rightChannel=${rightChannelName}"
}
