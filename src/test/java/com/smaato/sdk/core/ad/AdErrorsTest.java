/*
 * Checks both ad exceptions while com.smaato is on. The reason becomes the cause, and the message
 * is the reason's toString. Equality and the hash follow the error type and the reason, toString
 * names both, and a null type or reason throws. With the SDK off, construction no longer throws.
 * The exception then carries only a disabled message, a bare Exception as its reason, a null type
 * and a zero hash.
 */
package com.smaato.sdk.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.safedk.android.internal.Switches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AdErrorsTest {

    @Test
    public void adErrorsPairTypeAndReasonWhileOn() {
        // An empty disabled set makes sure com.smaato is on, whatever an earlier call left behind.
        Switches.set("disabled");
        IOException reason = new IOException("timeout");
        AdLoaderException loader = new AdLoaderException(AdLoader.Error.NETWORK, reason);
        assertEquals("java.io.IOException: timeout", loader.getMessage());
        assertSame(reason, loader.getCause());
        assertSame(reason, loader.getReason());
        assertSame(AdLoader.Error.NETWORK, loader.getErrorType());
        // The typed getter answers the same enum constant as the getter from
        // SdkComponentException.
        assertSame(AdLoader.Error.NETWORK, loader.getTypedErrorType());
        assertEquals(new AdLoaderException(AdLoader.Error.NETWORK, reason), loader);
        assertEquals(new AdLoaderException(AdLoader.Error.NETWORK, reason).hashCode(), loader.hashCode());
        assertNotEquals(new AdLoaderException(AdLoader.Error.NO_AD, reason), loader);
        assertEquals("AdLoaderException { errorType = NETWORK, reason = java.io.IOException: timeout }", loader.toString());

        AdPresenterBuilderException builder = new AdPresenterBuilderException(AdPresenterBuilder.Error.GENERIC, reason);
        assertSame(AdPresenterBuilder.Error.GENERIC, builder.getErrorType());
        assertSame(reason, builder.getReason());
        assertEquals(new AdPresenterBuilderException(AdPresenterBuilder.Error.GENERIC, reason), builder);
        // IOException keeps Object's equals, so two distinct reasons differ and the exceptions
        // built on them differ too.
        assertNotEquals(new AdPresenterBuilderException(AdPresenterBuilder.Error.GENERIC, new IOException()), builder);
        try {
            new AdPresenterBuilderException(null, reason);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            // A null reason is refused while on, as is a null error type above.
            new AdLoaderException(AdLoader.Error.NETWORK, null);
            fail();
        } catch (NullPointerException expected) {
        }

        Switches.set("disabled", "com.smaato");
        AdLoaderException off = new AdLoaderException(AdLoader.Error.NETWORK, reason);
        assertEquals("SafeDK: SDK com.smaato has been disabled", off.getMessage());
        assertNull(off.getCause());
        // While off, an exception is not equal even to itself, so equals-based lookups will never
        // find it.
        assertNotEquals(off, off);
        assertEquals(0, off.hashCode());
        assertNull(off.getErrorType());
        // The reason is never null while off; it is a new Exception with no message.
        assertNull(off.getReason().getMessage());
        assertSame(Exception.class, off.getReason().getClass());
        // Null type and reason are accepted while off, and the hash is still 0.
        assertEquals(0, new AdPresenterBuilderException(null, null).hashCode());
    }
}
