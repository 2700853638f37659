package com.safedk.android.internal;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

// Test helper: starts the provider, as the app's first ContentResolver call does, and writes sdk_switches.
public final class Switches {

    public static final Uri KV = Uri.parse("content://com.backend.adlayer.TTMultiProvider/kv");

    public static void set(String name, String... sdks) {
        Application app = RuntimeEnvironment.getApplication();
        // Any resolver call starts the provider, whose onCreate hands DexBridge the context the
        // switches are read from.
        app.getContentResolver().getType(KV);
        app.getSharedPreferences("sdk_switches", Context.MODE_PRIVATE).edit()
                .putStringSet(name, new HashSet<>(Arrays.asList(sdks))).commit();
    }
}
