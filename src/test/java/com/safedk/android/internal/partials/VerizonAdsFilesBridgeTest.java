/*
 * Exercises the com.verizon.ads file bridge under three settings of sdk_switches: files off for
 * another SDK, files off for this SDK, and the whole SDK off. While on, each call behaves like the
 * java.io call it stands for. While off, queries answer false, empty or an empty array. Calls that
 * create files throw, and the directory is left as it was.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.safedk.android.internal.Switches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VerizonAdsFilesBridgeTest {

    @Test
    public void filesWorkWhileOnAndAreUntouchedWhileOff() throws IOException {
        // Listing only a different SDK must leave this SDK's file calls working.
        Switches.set("files_disabled", "com.other");
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ads/cache");
        assertTrue(VerizonAdsFilesBridge.fileMkdirs(dir));
        File file = VerizonAdsFilesBridge.fileCreateTempFile("creative", ".html", dir);
        try (FileOutputStream out = VerizonAdsFilesBridge.fileOutputStreamCtor(file)) {
            out.write(42);
        }
        try (FileInputStream in = VerizonAdsFilesBridge.fileInputStreamCtor(file)) {
            assertEquals(42, in.read());
        }
        assertTrue(VerizonAdsFilesBridge.fileExists(file));
        assertEquals(file.getName(), VerizonAdsFilesBridge.fileGetName(file));
        // The filter keeps names ending in .html, so only the temp file, created with that suffix,
        // is listed.
        assertArrayEquals(new File[] {file}, VerizonAdsFilesBridge.fileListFiles(dir, (d, name) -> name.endsWith(".html")));

        Switches.set("files_disabled", "com.verizon.ads");
        // The file still exists on disk; the bridge only reports that it does not.
        assertFalse(VerizonAdsFilesBridge.fileExists(file));
        assertEquals("", VerizonAdsFilesBridge.fileGetName(file));
        assertEquals(0, VerizonAdsFilesBridge.fileListFiles(dir).length);
        assertFalse(VerizonAdsFilesBridge.fileDelete(file));
        // Creating calls refuse: mkdirs answers false, and the creators throw, as the next two
        // blocks show.
        assertFalse(VerizonAdsFilesBridge.fileMkdirs(new File(dir, "sub")));
        try {
            VerizonAdsFilesBridge.fileCreateTempFile("creative", ".html", dir);
            fail();
        } catch (IOException expected) {
        }
        try {
            VerizonAdsFilesBridge.fileOutputStreamCtor(new File(dir, "new.html"));
            fail();
        } catch (FileNotFoundException expected) {
        }
        // The directory listing and the file length bypass the bridge, and they still show one
        // file holding one byte, so no refused call touched the disk.
        assertArrayEquals(new File[] {file}, dir.listFiles());
        assertEquals(1, file.length());

        // Switching the whole SDK off switches its files off too.
        Switches.set("files_disabled");
        // Clearing files_disabled first means only the disabled set can be behind the refusal that
        // follows.
        Switches.set("disabled", "com.verizon.ads");
        assertFalse(VerizonAdsFilesBridge.fileDelete(file));
        assertTrue(file.exists());
        Switches.set("disabled");
        // Once the SDK is back on, the same delete goes through.
        assertTrue(VerizonAdsFilesBridge.fileDelete(file));
        assertFalse(file.exists());
    }
}
