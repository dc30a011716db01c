/*
 * Stands in for the host app around the PK plug-in. It resets the Darts, server, SmartFlyper and
 * config fakes, serves four host services through one Darts factory, and builds an activity whose
 * content is parent holding container, where the plug-in adds its panel. Tests call start, push
 * and tick, and end runs in tearDown. Main-thread work runs only when idle or tick moves
 * Robolectric's main looper, and Rx computation timers fire only on clockScheduler.
 */
package com.yy.mobile.plugin.dreamerpk

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import channelevents.DreamerJoinChannelSuccessEvent
import com.example.configcenter.ConfigServer
import com.google.gson.Gson
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.core.user.bean.ZyUserInfo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.YypServer
import com.yy.mobile.EventManager
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.pk.SameScreenPkListener
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import leaveevents.DreamerLeaveCurrentChannelEvent
import locator.ServiceLocator
import pk.velledor.PkSceneComponent
import pkcore.SeltaLixCore
import roominfo.RoomInfoProvider
import samescreen.SameScreenPkSnapshot
import user.UserInfoService
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * The host's part, for the tests and the example: its services handed in through Darts, a room
 * screen whose parent has margin layout params, and the PK server's answers and broadcasts.
 */
class PkHost(val sid: Long = 1001L, val ssid: Long = 2001L) {

    /**
     * The seat list the plug-in reads through SeltaLixCore; callers fill it by seat index.
     */
    val seats = ConcurrentHashMap<Int, SeatUser>()
    /**
     * User infos looked up by uid; a missing uid gives null.
     */
    val users = HashMap<Long, ZyUserInfo>()
    /**
     * Uids for which a user card was requested, in request order.
     */
    val shownCards = mutableListOf<Long>()
    /**
     * Every snapshot handed to the listener, including null when the PK ends.
     */
    val snapshots = mutableListOf<SameScreenPkSnapshot?>()
    val activity: FragmentActivity
    /**
     * Set as the activity content with MarginLayoutParams, so top margin changes have layout
     * params to write to.
     */
    val parent = FrameLayout(RuntimeEnvironment.getApplication())
    val container = FrameLayout(RuntimeEnvironment.getApplication())
    /** Countdowns and time-outs run on this clock, moved on by [tick]. */
    val clockScheduler = TestScheduler()

    private val listener = object : SameScreenPkListener {
        override fun onSameScreenPkChanged(snapshot: SameScreenPkSnapshot?) {
            snapshots += snapshot
        }
    }

    /**
     * Looked up by exact class; for any other class the factory returns null.
     */
    private val services = mapOf<Class<*>, Any>(
        RoomInfoProvider::class.java to object : RoomInfoProvider {
            // The getters read sid and ssid on each call, so a host built with 0 and 0 reports no
            // room.
            override val roomTopSid get() = sid
            override val roomSubSid get() = ssid
        },
        SeltaLixCore::class.java to object : SeltaLixCore {
            override fun getCacheSeatListInfo() = seats
        },
        UserInfoService::class.java to object : UserInfoService {
            override fun getCacheUserInfo(uid: Long) = users[uid]
        },
        IChannelUserCardApi::class.java to object : IChannelUserCardApi {
            override fun show(activity: android.app.Activity, fragmentManager: FragmentManager, uid: Long) {
                shownCards += uid
            }
        }
    )

    init {
        // The resets run first, so an earlier host's registrations are gone before this one adds
        // its own.
        DartsApi.reset()
        SmartFlyper.instance.reset()
        YypServer.reset()
        ConfigServer.reset()
        BasicConfig.getInstance().appContext = RuntimeEnvironment.getApplication()
        // Timers on Rx computation use clockScheduler and fire only when tick advances it; IO work
        // runs inline on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler { clockScheduler }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // PkSceneComponent is not in the services map, so component resolves only after
        // initialize.
        DartsApi.init(arrayOf(DartsFactory { cls -> services[cls] }))
        // setup() brings the activity to resumed, so the plug-in gets a live activity and fragment
        // manager.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        parent.addView(container)
        activity.setContentView(parent, ViewGroup.MarginLayoutParams(-1, -1))
    }

    fun <T : android.view.View> view(id: Int): T = container.findViewById(id)

    fun text(id: Int): String = view<android.widget.TextView>(id).text.toString()

    /**
     * Looked up on every read, so it follows whatever Darts serves at that moment.
     */
    val component: PkSceneComponent get() = ServiceLocator.get(PkSceneComponent::class.java)

    /** What the host does on entering a room: initialize the plug-in, join, start the PK entry. */
    fun start(query: Map<String, Any?>? = null) {
        initialize()
        // The answer must be registered before join, because joining sends the room query.
        query?.let { answerQuery(it) }
        join()
        mainEntry("PK_START")
    }

    fun initialize() {
        PluginEntryPoint.INSTANCE.initialize(object : IPluginManager {})
        // The listener is added right after initialization, so every snapshot from then on is
        // recorded.
        component.addSameScreenPkListener(listener)
    }

    fun join() {
        EventManager.getDefault().post(DreamerJoinChannelSuccessEvent())
        // idle() with no argument runs main-looper work already due without moving time forward.
        idle()
    }

    fun mainEntry(action: String?) {
        PluginEntryPoint.INSTANCE.mainEntry(Intent(action), activity, container)
        idle()
    }

    /** Leaves the room and ends the PK, so no state passes to the next test. */
    fun end() {
        // Leave first, then PK_END, then a second of looper time for delayed removal, all before
        // the Rx hooks are reset.
        EventManager.getDefault().post(DreamerLeaveCurrentChannelEvent())
        mainEntry("PK_END")
        component.removeSameScreenPkListener(listener)
        idle(1000)
        // Resetting the Rx hooks last keeps the next test from inheriting this clockScheduler.
        RxJavaPlugins.reset()
    }

    fun answerQuery(info: Map<String, Any?>?) {
        // Wraps info in a reply whose own result is 0 with msg ok.
        val answer = gson.toJson(mapOf("result" to mapOf("result" to 0, "msg" to "ok"), "info" to info))
        // Registers the handler that answers the room query.
        YypServer.answer(6588, 101) { answer }
    }

    fun push(info: Map<String, Any?>) {
        // Sends the map as a JSON broadcast, then runs the main looper so it is applied before the
        // caller checks anything.
        YypServer.push(6588, 100, gson.toJson(info))
        idle()
    }

    /** Moves countdowns on by the given seconds, one second at a time. */
    fun tick(seconds: Long = 0) {
        // triggerActions runs tasks already due at the current virtual time; tick() with no
        // argument does only that.
        clockScheduler.triggerActions()
        idle()
        repeat(seconds.toInt()) {
            // Each step moves the Rx clock one second and then gives the looper one second, so
            // per-second updates are seen one by one; tick(3) moves both clocks 3 seconds.
            clockScheduler.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS)
            idle(1000)
        }
    }

    fun idle(ms: Long = 0) {
        // Robolectric's paused looper runs queued tasks only here, up to ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Runs the main looper until the condition holds (work from Rx and Glide threads lands there). */
    fun waitFor(condition: () -> Boolean): Boolean {
        // Up to 200 rounds of 10 ms looper time plus 10 ms real sleep, about 4 s in all, before it
        // gives up and returns false.
        repeat(200) {
            idle(10)
            if (condition()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** One PK broadcast for this room (players[0]) against a rival room (players[1]). */
    fun info(stage: Int, pkMode: Int = 1, countTime: Int = 30, left: Long = 0, right: Long = 0, win: Int = 0): MutableMap<String, Any?> =
        mutableMapOf(
            "players" to mutableListOf(player(sid, ssid, "本厅", left, win), player(3003, 4004, "对手厅", right, 4 - win)),
            "slogon" to "加油", "stage" to stage, "stageTimeLeft" to countTime, "timeLeft" to countTime,
            "timestamp" to clock.incrementAndGet().toString(), "roundId" to "77", "guestScore" to listOf<Any>(),
            "endingSvga" to listOf<Any>(), "crossBizPk" to 0, "matchId" to 9, "openPkPublicScreen" to 1, "status" to 1,
            "pkMode" to pkMode, "pkIcon" to ""
        )

    /**
     * Returns the live player map at index in info, so edits such as a changed ssid go into the
     * next push; index 0 is this room and 1 the rival.
     */
    @Suppress("UNCHECKED_CAST")
    fun player(info: Map<String, Any?>, index: Int) = (info["players"] as List<MutableMap<String, Any?>>)[index]

    /**
     * anchorUid is sid + 1 and familyName is 家族 followed by sid, e.g. 家族1001, which the panel test
     * reads.
     */
    private fun player(sid: Long, ssid: Long, name: String, score: Long, result: Int) = mutableMapOf<String, Any?>(
        "anchorUid" to (sid + 1).toString(), "bossRank" to listOf<Any>(), "roomName" to name, "familyId" to "f$sid",
        "familyName" to "家族$sid", "guestRank" to listOf<Any>(), "pkScore" to score.toString(), "sid" to sid.toString(),
        "ssid" to ssid.toString(), "asid" to "$sid", "result" to result, "channelName" to name, "roomId" to sid,
        "bizType" to 1, "channelAvatar" to "", "seats" to listOf<Any>(), "pkHatMap" to mapOf<String, String>(),
        "liveType" to 1, "guestScore" to listOf<Any>()
    )

    companion object {
        val gson = Gson()
        // Seeded from the wall clock and incremented for each info, so timestamps keep growing
        // across tests and hosts in one process.
        private val clock = AtomicLong(System.currentTimeMillis())
    }
}
