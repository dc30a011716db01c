/*
 * Checks how the cache resolves a host's live type. An unknown type (7) gives 0 and is not kept,
 * and the first known type stays. A uid of 0 or a null type gives 0.
 */
package com.yy.mobile.plugin.dreamerpk

import com.yy.mobile.plugin.dreamerpk.acrosshall.SameScreenPkHostLiveTypeCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SameScreenPkHostLiveTypeCacheTest {

    @Test
    fun keepsTheFirstKnownTypeOfEachHost() {
        val cache = SameScreenPkHostLiveTypeCache()
        assertEquals(0, cache.resolveLiveType(5, 7))
        assertEquals(2, cache.resolveLiveType(5, 2))
        assertEquals(2, cache.resolveLiveType(5, 1))
        assertEquals(1, cache.resolveLiveType(6, 1))
        assertEquals(0, cache.resolveLiveType(0, 2))
        assertEquals(0, cache.resolveLiveType(6, null))
    }
}
