/*
 * Keeps the cross-hall PK panel of a room in step with the server, from a one-off room query and
 * from pushed broadcasts. Each payload goes through applyBoardcast, which drops older timestamps,
 * leaves on stages other than 0, 1 and 2, and skips repeated stage 0 or 2 updates. It then builds
 * AcrossHallGameData for the panel view and a SameScreenPkSnapshot for registered listeners.
 * onPkStart must come first: it supplies the activity and parent group that addComponent and
 * removeComponent need, and it replays any query result cached before then. onPkEnd unsubscribes,
 * removes the panel and clears the round state.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall

import app.pk.acrosshall.AcrossHallService
import app.pk.state.RoundIdHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPKLoadedSampling
import com.yy.mobile.EventManager
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.pk.PkHostAudioSetting
import com.yy.mobile.plugin.fennero.core.pk.SameScreenPkListener
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.AcrossHallGameBoardcast
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.AcrossHallGameBoardcast2
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.Player
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.QueryAcrossHallGame
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.SameScreenPkAudioSettingRepository
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.SeatUserInfo
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.yy.core.yyp.smart.BroadcastCallback
import locator.ServiceLocator
import samescreen.SameScreenPkSnapshot
import pkcore.SeltaLixCore
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.plugin.fennero.ui.api.ChannelLayoutController
import samescreen.SameScreenPkMember
import samescreen.SameScreenPkGuest
import samescreen.SameScreenPkBossRank
import samescreen.SameScreenPkResult
import samescreen.SameScreenPkRanks
import com.yy.mobile.plugin.fennero.core.pk.SameScreenPkSnapshotSummary
import pkevent.SameScreenPkRefreshEvent
import pkevent.SameScreenPkVisibilityEvent
import roominfo.RoomInfoProvider
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AcrossHallGameManager {

    /**
     * Panel currently attached under parentGroup; addComponent replaces it when the wanted style
     * changes.
     */
    private var pkView: BaseAcrossHallGameView? = null
    private var activity: Activity? = null
    private var parentGroup: ViewGroup? = null

    //上一次广播时间戳，用来判断顺序
    private var currentTs: Long = 0L

    /**
     * Log tag, also exposed through getTAG so other code can log under the same tag.
     */
    private val TAG = "AcrossHallGameManager-[跨厅pk]"

    /**
     * Last stage applied from a payload; -1 means none, so the next payload of any stage passes
     * the repeat check in applyBoardcast.
     */
    private var stage = -1
    /**
     * Handle of the in-flight room query, disposed before a new query starts and on onPkEnd.
     */
    private var queryDisposable: Disposable? = null
    /**
     * Query result that arrived while no panel view was set; onPkStart applies it once and clears
     * it.
     */
    private var cachedBoardcast: AcrossHallGameBoardcast? = null

    //嘉宾积分
    private var userScore = mapOf<Long, Long>()

    //己方嘉宾积分
    private var selfUserScore = mapOf<Long, Long>()

    //对方嘉宾积分
    private var rivalUserScore = mapOf<Long, Long>()

    // 前房间玩法类型 如果未开启玩法则为0
    private var pkSceneType = 0

    /**
     * Last snapshot sent to listeners, or null after a leave or end, so late readers can pull it
     * through getSameScreenPkSnapshot.
     */
    private var sameScreenSnapshot: SameScreenPkSnapshot? = null

    // 组件是否显示的标志
    private var componentShown: Boolean = false

    /**
     * Handle returned by registerBoardcast; empty means the broadcast callback is not registered,
     * which is how onPkStart avoids registering twice.
     */
    private var boardcastSubscription: String = ""

    /**
     * Same empty-means-unregistered rule, for the toast broadcast.
     */
    private var toastSubscription: String = ""

    /**
     * Listeners for snapshot changes; addSameScreenPkListener keeps each instance once.
     */
    private val listeners = mutableListOf<SameScreenPkListener>()

    /**
     * Scope for the audio-setting request; MainScope runs its coroutines on the main dispatcher.
     */
    private val scope = MainScope()

    /**
     * Maps a host live type to 1 or 2. For example 2 stays 2, while null, 0 or 3 all become 1, so
     * the snapshot never carries any other value.
     */
    companion object HostLiveTypeHelper {
        // 非法或未知值（null/其他）一律按 1 兜底
        internal fun normalizeHostLiveType(value: Int?): Int = when (value) {
            1 -> 1
            2 -> 2
            else -> 1
        }
    }

    fun getParentGroup(): ViewGroup? {
        return parentGroup
    }

    fun getView(): BaseAcrossHallGameView? {
        return pkView
    }

    fun setView(view: BaseAcrossHallGameView?) {
        this.pkView = view
    }

    //进频道成功时调用
    fun joinChannelSuccess() {
        // Drops a result cached for an earlier room, so onPkStart cannot replay it in the new
        // channel, then queries the new room.
        cachedBoardcast = null
        LogUtil.i(TAG, "joinChannelSuccess: reset cached query info and start query")
        uploadStatisticData("event4")
        queryAcrossHall2()
    }

    // 前房间玩法类型 如果未开启玩法则为0
    fun getPkSceneType(): Int {
        // Set from pkMode on each applied payload and reset to 0 by removeComponent and onPkEnd.
        return pkSceneType
    }

    fun getTAG(): String {
        return TAG
    }

    /**
     * Asks the server for the current cross-hall game of the room the user is in, identified by
     * the top and sub channel ids.
     */
    fun queryAcrossHall2() {
        val sid = ServiceLocator.get(RoomInfoProvider::class.java).roomTopSid
        val ssid = ServiceLocator.get(RoomInfoProvider::class.java).roomSubSid
        LogUtil.i(TAG, "[查询房间]sid=$sid ssid=$ssid")

        // Only one query is kept alive, so a late reply for an earlier call cannot be applied
        // after a newer one.
        queryDisposable?.dispose()
        queryDisposable =
            SmartFlyper.instance.create(AcrossHallService::class.java).queryAcrossHall(sid, ssid)
                .observeOn(Schedulers.io()).map { resp ->
                    LogUtil.i(TAG, "queryAcrossHall=$resp")
                    // Parsing runs on the io scheduler; the result is handled on the main thread,
                    // where the views are touched.
                    JsonParser.fromJson(resp, QueryAcrossHallGame::class.java)
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({ item ->
                    LogUtil.i(TAG, "item=$item")
                    // A reply without info changes nothing, though event5 is still recorded below.
                    item.info?.let {
                        if (pkView != null) {
                            LogUtil.i(TAG, "[查询更新]")
                            applyBoardcast(it)
                        } else {
                            // Without a view there is no parentGroup yet, so the result waits for
                            // onPkStart instead of being applied.
                            LogUtil.i(TAG, "[组件未加载，先保存查询结果]")
                            cachedBoardcast = it
                            // A cached stage outside 0, 1 and 2 means no game runs; the statistic
                            // events for that outcome are recorded here, because applyBoardcast
                            // will not run now.
                            if (it.stage != 0 && it.stage != 1 && it.stage != 2) {
                                uploadStatisticData("event1")
                                uploadStatisticData("event2")
                                uploadStatisticData("event3")
                            }
                        }
                    }
                    uploadStatisticData("event5")
                    // The query completes after one reply, so the handle is released here.
                    queryDisposable?.dispose()
                }, { t ->
                    uploadStatisticData("event6")
                    LogUtil.e(TAG, "queryAcrossHall error=$t")
                })
    }

    /**
     * Subscribes to game broadcasts and returns the subscription handle that unRegisterBoardcast
     * later removes.
     */
    private fun registerBoardcast() = SmartFlyper.instance.create(AcrossHallService::class.java)
        .updateBroadCast(object : BroadcastCallback<String>() {
            override fun onNext(json: String?) {
                LogUtil.i(TAG, "[广播更新] $json")
                val sid = ServiceLocator.get(RoomInfoProvider::class.java).roomTopSid
                val ssid = ServiceLocator.get(RoomInfoProvider::class.java).roomSubSid
                uploadStatisticData("event7")
                json?.let { data ->
                    val info = JsonParser.fromJson(data, AcrossHallGameBoardcast::class.java)
                    // A payload with no players cannot be matched to a room and is ignored.
                    if (!info.players.isNullOrEmpty()) {
                        // Ids of 0 or less mean the user has not joined a channel yet, so nothing
                        // is applied.
                        if (sid > 0 && ssid > 0) {
                            // Only the first player's sid and ssid are compared with the room,
                            // because index 0 is treated as this room's side everywhere in
                            // applyBoardcast.
                            if (sid == NumberUtil.toLong(info.players!![0].sid) && ssid == NumberUtil.toLong(info.players!![0].ssid)) {
                                applyBoardcast(info)
                            } else {
                                LogUtil.i(TAG, "[广播更新] 广播频道id对不上")
                            }
                        } else {
                            LogUtil.i(TAG, "[广播更新] 还没进频道")
                        }
                    }
                }
            }
        })

    /**
     * Subscribes to toast broadcasts; only messages of type 2 are shown.
     */
    private fun registerToastBoardcast() =
        SmartFlyper.instance.create(AcrossHallService::class.java)
            .updateToastBroadCast(object : BroadcastCallback<String>() {
                override fun onNext(json: String?) {
                    LogUtil.i(TAG, "[Toast广播更新] $json")
                    json?.let { data ->
                        val toast =
                            JsonParser.fromJson(data, AcrossHallGameBoardcast2::class.java)
                        if (toast.type == 2) {
                            ToastUtil.show(toast.msg)
                        }
                    }
                }
            })

    /**
     * Turns one payload into panel data and a listener snapshot. Player 0 feeds the left or self
     * side and player 1 the right or rival side.
     */
    private fun applyBoardcast(it: AcrossHallGameBoardcast) {
        LogUtil.i(TAG, "update: receive boardcast ${AcrossHallBoardcastFormatter.summarize(it)}")
        val data = AcrossHallGameData()
        val ts = NumberUtil.toLong(it.timestamp)
        // Order is kept by the server timestamp: a payload older than the last applied one is
        // dropped. Equal timestamps still pass, for example currentTs 1000 and ts 1000.
        if (currentTs > ts) {
            LogUtil.i(TAG, "update: ignore stale boardcast currentTs=$currentTs newTs=$ts")

            // A stale stage 99 payload still makes the panel leave, even though nothing else in it
            // is applied.
            if (it.stage == 99) {
                leaveCurrentChannel()
                LogUtil.i(TAG, "[未开启玩法] stage=99 -> call leaveChannel")
            }

            return
        }
        // Recorded before the stage checks, so even a leaving payload moves the ordering point
        // forward.
        currentTs = NumberUtil.toLong(it.timestamp)
        // Published round id, later read by updateSameScreenPkHostAudioSetting and reset to 0 when
        // the panel is removed.
        RoundIdHolder.AcrossHallRoundStore.acrossHallRoundId = NumberUtil.toLong(it.roundId)

        // Only stages 0, 1 and 2 keep the panel; any other value clears the state and removes the
        // component.
        if (it.stage != 0 && it.stage != 1 && it.stage != 2) {
            LogUtil.i(
                TAG,
                "[未开启玩法] ${AcrossHallBoardcastFormatter.summarize(it)}, call leaveChannel method"
            )
            leaveCurrentChannel()
            uploadStatisticData("event2")
            uploadStatisticData("event3")
            return
        }
        // Applies unless the stored stage is 0 or 2 and the new one is the same. For example 1
        // then 1 reapplies, but 2 then 2 is skipped, so only the first start or end payload is
        // shown.
        if (!(stage == 0 || stage == 2) || stage != it.stage) {
            stage = it.stage
            // Guest scores are rebuilt from scratch as uid-to-score maps; a later entry with the
            // same uid overwrites an earlier one.
            val guestScores = mutableMapOf<Long, Long>()
            it.guestScore?.forEach { user ->
                guestScores[user.uid] = user.score
            }
            userScore = guestScores

            val selfGuestScores = mutableMapOf<Long, Long>()
            // getOrNull leaves the self and rival maps empty when the payload has fewer than two
            // players.
            it.players?.getOrNull(0)?.guestScore?.forEach { user ->
                selfGuestScores[user.uid] = user.score
            }
            selfUserScore = selfGuestScores

            val rivalGuestScores = mutableMapOf<Long, Long>()
            it.players?.getOrNull(1)?.guestScore?.forEach { user ->
                rivalGuestScores[user.uid] = user.score
            }
            rivalUserScore = rivalGuestScores

			data.crossBizPk = it.crossBizPk

            // sceneType decides, through isSameScreenScene, which panel style addComponent
            // creates.
            data.sceneType = it.pkMode
            pkSceneType = data.sceneType
            data.state = it.stage
            data.countTime = it.stageTimeLeft
            data.slogen = it.slogon
            data.guestScore = it.guestScore
            data.endingSvga = it.endingSvga
            data.pkIcon = it.pkIcon
            // Only indices 0 and 1 are read; any further players are ignored.
            it.players?.forEachIndexed { index, player ->
                if (index == 0) {
                    val left = it.players!![0]
                    data.leftScore = NumberUtil.toLong(left.pkScore)
                    data.leftChannelName = left.roomName
                    data.leftSid = left.asid
                    data.leftFamilyName = left.familyName
                    data.leftFamilyId = left.familyId
                    // The win result is taken from the left player only; the snapshot result below
                    // is derived from it.
                    data.win = left.result

                    data.leftGuestRank = left.guestRank
                    // Only the first three boss rank entries fill the No1 to No3 slots; longer
                    // lists are cut at three.
                    left.bossRank?.forEachIndexed { index1, reward ->
                        when (index1) {
                            0 -> {
                                data.leftNo1Uid = NumberUtil.toLong(reward.uid)
                                data.leftNo1Gold = NumberUtil.toLong(reward.amount)
                                data.leftNo1Url = reward.avatar
                            }

                            1 -> {
                                data.leftNo2Uid = NumberUtil.toLong(reward.uid)// 转成 Long
                                data.leftNo2Gold = NumberUtil.toLong(reward.amount)// 转成 Long
                                data.leftNo2Url = reward.avatar
                            }

                            2 -> {
                                data.leftNo3Uid = NumberUtil.toLong(reward.uid)// 转成 Long
                                data.leftNo3Gold = NumberUtil.toLong(reward.amount)// 转成 Long
                                data.leftNo3Url = reward.avatar
                            }

                            else -> {}
                        }
                    }
                } else if (index == 1) {
                    // Mirrors the left block, except that win is not read from this player.
                    val right = it.players!![1]
                    data.rightScore = NumberUtil.toLong(right.pkScore)
                    data.rightChannelName = right.roomName
                    data.rightSid = right.asid
                    data.rightFamilyId = right.familyId
                    data.rightFamilyName = right.familyName

                    data.rightGuestRank = right.guestRank
                    right.bossRank?.forEachIndexed { index1, reward ->
                        when (index1) {
                            0 -> {
                                data.rightNo1Uid = NumberUtil.toLong(reward.uid)// 转成 Long
                                data.rightNo1Gold = NumberUtil.toLong(reward.amount)// 转成 Long
                                data.rightNo1Url = reward.avatar
                            }

                            1 -> {
                                data.rightNo2Uid = NumberUtil.toLong(reward.uid)// 转成 Long
                                data.rightNo2Gold = NumberUtil.toLong(reward.amount)// 转成 Long
                                data.rightNo2Url = reward.avatar
                            }

                            2 -> {
                                data.rightNo3Uid = NumberUtil.toLong(reward.uid)// 转成 Long
                                data.rightNo3Gold = NumberUtil.toLong(reward.amount)// 转成 Long
                                data.rightNo3Url = reward.avatar
                            }

                            else -> {}
                        }
                    }
                }
            }
            // The component is created or switched before bindData, so the data goes to a view of
            // the matching style.
            addComponent(data)
            pkView?.bindData(data)
            // Tells other code that the PK data changed, after the view already holds the new
            // data.
            EventManager.getInstance().post(SameScreenPkRefreshEvent())
            LogUtil.i(
                TAG,
                "update: applied data sceneType=${data.sceneType}, state=${data.state}, roundId=${RoundIdHolder.AcrossHallRoundStore.acrossHallRoundId}, userScoreSize=${userScore.size}, selfUserScoreSize=${selfUserScore.size}, rivalUserScoreSize=${rivalUserScore.size}"
            )
            val selfHost = it.players?.getOrNull(0)
            val rivalHost = it.players?.getOrNull(1)
            // Missing hosts or unknown live types both normalize to 1.
            val selfHostLiveType = normalizeHostLiveType(selfHost?.liveType)
            val rivalHostLiveType = normalizeHostLiveType(rivalHost?.liveType)
            // Local seat cache, used when the server seat list lacks a user; any failure to read
            // it gives an empty map, so the fallbacks simply find nothing.
            val cacheSeatListInfo = try {
                ServiceLocator.get(SeltaLixCore::class.java).getCacheSeatListInfo()
            } catch (exception: Exception) {
                LogUtil.w(TAG, "update: getCacheSeatListInfo failed, use empty fallback", exception)
                ConcurrentHashMap<Int, SeatUser>()
            }
            // Snapshot type 2 for a same-screen scene, 1 otherwise.
            val pkType = if (data.isSameScreenScene) {
                2
            } else {
                1
            }
            val snapshotRoundId = NumberUtil.toLong(it.roundId)
            // Seconds left in the stage scaled to milliseconds, for example 30 becomes 30000.
            val endTimestampMs = 1000L * it.stageTimeLeft
            val serverTimestampMs = NumberUtil.toLong(it.timestamp)
            // Self host is the first valid seat with order 1 from the server; failing that, the
            // cached seat at key 0 is used, provided its uid is above 0.
            val selfMember = selfHost?.seats?.firstOrNull { seat -> seat != null && seat.seatOrder == 1 && seat.isValidUser }?.let { seat ->
                toSameScreenMemberFromSeatInfo(seat)
            } ?: cacheSeatListInfo[0]?.let { seat ->
                if (seat.uid > 0L) {
                    LogUtil.i(TAG, "update: selfHost fallback from cache uid=${seat.uid}")
                    toSameScreenMemberFromUser(seat)
                } else {
                    null
                }
            }
            // The rival side has no cache fallback, because the local cache holds only this room's
            // seats.
            val rivalMember = rivalHost?.seats?.firstOrNull { seat -> seat != null && seat.seatOrder == 1 && seat.isValidUser }?.let { seat ->
                toSameScreenMemberFromSeatInfo(seat)
            }
            val selfGuests = buildSelfGuests(selfHost, cacheSeatListInfo)
            // Rival guests are every valid server seat above order 1, in server order, with no
            // slot limit.
            val rivalGuests = rivalHost?.seats
                ?.filter { seat -> seat != null && seat.seatOrder > 1 && seat.isValidUser }
                ?.map { seat ->
                    SameScreenPkGuest(
                        seatOrder = seat!!.seatOrder,
                        member = toSameScreenMemberFromSeatInfo(seat)
                    )
                }
                ?: emptyList()
            // Boss ranks keep the full server list here, unlike the three slots in the panel data.
            val ourBossRanks = selfHost?.bossRank?.map {
                SameScreenPkBossRank(
                    uid = NumberUtil.toLong(it.uid),
                    avatar = it.avatar,
                    amount = NumberUtil.toLong(it.amount)
                )
            } ?: emptyList()
            val otherBossRanks = rivalHost?.bossRank?.map {
                SameScreenPkBossRank(
                    uid = NumberUtil.toLong(it.uid),
                    avatar = it.avatar,
                    amount = NumberUtil.toLong(it.amount)
                )
            } ?: emptyList()
            // A result exists only at stage 2: RESULT_WIN maps to 1, RESULT_LOSE to 2 and anything
            // else to 0.
            val result = if (it.stage == 2) {
                SameScreenPkResult(
                    resultType = when (data.win) {
                        AcrossHallGameData.RESULT_WIN -> 1
                        AcrossHallGameData.RESULT_LOSE -> 2
                        else -> 0
                    }
                )
            } else {
                null
            }
            // Hat maps keep only keys that convert to a positive id and have non-empty values.
            // selfAllowPkJoin is true when the host or its canPushStream is missing.
            val snapshot = SameScreenPkSnapshot(
                type = pkType,
                roundId = snapshotRoundId,
                stage = when (it.stage) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    else -> 3
                },
                endTimestampMs = endTimestampMs,
                serverTimestampMs = serverTimestampMs,
                selfMember = selfMember,
                rivalMember = rivalMember,
                selfHostLiveType = selfHostLiveType,
                rivalHostLiveType = rivalHostLiveType,
                selfGuests = selfGuests,
                rivalGuests = rivalGuests,
                ranks = SameScreenPkRanks(
                    ourBossRanks = ourBossRanks,
                    otherBossRanks = otherBossRanks
                ),
                result = result,
                matchId = it.matchId,
                openPkPublicScreen = it.openPkPublicScreen,
                status = it.status,
                selfPKHatMap = selfHost?.pkHatMap?.let { m ->
                    m.mapKeys { (k, _) -> NumberUtil.toLong(k) }.filterKeys { it > 0 }.filterValues { it.isNotEmpty() }
                } ?: emptyMap(),
                rivalPKHatMap = rivalHost?.pkHatMap?.let { m ->
                    m.mapKeys { (k, _) -> NumberUtil.toLong(k) }.filterKeys { it > 0 }.filterValues { it.isNotEmpty() }
                } ?: emptyMap(),
                selfAnchorUid = NumberUtil.toLong(selfHost?.anchorUid),
                selfSid = NumberUtil.toLong(selfHost?.sid),
                selfSsid = NumberUtil.toLong(selfHost?.ssid),
                rivalAnchorUid = NumberUtil.toLong(rivalHost?.anchorUid),
                rivalSid = NumberUtil.toLong(rivalHost?.sid),
                rivalSsid = NumberUtil.toLong(rivalHost?.ssid),
                selfAllowPkJoin = selfHost?.canPushStream ?: true
            )
            LogUtil.i(TAG, "update: built snapshot ${SameScreenPkSnapshotSummary.summary(snapshot)}")
            LogUtil.i(
                TAG,
                "update: hostLiveType roundId=${snapshot.roundId},stage=${snapshot.stage},pkType=${snapshot.type},serverTimestampMs=${snapshot.serverTimestampMs}," +
                        "selfHostLiveType=$selfHostLiveType,rivalHostLiveType=$rivalHostLiveType,listenerCount=${listeners.size}"
            )
            // Also stores the snapshot for getSameScreenPkSnapshot before any listener runs.
            notifyListeners(snapshot)


        } else {
            // Reached when the stored and incoming stage are both 0 or both 2.
            LogUtil.i(TAG, "[开始和结束只收一条] ${AcrossHallBoardcastFormatter.summarize(it)}")
        }
    }

    /**
     * Builds self guests for seat orders 2 to 5 in order, so each slot takes at most one guest.
     */
    private fun buildSelfGuests(
        selfHost: Player?,
        cacheSeatListInfo: ConcurrentHashMap<Int, SeatUser>
    ): List<SameScreenPkGuest> {
        val selfGuests = mutableListOf<SameScreenPkGuest>()
        for (seatOrder in 2..5) {
            val serverSeatUser = selfHost?.seats?.firstOrNull { it != null && it.seatOrder == seatOrder }
            // A valid server seat wins; otherwise the slot falls back to the cache.
            if (serverSeatUser != null && serverSeatUser.isValidUser) {
                selfGuests += SameScreenPkGuest(
                    seatOrder = seatOrder,
                    member = toSameScreenMemberFromSeatInfo(serverSeatUser)
                )
                continue
            }

            // The cache is keyed from 0, so seat order 2 reads key 1 and seat order 5 reads key 4;
            // an empty or uid-0 entry leaves the slot out.
            val cacheSeatUser = cacheSeatListInfo[seatOrder - 1]
            if (cacheSeatUser != null && cacheSeatUser.uid > 0L) {
                LogUtil.i(TAG, "buildSelfGuests: seatOrder=$seatOrder fallback from cache uid=${cacheSeatUser.uid}")
                selfGuests += SameScreenPkGuest(
                    seatOrder = seatOrder,
                    member = toSameScreenMemberFromUser(cacheSeatUser)
                )
            }
        }
        return selfGuests
    }

    /**
     * Cached seat users have no static border, so that field is filled with an empty string.
     */
    private fun toSameScreenMemberFromUser(user: SeatUser): SameScreenPkMember {
        return SameScreenPkMember(
            uid = user.uid,
            nick = user.nick,
            nickExt = user.nickExt,
            avatar = user.avatar,
            contribution = user.contribution,
            channelCharm = user.channelCharm,
            interactionValue = user.interactionValue,
            avatarBorder = user.avatarBorder,
            avatarBorderStatic = ""
        )
    }

    /**
     * The server seat score is passed on as the member's contribution.
     */
    private fun toSameScreenMemberFromSeatInfo(seatInfo: SeatUserInfo): SameScreenPkMember {
        return SameScreenPkMember(
            uid = seatInfo.uid,
            nick = seatInfo.nick,
            nickExt = seatInfo.nickExt,
            avatar = seatInfo.avatar,
            contribution = seatInfo.score,
            channelCharm = seatInfo.channelCharm,
            interactionValue = seatInfo.interactionValue,
            avatarBorder = seatInfo.avatarBorder,
            avatarBorderStatic = seatInfo.avatarBorderStatic
        )
    }

    /**
     * Resets the PK state and sends a null snapshot, which listeners receive as the game being
     * gone.
     */
    fun leaveCurrentChannel() {
        LogUtil.i(TAG, "leaveCurrentChannel: clear current state and snapshot")
        selfUserScore = emptyMap()
        rivalUserScore = emptyMap()
        // With stage at -1, the next payload passes the repeat check whatever its stage.
        stage = -1
        pkView?.refreshView()
        removeComponent()
        notifyListeners(null)
    }

    //取消广播订阅
    private fun unRegisterBoardcast() {
        // Removes both subscriptions and marks them empty, so a later onPkStart registers again.
        LogUtil.i(TAG, "unRegisterBoardcast")
        SmartFlyper.instance.removeBroadCast(boardcastSubscription)
        boardcastSubscription = ""
        SmartFlyper.instance.removeBroadCast(toastSubscription)
        toastSubscription = ""
    }

    //注册广播回调，并恢复缓存的查询结果
    fun onPkStart(context: Activity?, parentGroup: ViewGroup?) {
        // Stored before anything else because applyBoardcast, through addComponent, does nothing
        // without an activity and a parent group.
        this.activity = context
        this.parentGroup = parentGroup
        if (context != null && parentGroup != null) {
            LogUtil.i(TAG, "[注册]")
            // The cached query result is applied before subscribing, and cleared so it is applied
            // only once.
            cachedBoardcast?.let {
                LogUtil.i(TAG, "[恢复查询结果]")
                applyBoardcast(it)
                cachedBoardcast = null
            }
            // An empty handle means not registered; a repeated onPkStart keeps the existing
            // subscription.
            if (boardcastSubscription.isEmpty()) {
                boardcastSubscription = registerBoardcast()
            }
            if (toastSubscription.isEmpty()) {
                toastSubscription = registerToastBoardcast()
            }
        }
    }

    //取消注册广播并移除组件
    fun onPkEnd() {
        // Full teardown needs both the activity and the parent group; if only the activity is set,
        // it is just cleared.
        if (activity != null) {
            if (parentGroup != null) {
                LogUtil.i(TAG, "[反注册]")
                unRegisterBoardcast()
                removeComponent(true)
                parentGroup = null
                cachedBoardcast = null
                queryDisposable?.dispose()
                RoundIdHolder.AcrossHallRoundStore.acrossHallRoundId = 0
                pkSceneType = 0
            }
            // Cleared in both cases, so addComponent and removeComponent do nothing until the next
            // onPkStart.
            activity = null
        }
        LogUtil.i(TAG, "onPkEnd: clear current snapshot and notify listeners")
        // Runs even when there was nothing to tear down, so listeners always end with a null
        // snapshot.
        selfUserScore = emptyMap()
        rivalUserScore = emptyMap()
        notifyListeners(null)
    }

    // 添加组件
    fun addComponent(data: AcrossHallGameData? = null) {
        // Without an activity and a parent group there is nowhere to attach the panel, so nothing
        // happens.
        if (activity == null || parentGroup == null) {
            return
        }
        // With null data the target is the cross-hall style.
        val targetSameScreen = data?.isSameScreenScene == true
        // The view is rebuilt when none exists or its class does not match the target style;
        // otherwise the existing view is kept.
        val shouldRecreate = pkView == null ||
                (targetSameScreen && pkView !is SameScreenPkGameView) ||
                (!targetSameScreen && pkView !is AcrossHallGameView)
        if (shouldRecreate) {
            LogUtil.i(
                TAG,
                "${if (pkView == null) "[增加跨厅pk组件]" else "[切换pk组件样式]"} " +
                        "targetSameScreen=$targetSameScreen oldView=${pkView?.javaClass?.simpleName}"
            )
            // The parent holds only this panel, so it is emptied before the new view is added.
            parentGroup?.removeAllViews()
            pkView = if (targetSameScreen) {
                SameScreenPkGameView(parentGroup!!.context)
            } else {
                AcrossHallGameView(parentGroup!!.context)
            }
            
            // The same-screen style pulls the grandparent up by 109 dp through a negative top
            // margin, for example -327 px at density 3; the cross-hall style resets it to 0.
            val parent = parentGroup?.parent as? View
            val lp = parent?.layoutParams as? ViewGroup.MarginLayoutParams
            if (lp != null) {
                lp.topMargin = if (targetSameScreen) (-109 * appDisplayMetrics().density).toInt() else 0
                parent?.layoutParams = lp
            }
            
            // Starts transparent and fades in over 500 ms.
            pkView?.alpha = 0f
            parentGroup?.addView(pkView)
            val animator = ObjectAnimator.ofFloat(pkView, "alpha", 0f, 1f)
            animator.duration = 500
            animator.start()
        }
        // The visibility event is posted once per shown period; removeComponent clears the flag.
        if (!componentShown) {
            componentShown = true
            EventManager.getInstance().post(SameScreenPkVisibilityEvent(true))
        }
        LogUtil.i(
            TAG,
            "addComponent: currentView=${pkView?.javaClass?.simpleName}, sameScreen=$targetSameScreen"
        )
        // The channel layout is pushed down 50 dp for the cross-hall style, for example 150 px at
        // density 3, and not at all for the same-screen style.
        val topMargin = if (targetSameScreen) 0 else (50 * appDisplayMetrics().density).toInt()
        ChannelLayoutController.setTopMargin(topMargin)
    }

    // 移除组件
    fun removeComponent(useAnimation: Boolean = false) {
        // Same precondition as addComponent, and nothing happens when no view is attached.
        if (activity == null || parentGroup == null) {
            return
        }
        if (pkView != null) {
            LogUtil.i(TAG, "[移除跨厅pk组件]")

            val animator = ObjectAnimator.ofFloat(pkView, "alpha", 1f, 0f)
            // As written, passing true gives a zero-length fade and false a 500 ms fade.
            if (useAnimation) {
                animator.duration = 0
            } else {
                animator.duration = 500
            }

            val group = parentGroup
            // The listener receives the parent group and this manager once the fade ends.
            animator.addListener(RemoveComponentListener(group!!, this))
            animator.start()
            // Round id, shown flag and scene type are reset as soon as the fade starts, not when
            // it ends.
            RoundIdHolder.AcrossHallRoundStore.acrossHallRoundId = 0
            componentShown = false
            pkSceneType = 0
            EventManager.getInstance().post(SameScreenPkVisibilityEvent(false))
            ChannelLayoutController.setTopMargin(0)
        }
    }


    //根据聊天视图的显示状态调整顶部边距
    fun onChatViewShow(show: Boolean) {
        // The 50 dp offset applies only while the chat view is hidden and a cross-hall style panel
        // is shown; every other case gives 0.
        val topMarginDp = if (show) {
            0
        } else {
            if (componentShown && pkView !is SameScreenPkGameView) {
                50
            } else {
                0
            }
        }
        ChannelLayoutController.setTopMargin((topMarginDp * appDisplayMetrics().density).toInt())
    }
    
    private fun appDisplayMetrics(): DisplayMetrics {
        // Falls back to system resources when the app context is not available.
        val resources = BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()
        return resources.displayMetrics
    }

    //用户名片信息
    fun showCard(uid: Long) {
        // Needs an attached panel, a FragmentActivity and a uid above 0; otherwise no card opens.
        activity?.let { act ->
            parentGroup?.let { _ ->
                if (act is FragmentActivity && uid > 0L) {
                    ServiceLocator.get(IChannelUserCardApi::class.java)
                        .show(act, act.supportFragmentManager, uid)
                }
            }
        }
    }

    //关闭
    fun dismiss() {
        // Only hides the parent group; the view, subscriptions and state stay as they are.
        parentGroup?.visibility = View.INVISIBLE
    }

    //显示
    fun show() {
        parentGroup?.visibility = View.VISIBLE
    }

    //嘉宾积分
    fun getUserScore(): Map<Long, Long> {
        // Map from guest uid to score, rebuilt on each applied payload.
        return userScore
    }

    fun getSelfUserScore(): Map<Long, Long> {
        return selfUserScore
    }

    fun getRivalUserScore(): Map<Long, Long> {
        return rivalUserScore
    }

    // 组件是否显示的标志
    fun getPkComponentShowState(): Boolean {
        return componentShown
    }

    fun addSameScreenPkListener(listener: SameScreenPkListener) {
        // The same listener instance is added only once.
        if (!listeners.contains(listener)) {
            listeners += listener
        }
        LogUtil.i(TAG, "addSameScreenPkListener: listenerCount=${listeners.size}")
    }

    fun removeSameScreenPkListener(listener: SameScreenPkListener) {
        // Removing a listener that is not registered changes nothing.
        listeners -= listener
        LogUtil.i(TAG, "removeSameScreenPkListener: listenerCount=${listeners.size}")
    }

    /**
     * Stores the snapshot before calling listeners, so a listener that reads
     * getSameScreenPkSnapshot sees the new value.
     */
    private fun notifyListeners(snapshot: SameScreenPkSnapshot?) {
        sameScreenSnapshot = snapshot
        LogUtil.i(
            TAG,
            "notifySameScreenListeners: listenerCount=${listeners.size}, ${SameScreenPkSnapshotSummary.summary(snapshot)}"
        )
        // Iterates over a copy, so a listener may add or remove listeners during the callback
        // without disturbing this loop.
        listeners.toList().forEach {
            it.onSameScreenPkChanged(snapshot)
        }
    }

    fun getSameScreenPkSnapshot(): SameScreenPkSnapshot? = sameScreenSnapshot

    //同屏PK主播音频设置：带上当前子频道和轮次id发给服务端
    fun updateSameScreenPkHostAudioSetting(hostUid: Long, guestUid: Long, guestMicStatus: Int, hostMicStatus: Int, audioSetting: PkHostAudioSetting) {
        // The sub channel id and round id are read before launching, so the request uses the
        // values current at call time; the uids and mic states are only logged.
        val ssid = ServiceLocator.get(RoomInfoProvider::class.java).roomSubSid
        val roundId = RoundIdHolder.AcrossHallRoundStore.acrossHallRoundId
        scope.launch {
            val response = SameScreenPkAudioSettingRepository().updateRoundSetting(ssid, roundId, audioSetting.code, audioSetting.value)
            LogUtil.i(
                TAG,
                "updateSameScreenPkHostAudioSetting: hostUid=$hostUid guestUid=$guestUid hostMicStatus=$hostMicStatus guestMicStatus=$guestMicStatus " +
                        "code=${audioSetting.code} value=${audioSetting.value} roundId=$roundId ssid=$ssid response=$response"
            )
        }
    }

    /**
     * Records a named event in the PK loading sampling statistics.
     */
    private fun uploadStatisticData(eventName: String) {
        StatisticMonitorService.get(RoomPKLoadedSampling::class.java).addEvent(eventName)
    }
}
