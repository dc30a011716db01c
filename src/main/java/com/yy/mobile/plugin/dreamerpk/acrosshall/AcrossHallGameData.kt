/*
 * Holds one snapshot of a cross-hall PK round for display. It covers a left and a right side, each
 * with a channel, sid, family and score, plus top-three avatars, gold and uids. It also carries
 * the mode, countdown, result and ending animations. Fields are plain mutable vars with empty or
 * zero defaults, and the list fields stay null until set. The summary extension gives a short log
 * line and adds the current round id from AcrossHallRoundStore, which this class does not hold.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall

import androidx.annotation.Keep

import app.pk.state.RoundIdHolder.AcrossHallRoundStore

import com.yy.mobile.plugin.dreamerpk.acrosshall.core.EndingSvga
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.GuestRank
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.GuestScore

@Keep
class AcrossHallGameData {

    var state = 0
    /**
     * 玩法类型，取自广播的 pkMode：2 为同屏PK
     */
    var sceneType = 0
    /**
     * 自定义PK图标，空则用默认图标
     */
    var pkIcon: String = ""
    /**
     * Example: sceneType 2 gives true, while the default 0 or any other value gives false.
     */
    val isSameScreenScene: Boolean
        get() = sceneType == 2
    var countTime = 10
    /**
     * 左边分数
     */
    var leftScore: Long = 0
    /**
     * 右边分数
     */
    var rightScore: Long = 0

    /**
     * 1 main player win 2 main player draw 3 main player lose
     */
    var win = 0

    /**
     * 标语
     */
    var slogen: String = ""
    /**
     * 频道名称
     */
    var leftChannelName: String = ""
    var rightChannelName: String = ""

    /**
     * sid
     */
    var leftSid: String = ""
    /**
     * 左侧公会名称
     */
    var leftFamilyName: String = ""
    /**
     * 左侧公会id
     */
    var leftFamilyId: String = ""
    /**
     * sid
     */
    var rightSid: String = ""
    /**
     * 右侧公会id
     */
    var rightFamilyId: String = ""
    /**
     * 右侧公会名称
     */
    var rightFamilyName: String = ""
    /**
     * 左侧1，2，3
     */
    var leftNo1Url: String = ""
    var leftNo2Url: String = ""
    var leftNo3Url: String = ""
    /**
     * 右侧 1，2，3
     */
    var rightNo1Url: String = ""
    var rightNo2Url: String = ""
    var rightNo3Url: String = ""

    /**
     * 左侧 1 2 3 金币分数
     */
    var leftNo1Gold: Long = 0
    var leftNo2Gold: Long = 0
    var leftNo3Gold: Long = 0
    /**
     * 右侧1，2，3 金币分数
     */
    var rightNo1Gold: Long = 0
    var rightNo2Gold: Long = 0
    var rightNo3Gold: Long = 0

    /**
     * 左侧公会 top3 uid
     */
    var leftNo1Uid: Long = 0
    var leftNo2Uid: Long = 0
    var leftNo3Uid: Long = 0
    /**
     * 右侧公会 top3 uid
     */
    var rightNo1Uid: Long = 0
    var rightNo2Uid: Long = 0
    var rightNo3Uid: Long = 0
    /**
     * 跨厅PK模式
     */
    var crossBizPk = 0
    /**
     * 主公会 贡献值
     */
    var leftGuestRank: List<GuestRank>? = null// 贡献值
    /**
     * 嘉宾公会 贡献值
     */
    var rightGuestRank: List<GuestRank>? = null// 贡献值

    /**
     * Prints most fields but not sceneType, pkIcon, crossBizPk or the family names; summary covers
     * sceneType.
     */
    override fun toString(): String {
        return "AcrossHallGameData(state=$state, countTime=$countTime, leftScore=$leftScore, rightScore=$rightScore, win=$win, slogen='$slogen', leftChannelName='$leftChannelName', rightChannelName='$rightChannelName', leftSid='$leftSid', leftFamilyId='$leftFamilyId', rightSid='$rightSid', rightFamilyId='$rightFamilyId', leftNo1Url='$leftNo1Url', leftNo2Url='$leftNo2Url', leftNo3Url='$leftNo3Url', rightNo1Url='$rightNo1Url', rightNo2Url='$rightNo2Url', rightNo3Url='$rightNo3Url', leftNo1Gold=$leftNo1Gold, leftNo2Gold=$leftNo2Gold, leftNo3Gold=$leftNo3Gold, rightNo1Gold=$rightNo1Gold, rightNo2Gold=$rightNo2Gold, rightNo3Gold=$rightNo3Gold, leftNo1Uid=$leftNo1Uid, leftNo2Uid=$leftNo2Uid, leftNo3Uid=$leftNo3Uid, rightNo1Uid=$rightNo1Uid, rightNo2Uid=$rightNo2Uid, rightNo3Uid=$rightNo3Uid, leftGuestRank=$leftGuestRank, rightGuestRank=$rightGuestRank, guestScore=$guestScore, endingSvga=$endingSvga)"
    }

    /**
     * 嘉宾分数
     */
    var guestScore: List<GuestScore>? = null

    /**
     *  结束的svga url
     */
    var endingSvga: List<EndingSvga>? = null


    /**
     * Compare win against these instead of raw numbers; the default win of 0 matches none of them.
     */
    companion object {
        /**
         * 胜利
         */
        const val RESULT_WIN = 1
        /**
         * 平局
         */
        const val RESULT_DRAW = 2
        /**
         * 失败
         */
        const val RESULT_LOSE = 3
    }
}

/**
 * Reads the round id from AcrossHallRoundStore at call time, so two calls on the same data can log
 * different ids if the store changes between them.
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
