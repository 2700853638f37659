/*
 * A WebView that, when its enabled checks pass during construction, turns on JavaScript, then
 * switches off content, file and file-URL universal access, and on releases before API 18 also
 * turns plugins off. These settings are applied along a chain of private methods. Gated wrappers,
 * each timed under one StartTimeStats key, alternate with the methods that change WebSettings, so
 * every later setting runs only if all earlier gates pass. HTML can be loaded directly or through
 * a gated, timed wrapper. Touches go to a detection helper before normal dispatch, and measuring
 * collapses to zero size when the check fails.
 */
package com.smaato.sdk.core.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.SmaatoSOMASDKNetworkBridge;
import com.safedk.android.utils.Logger;

public class BaseWebView extends WebView {

    // The StartTimeStats parameter only tells these constructors apart from the public ones.
    private BaseWebView(final Context context, final StartTimeStats stats) {
        super(context);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;)V");
        // This boolean decides whether setup runs. On false the constructor returns with the
        // WebView built but none of the settings applied, and the public caller still calls
        // stopMeasure afterwards.
        if (!DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        configurePlugins();
    }

    private BaseWebView(final Context context, final AttributeSet attrs, final StartTimeStats stats) {
        super(context, attrs);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            return;
        }
        configurePlugins();
    }

    private BaseWebView(final Context context, final AttributeSet attrs, final int defStyle,
                        final StartTimeStats stats) {
        super(context, attrs, defStyle);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            return;
        }
        configurePlugins();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private BaseWebView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                        final int defStyleRes, final StartTimeStats stats) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V")) {
            return;
        }
        configurePlugins();
    }

    /**
     * Each public constructor selects its private twin by passing the shared StartTimeStats
     * instance. It then closes the measurement that twin opened, using the identical signature
     * key.
     */
    public BaseWebView(@NonNull final Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;)V");
    }

    public BaseWebView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public BaseWebView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                        final int defStyle) {
        this(context, attrs, defStyle, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseWebView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                        final int defStyleAttr,
                        final int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    /**
     * This is the first step that changes settings. It always continues into enableJavaScript,
     * whatever the API level.
     */
    @SuppressWarnings("deprecation")
    private void applyPluginSettings() {
        // PluginState is deprecated and applied only below API 18 (JELLY_BEAN_MR2). On an API 16
        // device plugins are switched off; on API 21 this branch is skipped and only the
        // JavaScript chain runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getSettings().setPluginState(WebSettings.PluginState.OFF);
        }
        enableJavaScript();
    }

    /**
     * Public and ungated: it hands the markup to the bridge with text/html and UTF-8, and null for
     * both remaining arguments. There is no enabled check or timing here; loadHtml is the gated,
     * timed entry point.
     */
    public void loadHtmlData(final String htmlContent) {
        SmaatoSOMASDKNetworkBridge.webviewLoadDataWithBaseURL(this, null, htmlContent, "text/html", "UTF-8", null);
    }

    /**
     * SuppressLint silences the lint warning about enabling JavaScript. The access restrictions
     * are requested right after this, so they always follow the JavaScript change in the chain.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void applyJavaScriptSetting() {
        getSettings().setJavaScriptEnabled(true);
        restrictContentAccess();
    }

    /**
     * Turns off content-provider access, file access, and universal access from file URLs, all on
     * the WebView's own settings.
     */
    private void applyContentAccessRestrictions() {
        getSettings().setAllowContentAccess(false);
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * This is the entry to the settings chain, and only the constructors call it. If the enabled
     * check fails here, no plugin, JavaScript or access setting is applied.
     */
    private void configurePlugins() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->a()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->a()V");
        applyPluginSettings();
        instance.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->a()V");
    }

    /**
     * This wrapper follows the same pattern as the other gates: log, return early when disabled,
     * otherwise time the wrapped step under one key. A failed check here leaves JavaScript at
     * WebView's default of disabled and also skips the access restrictions.
     */
    private void enableJavaScript() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->b()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->b()V");
        applyJavaScriptSetting();
        instance.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->b()V");
    }

    /**
     * This is the last gate, reached only after JavaScript has been enabled. If its check fails,
     * the three access flags keep their WebView defaults.
     */
    private void restrictContentAccess() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->c()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->c()V");
        applyContentAccessRestrictions();
        instance.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->c()V");
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        DexBridge.isSDKEnabled("com.smaato");
        // The helper receives every event before WebView dispatches it. The value returned is
        // WebView's own dispatch result, not anything from the helper.
        DetectTouchUtils.webViewOnTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This is the gated, timed path to loadHtmlData. When the check fails, the markup is dropped
     * and nothing loads.
     */
    public void loadHtml(@NonNull final String htmlContent) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->loadHtml(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->loadHtml(Ljava/lang/String;)V");
        loadHtmlData(htmlContent);
        instance.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->loadHtml(Ljava/lang/String;)V");
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // This matches the ad container's behavior: the view has zero size when the check fails,
        // and normal WebView measuring applies otherwise.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
