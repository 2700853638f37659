/*
 * Runs the app-side path under Robolectric, printing each result. Two rows go into the kv table
 * through the ContentResolver and are read back in _id order. An HTML snippet is loaded into the
 * SDK's base web view. A file is then written and read back through the file bridge.
 */
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.safedk.android.internal.partials.VerizonAdsFilesBridge;
import com.smaato.sdk.core.webview.BaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

// What an app that embeds the ad layer does, with what comes back printed: mvn -q test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // The single path segment kv names the table; with no row id after it, each call acts on
        // the whole table.
        Uri kv = Uri.parse("content://com.backend.adlayer.TTMultiProvider/kv");
        for (String[] pair : new String[][] {{"placement", "banner"}, {"refresh", "30"}}) {
            ContentValues values = new ContentValues();
            values.put("key", pair[0]);
            values.put("value", pair[1]);
            // Prints the table Uri with the new row id appended, or null if SQLite refused the
            // row.
            System.out.println("inserted " + resolver.insert(kv, values));
        }
        // Sorting by _id returns the rows in insertion order, placement first and then refresh.
        try (Cursor cursor = resolver.query(kv, new String[] {"_id", "key", "value"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                System.out.println("row " + cursor.getLong(0) + ": " + cursor.getString(1) + " = " + cursor.getString(2));
            }
        }

        BaseWebView webView = new BaseWebView(app);
        webView.loadHtml("<p>Your ad here</p>");
        // The shadow reads back what loadHtml passed on to loadDataWithBaseURL; the JavaScript
        // setting is printed as the web view left it.
        System.out.println("web view loaded " + shadowOf(webView).getLastLoadDataWithBaseURL().data
                + " with JavaScript " + (webView.getSettings().getJavaScriptEnabled() ? "on" : "off"));

        File file = new File(app.getFilesDir(), "creative.html");
        // The bridge constructors stand in for new FileOutputStream and new FileInputStream, so
        // the com.verizon.ads file switches decide whether these calls go through.
        try (FileOutputStream out = VerizonAdsFilesBridge.fileOutputStreamCtor(file)) {
            out.write("<p>cached creative</p>".getBytes(StandardCharsets.UTF_8));
        }
        try (FileInputStream in = VerizonAdsFilesBridge.fileInputStreamCtor(file)) {
            System.out.println("file " + VerizonAdsFilesBridge.fileGetName(file) + " holds "
                    + new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
