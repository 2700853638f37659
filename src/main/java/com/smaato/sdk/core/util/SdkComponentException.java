package com.smaato.sdk.core.util;

/**
 * An exception of an SDK component: the component's error type and the exception behind it.
 */
public interface SdkComponentException<ErrorType> {

    /**
     * The test exceptions answer null here while their SDK is off.
     */
    ErrorType getErrorType();

    Exception getReason();
}
