/*
 * Turns Android connectivity events into signals on one ChangeSender, which callers observe
 * through getStatusNotifier. On API 28 and above it registers a process-wide default-network
 * callback whose onAvailable and onLost both push a marker value. Below API 28 it registers a
 * CONNECTIVITY_ACTION broadcast receiver that pushes the same value from onReceive, behind
 * SafeDK's enable check and timing. Every signal carries Whatever.INSTANCE, so listeners learn
 * only that connectivity changed, not which state it is in now.
 */
package com.smaato.sdk.core.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.SmaatoSOMASDKNetworkBridge;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.core.util.notifier.ChangeSender;
import com.smaato.sdk.core.util.notifier.ChangeSenderUtils;

/**
 * A class which provides a {@link ChangeNotifier} which triggers when network status changes between CONNECTED and NOT_CONNECTED
 */
public class ConnectionStatusWatcher {

    /**
     * Created by the debounce factory with Whatever.INSTANCE and 500L. Both the callback and the
     * receiver write to this one sink, and callers see it only as a ChangeNotifier.
     */
    private final ChangeSender<Whatever> statusSender;
    /**
     * Static, so every watcher in the process shares it. It is assigned only in
     * registerDefaultCallback, and the constructor tests it for null before registering on API
     * 28+.
     */
    private static SomaNetworkCallback networkCallback;

    ConnectionStatusWatcher(Logger logger, Application application) {
        // Assigned before the branches below because registerDefaultCallback and the receiver
        // constructor both capture this sender.
        this.statusSender = ChangeSenderUtils.createDebounceChangeSender(Whatever.INSTANCE, 500L);

        Objects.requireNonNull(application, "Parameter application cannot be null for ConnectionStatusWatcher::new");
        Objects.requireNonNull(logger, "Parameter logger cannot be null for ConnectionStatusWatcher::new");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Once any watcher has stored the callback, later watchers on API 28+ register
            // nothing, and their own sender gets no callback events.
            if (networkCallback == null) {
                // getSystemService(Class) can return null, so the lookup result is handed to
                // Objects.onNotNull with registerDefaultCallback as the action.
                Objects.onNotNull(application.getSystemService(ConnectivityManager.class), this::registerDefaultCallback);
            }
        } else {
            // Below API 28, each watcher registers its own receiver on the application, so the
            // broadcasts feed this instance's sender.
            application.registerReceiver(new ConnectionBroadcastReceiver(statusSender),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void registerDefaultCallback(ConnectivityManager cm) {
        // The static field is set before registering, which is what makes the constructor's null
        // check skip registration in later watchers.
        networkCallback = new SomaNetworkCallback(statusSender);
        SmaatoSOMASDKNetworkBridge.connectivityManagerRegisterDefaultNetworkCallback(cm, networkCallback);
    }

    public ChangeNotifier<Whatever> getStatusNotifier() {
        return statusSender;
    }

    private static final class SomaNetworkCallback extends ConnectivityManager.NetworkCallback {
        private final ChangeSender<Whatever> sender;

        SomaNetworkCallback (ChangeSender<Whatever> changeSender) {
            this.sender = Objects.requireNonNull(changeSender,
                    "Parameter changeSender cannot be null for SomaNetworkCallback::new");
        }

        @Override
        public final void onAvailable(Network network) {
            // A gained network and a lost one send the identical value, so a listener cannot tell
            // the two events apart from the value alone.
            sender.newValue(Whatever.INSTANCE);
        }

        @Override
        public final void onLost(Network network) {
            sender.newValue(Whatever.INSTANCE);
        }
    }

    private static final class ConnectionBroadcastReceiver extends BroadcastReceiver {

        private ChangeSender<Whatever> sender;

        private ConnectionBroadcastReceiver(ChangeSender<Whatever> changeSender) {
            // startConstructorMeasure runs as an argument, before the delegated constructor body,
            // and stopMeasure runs after that body returns. The measured span therefore covers the
            // whole construction.
            this(changeSender, startConstructorMeasure());
            StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;-><init>(Lcom/smaato/sdk/core/util/notifier/ChangeSender;)V");
        }

        // The sender is only kept while the SafeDK-monitored SDK is enabled
        private ConnectionBroadcastReceiver(ChangeSender<Whatever> changeSender, boolean sdkEnabled) {
            super();
            if (sdkEnabled) {
                this.sender = Objects.requireNonNull(changeSender,
                        "Parameter changeSender cannot be null for ConnectionBroadcastReceiver::new");
            }
        }

        // Logs the construction for SafeDK and starts its measurement; returns false if the SDK is disabled
        private static boolean startConstructorMeasure() {
            com.safedk.android.utils.Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;-><init>(Lcom/smaato/sdk/core/util/notifier/ChangeSender;)V");
            com.safedk.android.utils.Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;-><init>(Lcom/smaato/sdk/core/util/notifier/ChangeSender;)V");
            return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;-><init>(Lcom/smaato/sdk/core/util/notifier/ChangeSender;)V");
        }

        /**
         * Does the real work with no gate or timing. onReceive calls it only after the enable
         * check passes, which matches the case where the constructor stored the sender.
         */
        public void onReceiveUnmeasured(Context context, Intent intent) {
            sender.newValue(Whatever.INSTANCE);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            com.safedk.android.utils.Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            onReceiveUnmeasured(context, intent);
            instance.stopMeasure("Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        }
    }
}
