/*
 * Wraps an ad-loading failure in a checked exception that pairs an AdLoader.Error value with the
 * underlying Exception, and exposes both through SdkComponentException and through typed
 * accessors. Every public method except toString first asks DexBridge whether the com.smaato SDK
 * is enabled. If it is, the method runs its plain *Unmeasured counterpart between StartTimeStats
 * startMeasure and stopMeasure calls, keyed by a method-signature string; if not, it returns a
 * placeholder value. Construction runs through three chained constructors so that logging and
 * timing can start before the superclass constructor runs.
 */
package com.smaato.sdk.core.ad;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.SdkComponentException;

/**
 * Both fields stay null when an instance is built while the SDK is disabled, so the *Unmeasured
 * methods can then see nulls.
 */
public final class AdLoaderException extends Exception implements SdkComponentException {

    private AdLoader.Error errorType;
    private Exception reason;

    /**
     * Java lets a constructor run nothing before its delegating call, so logInitAndGetStats is
     * evaluated as an argument to this(...). The stopMeasure below closes the timing opened in
     * startInitMeasure, after the fields are set.
     */
    public AdLoaderException(AdLoader.Error errorType, Exception reason) {
        this(errorType, reason, logInitAndGetStats());
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;-><init>(Lcom/smaato/sdk/core/ad/AdLoader$Error;Ljava/lang/Exception;)V");
    }

    /**
     * This constructor exists so the chain evaluates logInitAndGetStats first and startInitMeasure
     * second; the boolean that startInitMeasure returns selects the constructor that does the
     * work.
     */
    private AdLoaderException(AdLoader.Error errorType, Exception reason, StartTimeStats stat) {
        this(errorType, reason, startInitMeasure());
    }

    // When SafeDK has disabled the SDK, the exception only carries a notice message and no fields are set.
    private AdLoaderException(AdLoader.Error errorType, Exception reason, boolean sdkEnabled) {
        // When enabled, the message and cause are chosen inside the super call: an
        // IOException("boom") reason gives the message "java.io.IOException: boom" and that same
        // exception as the cause, while a null reason gives a null message.
        super(sdkEnabled ? (reason == null ? null : reason.toString()) : "SafeDK: SDK com.smaato has been disabled",
                sdkEnabled ? reason : null);
        if (!sdkEnabled) {
            return;
        }
        // Both values pass through Objects.requireNonNull before being stored, after the super
        // call has already read reason.
        this.errorType = Objects.requireNonNull(errorType);
        this.reason = Objects.requireNonNull(reason);
    }

    private static StartTimeStats logInitAndGetStats() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;-><init>(Lcom/smaato/sdk/core/ad/AdLoader$Error;Ljava/lang/Exception;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * Its boolean result decides which branch the final constructor takes, and the public
     * constructor's stopMeasure pairs with the timing it starts.
     */
    private static boolean startInitMeasure() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;-><init>(Lcom/smaato/sdk/core/ad/AdLoader$Error;Ljava/lang/Exception;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/ad/AdLoaderException;-><init>(Lcom/smaato/sdk/core/ad/AdLoader$Error;Ljava/lang/Exception;)V");
    }

    @Override
    public final Enum getErrorType() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Ljava/lang/Enum;");
        // When disabled, the result comes from DexBridge.generateEmptyObject and not from the
        // stored errorType.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Enum) DexBridge.generateEmptyObject("Ljava/lang/Enum;");
        }
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Ljava/lang/Enum;");
        Enum result = getErrorTypeUnmeasured();
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Ljava/lang/Enum;");
        return result;
    }

    public Enum getErrorTypeUnmeasured() {
        // Delegating to getTypedErrorType means one getErrorType call logs twice and opens a
        // second, nested measurement under the typed signature.
        return getTypedErrorType();
    }

    @Override
    public final Exception getReason() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->getReason()Ljava/lang/Exception;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Exception) DexBridge.generateEmptyObject("Ljava/lang/Exception;");
        }
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->getReason()Ljava/lang/Exception;");
        Exception result = getReasonUnmeasured();
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->getReason()Ljava/lang/Exception;");
        return result;
    }

    public Exception getReasonUnmeasured()
    {
        return reason;
    }

    @Override
    public final boolean equals(Object o) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->equals(Ljava/lang/Object;)Z");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // When disabled, equals answers false even when o is this same instance.
            return false;
        }
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->equals(Ljava/lang/Object;)Z");
        boolean result = equalsUnmeasured(o);
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->equals(Ljava/lang/Object;)Z");
        return result;
    }

    public boolean equalsUnmeasured(Object o)
    {
        if (this == o) return true;
        // The class is final, so this getClass check matches only other AdLoaderException
        // instances.
        if (o == null || getClass() != o.getClass()) return false;
        AdLoaderException that = (AdLoaderException) o;
        // AdLoader.Error values are enum constants, since they are returned as Enum, so reference
        // comparison suffices; reason uses Objects.equals, so two distinct exception objects match
        // only if their own equals says so.
        return errorType == that.errorType &&
                Objects.equals(reason, that.reason);
    }

    @Override
    public final int hashCode() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->hashCode()I");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // Returns 0 when disabled, the same branch in which equals reports no matches.
            return 0;
        }
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->hashCode()I");
        int result = hashCodeUnmeasured();
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->hashCode()I");
        return result;
    }

    public int hashCodeUnmeasured()
    {
        // Hashes the same two fields that equals compares, so equal instances get equal hashes.
        return Objects.hash(errorType, reason);
    }

    public final AdLoader.Error getTypedErrorType() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdLoader$Error;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (AdLoader.Error) DexBridge.generateEmptyObject("Lcom/smaato/sdk/core/ad/AdLoader$Error;");
        }
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdLoader$Error;");
        AdLoader.Error result = getTypedErrorTypeUnmeasured();
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdLoader$Error;");
        return result;
    }

    public AdLoader.Error getTypedErrorTypeUnmeasured()
    {
        return errorType;
    }

    @Override
    public final String toString() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->toString()Ljava/lang/String;");
        // No enabled check is made here, so the timing always starts.
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->toString()Ljava/lang/String;");
        String result = toStringUnmeasured();
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->toString()Ljava/lang/String;");
        return result;
    }

    public String toStringUnmeasured()
    {
        // For an enabled instance this yields "AdLoaderException { errorType = " followed by the
        // constant's name and ", reason = java.io.IOException: boom }"; both fields print as null
        // for an instance built while disabled.
        return "AdLoaderException { "
                + "errorType = " + errorType
                + ", reason = " + reason
                + " }";
    }
}
