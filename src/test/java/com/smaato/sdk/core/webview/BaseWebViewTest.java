/*
 * Checks under Robolectric that the web view keeps script on but file and content access off,
 * loads HTML with no base URL as UTF-8 text/html, and logs touches. It then checks that adding a
 * package prefix to the switch setting turns a newly built view off.
 */
package com.smaato.sdk.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.webkit.WebSettings;

import com.safedk.android.internal.Switches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewTest {

    @Test
    public void webViewIsLockedDownAndLoadsHtmlWhileOn() {
        // The setting is applied before each view is built, and the two views are then checked
        // against different expectations.
        Switches.set("disabled");
        BaseWebView view = new BaseWebView(RuntimeEnvironment.getApplication());
        WebSettings settings = view.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.getAllowContentAccess());
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        view.loadHtml("<p>ad</p>");
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(view).getLastLoadDataWithBaseURL();
        assertNull(loaded.baseUrl);
        assertEquals("<p>ad</p>", loaded.data);
        assertEquals("text/html", loaded.mimeType);
        assertEquals("UTF-8", loaded.encoding);
        // A down event at x=3, y=4; the log prints the coordinates as floats, hence "3.0, 4.0".
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3, 4, 0));
        assertTrue(ShadowLog.getLogsForTag("SafeDK").stream()
                .anyMatch(log -> log.msg.startsWith("DetectTouchUtils|ACTION_DOWN at (3.0, 4.0)")));

        // With the package prefix added, the view is expected to have script disabled and to load
        // nothing.
        Switches.set("disabled", "com.smaato");
        BaseWebView off = new BaseWebView(RuntimeEnvironment.getApplication());
        assertFalse(off.getSettings().getJavaScriptEnabled());
        off.loadHtml("<p>ad</p>");
        assertNull(shadowOf(off).getLastLoadDataWithBaseURL());
        // Even with exact 320 by 50 specs, the switched-off view is expected to measure 0 by 0,
        // taking no layout space.
        off.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        assertEquals(0, off.getMeasuredWidth());
        assertEquals(0, off.getMeasuredHeight());
    }
}
