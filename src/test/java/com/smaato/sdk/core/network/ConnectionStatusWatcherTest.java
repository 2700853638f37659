/*
 * Checks that the watcher's status notifier reports network changes once per burst. On the current
 * API level, changes arrive through the default-network callback that the watcher registers. Below
 * API 28 they arrive through the connectivity broadcast, which stops reaching listeners once
 * com.smaato is off.
 */
package com.smaato.sdk.core.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;

import com.safedk.android.internal.Switches;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Whatever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStatusWatcherTest {

    @Test
    public void networkChangesReachListenersOncePerBurst() {
        Switches.set("disabled");
        Application app = RuntimeEnvironment.getApplication();
        List<Whatever> heard = new ArrayList<>();
        new ConnectionStatusWatcher(new Logger(), app).getStatusNotifier().addListener(heard::add);
        ConnectivityManager.NetworkCallback callback =
                shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().iterator().next();
        callback.onAvailable(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // onLost comes 300 ms after onAvailable and restarts the wait, so the two changes count as
        // one.
        callback.onLost(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, heard.size());
        // The value arrives exactly 500 ms after onLost, at 800 ms in all, and it is
        // Whatever.INSTANCE, since a change carries no data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(Whatever.INSTANCE), heard);

        // Below API 28 the connectivity broadcast reaches the listeners, unless com.smaato is off.
        heard.clear();
        // The lowered level only lasts for construction, so the watcher picks the broadcast path;
        // finally sets the level back even if construction throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            new ConnectionStatusWatcher(new Logger(), app).getStatusNotifier().addListener(heard::add);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of(Whatever.INSTANCE), heard);
        Switches.set("disabled", "com.smaato");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The broadcast sent while off adds nothing, so the list keeps the one value heard before.
        assertEquals(1, heard.size());
    }
}
