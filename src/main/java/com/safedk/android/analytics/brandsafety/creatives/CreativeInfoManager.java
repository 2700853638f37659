/*
 * Logs a monitored SDK's file write by path and hands back the stream it was given.
 */
package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.utils.Logger;

import java.io.FileOutputStream;

// Notes the files that monitored SDKs write.
public class CreativeInfoManager {

    /**
     * The stream is returned untouched, so callers can wrap its creation in this call.
     */
    public static FileOutputStream trackFileOutput(String sdk, String path, FileOutputStream outputStream) {
        Logger.d("CreativeInfoManager|" + sdk + " writes " + path);
        return outputStream;
    }
}
