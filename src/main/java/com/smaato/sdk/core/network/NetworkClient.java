package com.smaato.sdk.core.network;

// Performs network requests; only the error types of its failures are used here.
public final class NetworkClient {

    /**
     * The types NetworkLayerException pairs with a reason.
     */
    public enum Error {
        NO_NETWORK_CONNECTION,
        TIMEOUT,
        IO_ERROR,
        CANCELLED
    }
}
