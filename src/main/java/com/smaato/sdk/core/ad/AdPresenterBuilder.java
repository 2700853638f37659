package com.smaato.sdk.core.ad;

// Builds the presenter of a loaded ad; only the error types of its failures are used here.
public final class AdPresenterBuilder {

    /**
     * The types AdPresenterBuilderException pairs with a reason.
     */
    public enum Error {
        INVALID_RESPONSE,
        RESOURCE_EXPIRED,
        CANCELLED,
        GENERIC
    }
}
