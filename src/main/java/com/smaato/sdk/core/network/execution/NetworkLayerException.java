/*
 * Checked exception that pairs a NetworkClient.Error with the exception that caused it, exposed as
 * an SdkComponentException through getErrorType and getReason. getErrorType, getReason, equals and
 * hashCode first ask DexBridge whether the com.smaato SDK is enabled. If it is, each one times a
 * call to its Unmeasured twin through StartTimeStats; if not, it returns a placeholder instead of
 * field data. The Unmeasured methods hold the actual logic and can be called directly, without the
 * gate or timing.
 */
package com.smaato.sdk.core.network.execution;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.SdkComponentException;

public final class NetworkLayerException extends Exception implements SdkComponentException{

    /**
     * Both fields stay null when the object is built while the SDK is disabled, since only the
     * enabled branch of the constructor sets them.
     */
    private NetworkClient.Error errorType;
    private Exception reason;

    public NetworkLayerException(NetworkClient.Error errorType, Exception reason) {
        this(errorType, reason, startConstructorMeasure());
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/network/execution/NetworkLayerException;-><init>(Lcom/smaato/sdk/core/network/NetworkClient$Error;Ljava/lang/Exception;)V");
    }

    // Fields are only set while the SafeDK-monitored SDK is enabled
    private NetworkLayerException(NetworkClient.Error errorType, Exception reason, boolean sdkEnabled) {
        // The message comes from the reason's toString, so an IOException("timeout") reason yields
        // "java.io.IOException: timeout".
        super(sdkEnabled ? (reason == null ? null : reason.toString()) : "SafeDK: SDK com.smaato has been disabled");
        if (sdkEnabled) {
            // initCause runs before the checks below, so a null reason is first set as the cause
            // and then passed to requireNonNull. errorType is checked before reason.
            initCause(reason);
            this.errorType = Objects.requireNonNull(errorType);
            this.reason = Objects.requireNonNull(reason);
        }
    }

    // Logs the construction for SafeDK and starts its measurement; returns false if the SDK is disabled
    private static boolean startConstructorMeasure() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/execution/NetworkLayerException;-><init>(Lcom/smaato/sdk/core/network/NetworkClient$Error;Ljava/lang/Exception;)V");
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/execution/NetworkLayerException;-><init>(Lcom/smaato/sdk/core/network/NetworkClient$Error;Ljava/lang/Exception;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/network/execution/NetworkLayerException;-><init>(Lcom/smaato/sdk/core/network/NetworkClient$Error;Ljava/lang/Exception;)V");
    }

    /**
     * Returns the field as is, with no enable check, so it yields null on an instance built while
     * the SDK was disabled.
     */
    public NetworkClient.Error getErrorTypeUnmeasured() {
        return errorType;
    }

    @Override
    public final NetworkClient.Error getErrorType() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->getErrorType()Lcom/smaato/sdk/core/network/NetworkClient$Error;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // The disabled path never reads the field; it returns whatever
            // DexBridge.generateEmptyObject builds for the Error type.
            return (NetworkClient.Error) DexBridge.generateEmptyObject("Lcom/smaato/sdk/core/network/NetworkClient$Error;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->getErrorType()Lcom/smaato/sdk/core/network/NetworkClient$Error;");
        NetworkClient.Error result = getErrorTypeUnmeasured();
        instance.stopMeasure("Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->getErrorType()Lcom/smaato/sdk/core/network/NetworkClient$Error;");
        return result;
    }

    public Exception getReasonUnmeasured() {
        return reason;
    }

    @Override
    public final Exception getReason() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->getReason()Ljava/lang/Exception;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // Same placeholder approach as getErrorType, built for the Exception type.
            return (Exception) DexBridge.generateEmptyObject("Ljava/lang/Exception;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->getReason()Ljava/lang/Exception;");
        Exception result = getReasonUnmeasured();
        instance.stopMeasure("Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->getReason()Ljava/lang/Exception;");
        return result;
    }

    public boolean equalsUnmeasured(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final NetworkLayerException that = (NetworkLayerException) o;
        // Error types are compared by identity and reasons with Objects.equals, so plain Exception
        // reasons match only when they are the same instance. Two wrappers of one IOException with
        // the same error type are equal; two wrappers of separate but identical IOExceptions are
        // not.
        return errorType == that.errorType && Objects.equals(reason, that.reason);
    }

    @Override
    public final boolean equals(final Object o) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->equals(Ljava/lang/Object;)Z");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // While disabled, this reports false even for the same instance, and hashCode below
            // returns 0.
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->equals(Ljava/lang/Object;)Z");
        boolean result = equalsUnmeasured(o);
        instance.stopMeasure("Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->equals(Ljava/lang/Object;)Z");
        return result;
    }

    public int hashCodeUnmeasured() {
        // Hashes the same two fields that equalsUnmeasured compares, so equal instances get equal
        // hash codes.
        return Objects.hash(errorType, reason);
    }

    @Override
    public final int hashCode() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->hashCode()I");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->hashCode()I");
        int result = hashCodeUnmeasured();
        instance.stopMeasure("Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->hashCode()I");
        return result;
    }

    public String toStringUnmeasured() {
        // Produces text such as "NetworkLayerException { errorType = X, reason = Y }" from each
        // field's own toString, with "null" for an unset field.
        return "NetworkLayerException { " +
                "errorType = " + errorType +
                ", reason = " + reason +
                " }";
    }

    @Override
    public final String toString() {
        // This is the only override here without the enable check; it always times the call, so an
        // instance built while disabled prints both fields as null.
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->toString()Ljava/lang/String;");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->toString()Ljava/lang/String;");
        String result = toStringUnmeasured();
        instance.stopMeasure("Lcom/smaato/sdk/core/network/execution/NetworkLayerException;->toString()Ljava/lang/String;");
        return result;
    }
}
