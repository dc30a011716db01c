/*
 * Caches the live type of one same-screen PK host. resolveLiveType keeps the first accepted
 * callback type for the current host uid until clear runs or a different host arrives.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

public final class SameScreenPkHostLiveTypeCache {

    private long hostUid;

    private int liveType;

    public final void clear() {
        LogInjectManager.info("Inject_SameScreenPkHostLiveTypeCache", "clear");
        this.hostUid = 0L;
        this.liveType = 0;
    }

    public final int resolveLiveType(long hostUid, Integer callbackLiveType) {
        LogInjectManager.info("Inject_SameScreenPkHostLiveTypeCache", "resolve", hostUid, callbackLiveType);
        // A non-positive uid wipes the cache, so the call returns 0.
        if (hostUid <= 0L) {
            clear();
            return this.liveType;
        }

        // A new host drops the old type, so a type never carries over from one host to another.
        if (hostUid != this.hostUid) {
            this.hostUid = hostUid;
            this.liveType = 0;
        }

        // Once a nonzero type is stored, later callbacks are ignored. For example, callbacks of 2
        // and then 1 for host 5 both return 2.
        if (this.liveType == 0) {
            // 只接受 1 或 2 的直播类型，其余视为未知
            boolean acceptedSnapshotType = callbackLiveType != null
                    && (callbackLiveType == 1 || callbackLiveType == 2);
            this.liveType = acceptedSnapshotType ? callbackLiveType : 0;
        }
        return this.liveType;
    }
}
