/*
 * Checks the snapshot the PK component builds from a pushed broadcast, and what its getters hand
 * to other plugins. The snapshot holds both rooms' ids, host and guest members per side, boss
 * ranks, the hat map and per-user scores. It also holds the stage, result and scene type. Missing
 * members fall back to the seat cache, and an unknown live type falls back to 1.
 */
package com.yy.mobile.plugin.dreamerpk

import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SnapshotTest {

    private val host = PkHost()

    @After
    fun tearDown() = host.end()

    @Test
    fun snapshotTakesSelfIdsFromThisRoomAndRivalIdsFromTheOther() {
        host.start()
        val info = host.info(stage = 1, pkMode = 2)
        // Only player 0 has canPushStream false, so a false selfAllowPkJoin shows the flag is read
        // from this room's player, not the rival's.
        host.player(info, 0)["canPushStream"] = false
        host.player(info, 1)["canPushStream"] = true
        host.push(info)

        val snapshot = host.snapshots.last()!!
        assertEquals(listOf(1002L, 1001L, 2001L), listOf(snapshot.selfAnchorUid, snapshot.selfSid, snapshot.selfSsid))
        assertEquals(listOf(3004L, 3003L, 4004L), listOf(snapshot.rivalAnchorUid, snapshot.rivalSid, snapshot.rivalSsid))
        assertFalse(snapshot.selfAllowPkJoin)
    }

    @Test
    fun listenersGetBothSidesAndOtherPluginsReadScoresAndState() {
        host.start()
        // This cached entry at index 2 fills seat order 3, whose uid is 0 in the payload, so guest
        // 503 appears there.
        host.seats[2] = SeatUser(503, "缓存嘉宾", "", "", 33, 0, 0, "")
        val info = host.info(stage = 2, pkMode = 2, win = 3)
        info["guestScore"] = listOf(mapOf("uid" to 11, "score" to 5, "svgaId" to 0))
        // Seat order 1 (uid 1002) becomes selfMember and orders 2 and 3 become selfGuests. The
        // boss rank strings "601" and "70" come out as Longs. Of the hat map only 502 survives;
        // the uid 0 entry and the empty hat for 7 are left out.
        host.player(info, 0).putAll(mapOf(
            "seats" to listOf(seat(1002, 1), seat(502, 2), seat(0, 3)),
            "bossRank" to listOf(mapOf("uid" to "601", "avatar" to "a", "amount" to "70")),
            "pkHatMap" to mapOf("502" to "hat", "0" to "x", "7" to ""),
            "guestScore" to listOf(mapOf("uid" to 502, "score" to 40, "svgaId" to 0))
        ))
        // On the rival side, seat order 1 (uid 3004) becomes rivalMember and seat order 4 (uid
        // 802) becomes the only rival guest.
        host.player(info, 1).putAll(mapOf(
            "seats" to listOf(seat(3004, 1), seat(802, 4)),
            "guestScore" to listOf(mapOf("uid" to 802, "score" to 60, "svgaId" to 0))
        ))
        host.push(info)

        val snapshot = host.snapshots.last()!!
        // pkMode 2 gives type 2, and win 3 gives resultType 2.
        assertEquals(listOf(2, 2, 2), listOf(snapshot.type, snapshot.stage, snapshot.result!!.resultType))
        assertEquals(listOf(1002L, 3004L), listOf(snapshot.selfMember!!.uid, snapshot.rivalMember!!.uid))
        assertEquals(listOf(2 to 502L, 3 to 503L), snapshot.selfGuests.map { it.seatOrder to it.member.uid })
        assertEquals(listOf(4 to 802L), snapshot.rivalGuests.map { it.seatOrder to it.member.uid })
        assertEquals(listOf(601L to 70L), snapshot.ranks.ourBossRanks.map { it.uid to it.amount })
        assertEquals(mapOf(502L to "hat"), snapshot.selfPKHatMap)
        assertSame(snapshot, host.component.getSameScreenPkSnapshot())

        // The top-level guestScore feeds getPkScoreWithUser. Each player's own list feeds
        // getSameScreenPkUserScore, with false for this room and true for the rival.
        assertEquals(mapOf(11L to 5L), host.component.getPkScoreWithUser())
        assertEquals(mapOf(502L to 40L), host.component.getSameScreenPkUserScore(false))
        assertEquals(mapOf(802L to 60L), host.component.getSameScreenPkUserScore(true))
        assertSame(host.container, host.component.componentView())
        assertEquals(2, host.component.getSeltaLixComponentState())
        assertTrue(host.component.getSeltaLixComponentShowState())
        assertEquals(2, host.component.getPkSceneType())
    }

    @Test
    fun hostFallsBackToTheSeatCacheAndLiveTypeToOne() {
        host.start()
        host.seats[0] = SeatUser(9001, "缓存主播", "", "", 0, 0, 0, "")
        val info = host.info(stage = 1, pkMode = 1)
        host.player(info, 0)["liveType"] = 2
        // This room's liveType 2 is kept, while the rival's 7 comes out as 1.
        host.player(info, 1)["liveType"] = 7
        host.push(info)

        val snapshot = host.snapshots.last()!!
        assertEquals(9001L, snapshot.selfMember!!.uid)
        // The cached seat 0 fills only selfMember, and rivalMember stays null.
        assertEquals(null, snapshot.rivalMember)
        assertEquals(listOf(1, 2, 1), listOf(snapshot.type, snapshot.selfHostLiveType, snapshot.rivalHostLiveType))
    }

    private fun seat(uid: Long, order: Int) = mapOf(
        "uid" to uid, "nick" to "n$uid", "nickExt" to "", "avatar" to "", "seatOrder" to order, "score" to 1,
        "channelCharm" to 0, "interactionValue" to 0, "avatarBorder" to "", "avatarBorderStatic" to ""
    )
}
