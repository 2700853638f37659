/*
 * Wraps two framework calls made by the SDK. Each method first writes a fixed line to the SafeDK
 * log, naming the bridge method by its type descriptor. It then makes the same call on the given
 * object with the same arguments, in the same order. No switch in sdk_switches is read here, so
 * logging is the only thing added to the call.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.safedk.android.utils.Logger;

// Network calls of the Smaato SDK, logged before they are made.
public class SmaatoSOMASDKNetworkBridge {

    public static void webviewLoadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.d("SmaatoSOMASDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SmaatoSOMASDKNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        // historyUrl is passed as the framework's last argument, after encoding, just as the
        // bridge received it.
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public static void connectivityManagerRegisterDefaultNetworkCallback(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback callback) {
        Logger.d("SmaatoSOMASDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SmaatoSOMASDKNetworkBridge;->connectivityManagerRegisterDefaultNetworkCallback(Landroid/net/ConnectivityManager;Landroid/net/ConnectivityManager$NetworkCallback;)V");
        // Registration happens after the log line, so the log records an attempt even if
        // registering throws.
        connectivityManager.registerDefaultNetworkCallback(callback);
    }
}
