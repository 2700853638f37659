package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

// Times SafeDK-monitored calls: a measure opens under a key and is logged when the same key closes.
public class StartTimeStats {

    private static final StartTimeStats instance = new StartTimeStats();

    // Open measures by key: the SDK they belong to and when they started.
    private final Map<String, String> sdks = new HashMap<>();
    /**
     * Keyed like sdks; both maps change together under the instance lock.
     */
    private final Map<String, Long> starts = new HashMap<>();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public synchronized void startMeasure(String sdk, String key) {
        sdks.put(key, sdk);
        // Starting a key that is still open restarts it, and the earlier start is lost.
        starts.put(key, System.nanoTime());
    }

    // A key that was never started, because its SDK was off, is ignored.
    public synchronized void stopMeasure(String key) {
        Long start = starts.remove(key);
        if (start == null) {
            return;
        }
        // nanoTime is monotonic, so clock changes do not skew the result; 2,500,000 ns is logged
        // as 2 ms.
        long millis = (System.nanoTime() - start) / 1000000L;
        Logger.d("StartTimeStats|" + sdks.remove(key) + " " + key + " took " + millis + " ms");
    }
}
