package com.safedk.android.utils;

import android.util.Log;

// Writes SafeDK's execution trace to the Android log.
public class Logger {

    private static final String TAG = "SafeDK";

    public static void d(String message) {
        // Debug level under one fixed tag, which the tests read back.
        Log.d(TAG, message);
    }
}
