/*
 * Holds one process-wide round id, volatile so other threads read the latest write; it starts at
 * 0.
 */
package app.pk.state

/**
 * 当前跨厅PK轮次id
 */
object RoundIdHolder {

    object AcrossHallRoundStore {
        @Volatile
        var acrossHallRoundId: Long = 0L
    }

    fun getAcrossHallRoundId(): Long = AcrossHallRoundStore.acrossHallRoundId
}
