/*
 * Only logs each touch handed over with its web view; it neither consumes the event nor passes it
 * on.
 */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.safedk.android.utils.Logger;

// Notes the touches on monitored web views.
public class DetectTouchUtils {

    public static void webViewOnTouch(WebView webView, MotionEvent event) {
        // Masking drops the pointer index from the action, and getX and getY are relative to the
        // view.
        Logger.d("DetectTouchUtils|" + MotionEvent.actionToString(event.getActionMasked()) + " at ("
                + event.getX() + ", " + event.getY() + ") on " + webView);
    }
}
