/*
 * Wraps a failure in building an ad presenter in a checked exception that pairs an
 * AdPresenterBuilder.Error value with the underlying Exception, and exposes both as
 * SdkComponentException data and through typed getters. Each public method except toString checks
 * DexBridge.isSDKEnabled for com.smaato. If the SDK is enabled, the method brackets a plain
 * *Unmeasured method between StartTimeStats startMeasure and stopMeasure calls that share one
 * signature string; otherwise it returns a placeholder. Construction chains three constructors so
 * that logging and the start of timing happen before Exception's constructor runs. equals,
 * hashCode and toString all work from the same two fields.
 */
package com.smaato.sdk.core.ad;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.SdkComponentException;

/**
 * Because the third constructor returns before assigning the fields when the SDK is disabled,
 * errorType and reason can be null here.
 */
public final class AdPresenterBuilderException extends Exception implements SdkComponentException {

    private AdPresenterBuilder.Error errorType;
    private Exception reason;

    /**
     * The argument expression logInitAndGetStats() is the only way to run code ahead of the
     * delegating this(...) call. Control returns here after the fields are set, so this
     * stopMeasure ends the constructor's timing.
     */
    public AdPresenterBuilderException(AdPresenterBuilder.Error errorType, Exception reason) {
        this(errorType, reason, logInitAndGetStats());
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;-><init>(Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;Ljava/lang/Exception;)V");
    }

    /**
     * This constructor makes argument evaluation happen in order: logInitAndGetStats runs first,
     * then startInitMeasure, whose boolean is handed to the constructor that calls super.
     */
    private AdPresenterBuilderException(AdPresenterBuilder.Error errorType, Exception reason, StartTimeStats stat) {
        this(errorType, reason, startInitMeasure());
    }

    // When SafeDK has disabled the SDK, the exception only carries a notice message and no fields are set.
    private AdPresenterBuilderException(AdPresenterBuilder.Error errorType, Exception reason, boolean sdkEnabled) {
        // When enabled, the message is reason.toString() and the cause is reason itself; for
        // example, an IllegalStateException("bad") reason gives the message
        // "java.lang.IllegalStateException: bad". A null reason gives a null message before
        // requireNonNull is reached.
        super(sdkEnabled ? (reason == null ? null : reason.toString()) : "SafeDK: SDK com.smaato has been disabled",
                sdkEnabled ? reason : null);
        if (!sdkEnabled) {
            return;
        }
        // Each value is passed through Objects.requireNonNull before being stored.
        this.errorType = Objects.requireNonNull(errorType);
        this.reason = Objects.requireNonNull(reason);
    }

    private static StartTimeStats logInitAndGetStats() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;-><init>(Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;Ljava/lang/Exception;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * The returned flag is the enabled state that the last constructor branches on; any timing
     * begun here is ended by the public constructor's stopMeasure.
     */
    private static boolean startInitMeasure() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;-><init>(Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;Ljava/lang/Exception;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;-><init>(Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;Ljava/lang/Exception;)V");
    }

    @Override
    public final Enum getErrorType() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Ljava/lang/Enum;");
        // When disabled, the caller gets the object DexBridge.generateEmptyObject builds for Enum,
        // not errorType.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Enum) DexBridge.generateEmptyObject("Ljava/lang/Enum;");
        }
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Ljava/lang/Enum;");
        Enum result = getErrorTypeUnmeasured();
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Ljava/lang/Enum;");
        return result;
    }

    public Enum getErrorTypeUnmeasured() {
        // Going through the public typed getter repeats the enabled check and the logging, and
        // nests a second measurement inside the first.
        return getTypedErrorType();
    }

    @Override
    public final Exception getReason() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getReason()Ljava/lang/Exception;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Exception) DexBridge.generateEmptyObject("Ljava/lang/Exception;");
        }
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getReason()Ljava/lang/Exception;");
        Exception result = getReasonUnmeasured();
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getReason()Ljava/lang/Exception;");
        return result;
    }

    public Exception getReasonUnmeasured()
    {
        return reason;
    }

    @Override
    public final boolean equals(Object o) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->equals(Ljava/lang/Object;)Z");
        // Disabled means false for every argument, the same instance included.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->equals(Ljava/lang/Object;)Z");
        boolean result = equalsUnmeasured(o);
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->equals(Ljava/lang/Object;)Z");
        return result;
    }

    public boolean equalsUnmeasured(Object o)
    {
        if (this == o) return true;
        // getClass equality, together with the final class, limits matches to
        // AdPresenterBuilderException instances.
        if (o == null || getClass() != o.getClass()) return false;
        AdPresenterBuilderException that = (AdPresenterBuilderException) o;
        // AdPresenterBuilder.Error is returned as an Enum, so its constants can be compared with
        // ==; reason is compared through Objects.equals and the exception's own equals.
        return errorType == that.errorType &&
                Objects.equals(reason, that.reason);
    }

    @Override
    public final int hashCode() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->hashCode()I");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // A constant 0 while disabled, the state in which equals also finds no matches.
            return 0;
        }
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->hashCode()I");
        int result = hashCodeUnmeasured();
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->hashCode()I");
        return result;
    }

    public int hashCodeUnmeasured()
    {
        // Uses exactly the fields that equals compares, which keeps hashCode consistent with
        // equals.
        return Objects.hash(errorType, reason);
    }

    public final AdPresenterBuilder.Error getTypedErrorType() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;");
        // The placeholder from generateEmptyObject replaces the stored errorType while disabled.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (AdPresenterBuilder.Error) DexBridge.generateEmptyObject("Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;");
        }
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;");
        AdPresenterBuilder.Error result = getTypedErrorTypeUnmeasured();
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;");
        return result;
    }

    public AdPresenterBuilder.Error getTypedErrorTypeUnmeasured()
    {
        return errorType;
    }

    @Override
    public final String toString() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->toString()Ljava/lang/String;");
        // This wrapper has no isSDKEnabled branch, so the measurement and the field-based string
        // are produced in every state.
        StartTimeStats stat = StartTimeStats.getInstance();
        stat.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->toString()Ljava/lang/String;");
        String result = toStringUnmeasured();
        stat.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->toString()Ljava/lang/String;");
        return result;
    }

    public String toStringUnmeasured()
    {
        // With the IllegalStateException("bad") reason this yields "AdPresenterBuilderException {
        // errorType = " followed by the constant's name and ", reason =
        // java.lang.IllegalStateException: bad }"; both fields show as null if the SDK was
        // disabled at construction.
        return "AdPresenterBuilderException { "
                + "errorType = " + errorType
                + ", reason = " + reason
                + " }";
    }
}
