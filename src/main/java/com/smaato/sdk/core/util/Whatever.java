package com.smaato.sdk.core.util;

// The placeholder value of a change that carries no data of its own.
public enum Whatever {
    /**
     * The only value; listeners learn that something changed, not what.
     */
    INSTANCE
}
