package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;

// File access of a monitored SDK, switched off with the SDK or alone through "files_disabled".
public class FilesBridge {

    /**
     * Off when the whole SDK is listed or only its files are.
     */
    public static boolean isFilesEnabled(String sdk) {
        return DexBridge.isSDKEnabled(sdk) && !DexBridge.isListed("files_disabled", sdk);
    }
}
