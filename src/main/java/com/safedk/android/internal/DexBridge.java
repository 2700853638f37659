package com.safedk.android.internal;

import android.content.ContentProvider;
import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;

import java.lang.reflect.Constructor;
import java.util.Collections;

/**
 * Answers whether a monitored SDK is switched on. The switches live in the app's SharedPreferences
 * file "sdk_switches" and are read at each check, so a change takes effect at once; until a
 * provider has started there is no app to read them from, and every SDK is on.
 */
public class DexBridge {

    /**
     * Volatile so that a check on any thread sees the context a provider's onCreate set.
     */
    private static volatile Context context;

    public static void providerOnCreateBefore(ContentProvider provider) {
        // Keeps the application context rather than the provider itself.
        context = provider.getContext().getApplicationContext();
    }

    // True when the string set `name` of sdk_switches lists the SDK.
    public static boolean isListed(String name, String sdk) {
        Context app = context;
        // A missing set reads as empty, so that name lists no SDK.
        return app != null && app.getSharedPreferences("sdk_switches", Context.MODE_PRIVATE)
                .getStringSet(name, Collections.emptySet()).contains(sdk);
    }

    public static boolean isSDKEnabled(String sdk) {
        return !isListed("disabled", sdk);
    }

    // Takes "sdk|key"; starts the measure of key when the SDK is on.
    public static boolean startMeasureIfSDKEnabled(String sdkAndKey) {
        int bar = sdkAndKey.indexOf('|');
        // Without a '|', indexOf answers -1 and substring throws.
        String sdk = sdkAndKey.substring(0, bar);
        if (!isSDKEnabled(sdk)) {
            return false;
        }
        // For example, "a|b" starts measure "b" for SDK "a".
        StartTimeStats.getInstance().startMeasure(sdk, sdkAndKey.substring(bar + 1));
        return true;
    }

    /**
     * The placeholder a switched-off call answers with: a new instance of the class that a
     * descriptor such as "Ljava/lang/String;" names, made by its public no-argument constructor, or
     * null for a type that has none. A synthetic constructor, which the class's source does not
     * declare, does not count.
     */
    public static Object generateEmptyObject(String descriptor) {
        // For example, "Ljava/lang/String;" becomes "java.lang.String".
        String name = descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
        try {
            Constructor<?> constructor = Class.forName(name).getConstructor();
            // getConstructor finds only public constructors; one that throws surfaces as
            // InvocationTargetException and is answered with null.
            return constructor.isSynthetic() ? null : constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
