/*
 * An abstract FrameLayout base for ad content whose construction, layout-params helper and
 * measuring are wrapped in DexBridge checks and StartTimeStats timing. Each public constructor
 * passes the shared StartTimeStats instance to a private twin, which calls the matching super
 * constructor and starts a measurement. The public constructor then stops that measurement under
 * the same signature key. A static helper builds centered layout params only when the enabled
 * check passes, and onMeasure shrinks the view to zero size when the check fails.
 */
package com.smaato.sdk.core.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public abstract class AdContentView extends FrameLayout {

    // The StartTimeStats parameter only tells these constructors apart from the public ones.
    private AdContentView(final Context context, final StartTimeStats stats) {
        // Java requires super to run first, so the log and start-of-measure calls follow it. The
        // boolean from startMeasureIfSDKEnabled is ignored here, so construction completes whether
        // or not the check passes.
        super(context);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;)V");
    }

    private AdContentView(final Context context, final AttributeSet attrs, final StartTimeStats stats) {
        super(context, attrs);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    private AdContentView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                          final StartTimeStats stats) {
        super(context, attrs, defStyleAttr);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * FrameLayout offers the four-argument super constructor only from Lollipop (API 21). Callers
     * on older releases must use the shorter forms.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private AdContentView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                          final int defStyleRes, final StartTimeStats stats) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    /**
     * Passing StartTimeStats.getInstance() picks the private constructor. The stopMeasure below
     * uses the same signature string that constructor started with, so the two calls pair up for
     * one construction.
     */
    public AdContentView(@NonNull final Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;)V");
    }

    public AdContentView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public AdContentView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdContentView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr,
                         final int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/ui/AdContentView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    /**
     * Builds FrameLayout params of the given size with Gravity.CENTER, so a child smaller than its
     * container sits in the middle. For example, (320, 50) gives a 320x50 child centered in a
     * full-screen layout. MATCH_PARENT and WRAP_CONTENT can be passed as well as pixel sizes.
     */
    protected static LayoutParams createDefaultLayoutParams(final int width, final int height) {
        return new LayoutParams(width, height, Gravity.CENTER);
    }

    /**
     * This is a static overload that takes a size. It does not replace FrameLayout's no-argument
     * generateDefaultLayoutParams hook, so subclasses must call it explicitly.
     */
    protected @NonNull
    static LayoutParams generateDefaultLayoutParams(final int width, final int height) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ui/AdContentView;->generateDefaultLayoutParams(II)Landroid/widget/FrameLayout$LayoutParams;");
        // When the check fails, the caller gets whatever DexBridge.generateEmptyObject builds for
        // the FrameLayout params type, cast back, instead of centered params. No timing is
        // recorded in that case.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (LayoutParams) DexBridge.generateEmptyObject("Landroid/widget/FrameLayout$LayoutParams;");
        }
        // Timing covers only the construction of the params. The start and stop calls share one
        // key so they match up.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/ui/AdContentView;->generateDefaultLayoutParams(II)Landroid/widget/FrameLayout$LayoutParams;");
        LayoutParams params = createDefaultLayoutParams(width, height);
        instance.stopMeasure("Lcom/smaato/sdk/core/ui/AdContentView;->generateDefaultLayoutParams(II)Landroid/widget/FrameLayout$LayoutParams;");
        return params;
    }

    /**
     * Each subclass supplies this. Nothing in this class calls it.
     */
    public abstract void showProgressIndicator(boolean show);

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // When the check fails the view reports 0x0, which still meets onMeasure's duty to call
        // setMeasuredDimension while taking no space. Otherwise FrameLayout measures its children
        // against the given specs.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
