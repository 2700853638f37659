/*
 * Checks the network-layer exception and the network-not-available exception while com.smaato is
 * on and off. While on, the reason is the cause, and the message is the reason's toString.
 * Equality and the hash follow the error type and the reason, and toString names both. While off,
 * each exception carries only the disabled message and no cause.
 */
package com.smaato.sdk.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.safedk.android.internal.Switches;
import com.smaato.sdk.core.network.exception.NetworkNotAvailableException;
import com.smaato.sdk.core.network.execution.NetworkLayerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorsTest {

    @Test
    public void networkErrorsWrapTheirCauseWhileOn() {
        Switches.set("disabled");
        IOException reason = new IOException("no route");
        NetworkLayerException layer = new NetworkLayerException(NetworkClient.Error.NO_NETWORK_CONNECTION, reason);
        // The message is the reason's toString: its class name, a colon, then its own message.
        assertEquals("java.io.IOException: no route", layer.getMessage());
        assertSame(reason, layer.getCause());
        assertSame(reason, layer.getReason());
        assertSame(NetworkClient.Error.NO_NETWORK_CONNECTION, layer.getErrorType());
        assertEquals(new NetworkLayerException(NetworkClient.Error.NO_NETWORK_CONNECTION, reason), layer);
        assertEquals(new NetworkLayerException(NetworkClient.Error.NO_NETWORK_CONNECTION, reason).hashCode(), layer.hashCode());
        // The same reason with another error type gives unequal exceptions, so the type takes part
        // in equals.
        assertNotEquals(new NetworkLayerException(NetworkClient.Error.TIMEOUT, reason), layer);
        assertEquals("NetworkLayerException { errorType = NO_NETWORK_CONNECTION, reason = java.io.IOException: no route }", layer.toString());
        NetworkNotAvailableException notAvailable = new NetworkNotAvailableException(reason);
        assertEquals("java.io.IOException: no route", notAvailable.getMessage());
        assertSame(reason, notAvailable.getCause());

        Switches.set("disabled", "com.smaato");
        NetworkLayerException off = new NetworkLayerException(NetworkClient.Error.TIMEOUT, reason);
        assertEquals("SafeDK: SDK com.smaato has been disabled", off.getMessage());
        assertNull(off.getCause());
        // While off, equals fails even against itself, and the hash is 0.
        assertNotEquals(off, off);
        assertEquals(0, off.hashCode());
        assertNull(off.getErrorType());
        // The reason is still non-null while off: an exception with no message.
        assertNull(off.getReason().getMessage());
        // A new instance is built after the switch, and it too carries only the disabled message
        // and no cause.
        notAvailable = new NetworkNotAvailableException(reason);
        assertEquals("SafeDK: SDK com.smaato has been disabled", notAvailable.getMessage());
        assertNull(notAvailable.getCause());
    }
}
