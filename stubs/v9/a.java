// Stand-in for the host's start-up timing marks: d.j(tag) opens a mark, d.l(tag) closes it and logs the time taken.
package v9;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class a {

    public static final a d = new a();

    private final Map<String, Long> starts = new ConcurrentHashMap<>();

    public void j(String tag) {
        starts.put(tag, SystemClock.elapsedRealtime());
    }

    public void l(String tag) {
        Long start = starts.remove(tag);
        if (start != null) {
            Log.i("StartupTiming", tag + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
