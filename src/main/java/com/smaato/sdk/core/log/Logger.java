package com.smaato.sdk.core.log;

// The SDK's log, handed to its components; they only require that one is given.
public final class Logger {
}
