/*
 * Checks the base content view's static layout-params helper and its measuring while com.smaato is
 * on and off. While on, the params carry the given size with centre gravity, and exact specs are
 * honoured. While off, the helper answers null, and measuring gives 0 by 0 even for exact specs.
 */
package com.smaato.sdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.safedk.android.internal.Switches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdContentViewTest {

    // The caller's content view, as the abstract base expects.
    static final class BannerView extends AdContentView {
        BannerView(Context context) {
            super(context);
        }

        /**
         * Empty because the progress indicator plays no part in these checks.
         */
        @Override
        public void showProgressIndicator(boolean show) {
        }
    }

    @Test
    public void contentIsCentredAndMeasuredWhileOn() {
        Switches.set("disabled");
        FrameLayout.LayoutParams params = BannerView.generateDefaultLayoutParams(320, 50);
        assertEquals(320, params.width);
        assertEquals(50, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        BannerView view = new BannerView(RuntimeEnvironment.getApplication());
        // Exact 320 by 50 specs leave the view no choice, so the measured size matches them while
        // on.
        view.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        assertEquals(320, view.getMeasuredWidth());
        assertEquals(50, view.getMeasuredHeight());

        Switches.set("disabled", "com.smaato");
        assertNull(BannerView.generateDefaultLayoutParams(320, 50));
        // This view was built while on and now measures 0 by 0, so the switch is read at each
        // measure, not only at construction.
        view.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        assertEquals(0, view.getMeasuredWidth());
        assertEquals(0, view.getMeasuredHeight());
    }
}
