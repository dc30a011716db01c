// Stand-in for the host's call tracer: logs a tag and its arguments. Kotlin callers hand in one
// array, Java callers varargs; both print the same.
package com.baidu.yy.mobile.pandora.base;

import android.util.Log;

import java.util.Arrays;

public final class LogInjectManager {

    private LogInjectManager() {
    }

    public static void info(String tag, Object... args) {
        Object[] values = args.length == 1 && args[0] instanceof Object[] ? (Object[]) args[0] : args;
        Log.v(tag, Arrays.deepToString(values));
    }
}
