package com.smaato.sdk.core.ad;

// Loads ads; only the error types of its failures are used here.
public final class AdLoader {

    /**
     * The types AdLoaderException pairs with a reason.
     */
    public enum Error {
        NO_AD,
        NETWORK,
        INVALID_REQUEST,
        INTERNAL
    }
}
