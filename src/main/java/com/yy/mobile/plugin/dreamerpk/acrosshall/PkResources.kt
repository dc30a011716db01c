/*
 * Keeps the PK animation and image resources as compile-time constants, read by the PK views and
 * checked by the tests.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall

/**
 * PK用到的SVGA动画和图片地址
 */
object PkResources {

    object PkResourceUrls {
        const val pkWinSvga = "https://cdn.example/mobile/pk_bar_status_win.svga"
        const val pkDogfallSvga = "https://cdn.example/mobile/pk_bar_status_dogfall.svga"
        /**
         * The status animation the across-hall bar shows when this room's score is lower, as the
         * panel test checks with 900 against 1200.
         */
        const val pkFailSvga = "https://cdn.example/mobile/pk_bar_status_fail.svga"
        const val pkCountdownSvga = "https://cdn.example/mobile/across_hall_pk_countdown.svga"
        /**
         * Played by SameScreenCountdownWindow, which may start it part way through.
         */
        const val pkSameScreenCountdownSvga = "https://cdn.example/mobile/same_screen_pk_countdown.svga"
        const val pkSamescreenMiddleSvga = "https://cdn.example/mobile/same_screen_pk_middle.svga"
        const val ACROSS_HALL_COUNT_DOWN_BG = "https://cdn.example/mobile/across_hall_count_down_bg.png"
        const val PK_CARD_BG_NEW = "https://cdn.example/mobile/pk_card_bg_new.png"
        const val PK_CARD_BG_NEW2 = "https://cdn.example/mobile/pk_card_bg_new2.png"
    }
}
