/*
 * Drives the provider through the ContentResolver while com.bytedance.sdk is on. It checks row
 * ids, a refused row, MIME types, row-scoped selections and the timing log. It then switches the
 * SDK off and checks that each call answers an empty result. Finally it switches the SDK back on
 * and checks that the table is unchanged.
 */
package com.bytedance.sdk.openadsdk.multipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.safedk.android.internal.Switches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TTMultiProviderTest {

    private static ContentValues row(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return values;
    }

    /**
     * Collects the first column of each row, each value followed by ";", and closes the cursor.
     */
    private static String values(Cursor cursor) {
        StringBuilder values = new StringBuilder();
        while (cursor.moveToNext()) {
            values.append(cursor.getString(0)).append(';');
        }
        cursor.close();
        return values.toString();
    }

    @Test
    public void rowsGoThroughTheStoreWhileOnAndNotWhileOff() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri kv = Switches.KV;
        Uri first = resolver.insert(kv, row("a", "1"));
        Uri second = resolver.insert(kv, row("b", "2"));
        resolver.insert(kv, row("c", "3"));
        // Rows are numbered from 1 in the fresh table, so the second insert gets id 2.
        assertEquals(2, ContentUris.parseId(second));
        ContentValues refused = new ContentValues();
        refused.put("no_such_column", "x");
        // SQLite rejects the unknown column and insert returns -1, which the store turns into
        // null.
        assertNull(resolver.insert(kv, refused));
        assertEquals("vnd.android.cursor.dir/kv", resolver.getType(kv));
        assertEquals("vnd.android.cursor.item/kv", resolver.getType(first));
        // A measure keyed by the provider's insert descriptor was opened and closed, so
        // StartTimeStats logged its duration.
        assertTrue(ShadowLog.getLogsForTag("SafeDK").stream().anyMatch(log -> log.msg.matches(
                "StartTimeStats\\|com.bytedance.sdk .*TTMultiProvider;->insert\\(.* took \\d+ ms")));

        // The selection key <> a drops row a, and key DESC puts c before b, giving "3;2;".
        assertEquals("3;2;", values(resolver.query(kv, new String[] {"value"}, "key <> ?", new String[] {"a"}, "key DESC")));
        // second's row id adds "_id = ?" with 2, so the filter becomes _id = 2 AND key = b, which
        // matches one row.
        assertEquals(1, resolver.update(second, row("b", "20"), "key = ?", new String[] {"b"}));
        // The same row no longer satisfies key = a, so nothing changes.
        assertEquals(0, resolver.update(second, row("b", "21"), "key = ?", new String[] {"a"}));
        assertEquals(1, resolver.delete(kv, "value = ?", new String[] {"3"}));
        assertEquals("1;20;", values(resolver.query(kv, new String[] {"value"}, null, null, "_id")));

        Switches.set("disabled", "com.bytedance.sdk");
        // With the SDK listed in disabled, every call answers a placeholder: a null cursor, a null
        // Uri, zero counts and an empty type.
        assertNull(resolver.query(kv, null, null, null, null));
        assertNull(resolver.insert(kv, row("d", "4")));
        assertEquals(0, resolver.update(kv, row("a", "5"), null, null));
        assertEquals(0, resolver.delete(kv, null, null));
        assertEquals("", resolver.getType(kv));
        Switches.set("disabled");
        // The rows match those from before the switch, so none of the calls made while off reached
        // the table.
        assertEquals("1;20;", values(resolver.query(kv, new String[] {"value"}, null, null, "_id")));
    }
}
