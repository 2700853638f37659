/*
 * Checked exception that wraps another exception, with SafeDK timing around its construction. When
 * SafeDK reports the com.smaato SDK as disabled, it uses a fixed message instead.
 */
package com.smaato.sdk.core.network.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class NetworkNotAvailableException extends Exception {
    public NetworkNotAvailableException(Exception e) {
        // Timing starts while this call's arguments are evaluated and stops only after the
        // delegated constructor returns.
        this(e, startConstructorMeasure());
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/network/exception/NetworkNotAvailableException;-><init>(Ljava/lang/Exception;)V");
    }

    // Wraps the cause only while the SafeDK-monitored SDK is enabled
    private NetworkNotAvailableException(Exception e, boolean sdkEnabled) {
        // When enabled, the message is the cause's toString: an IOException("timeout") gives
        // "java.io.IOException: timeout", and a null cause gives a null message. When disabled, no
        // cause is attached and getCause returns null.
        super(sdkEnabled ? (e == null ? null : e.toString()) : "SafeDK: SDK com.smaato has been disabled");
        if (sdkEnabled) {
            initCause(e);
        }
    }

    // Logs the construction for SafeDK and starts its measurement; returns false if the SDK is disabled
    private static boolean startConstructorMeasure() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/exception/NetworkNotAvailableException;-><init>(Ljava/lang/Exception;)V");
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/exception/NetworkNotAvailableException;-><init>(Ljava/lang/Exception;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/network/exception/NetworkNotAvailableException;-><init>(Ljava/lang/Exception;)V");
    }
}
