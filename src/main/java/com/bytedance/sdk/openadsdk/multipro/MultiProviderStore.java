package com.bytedance.sdk.openadsdk.multipro;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * The app's store behind TTMultiProvider: one SQLite database. A Uri's first path segment names
 * the table; a second segment, when there is one, is a row id that narrows the call to that row.
 */
public class MultiProviderStore {
   private static MultiProviderStore store;

   private final Context context;
   private final SQLiteOpenHelper helper;

   private MultiProviderStore(Context context) {
      this.context = context;
      // Version 1 with an empty onUpgrade: raising the version alone leaves the schema as it is.
      this.helper = new SQLiteOpenHelper(context, "tt_multi_provider.db", null, 1) {
         @Override
         public void onCreate(SQLiteDatabase db) {
            // _id is what a row Uri's second segment matches; AUTOINCREMENT keeps the ids of
            // deleted rows from being reused.
            db.execSQL("CREATE TABLE kv (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)");
         }

         @Override
         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         }
      };
   }

   // One store for each application, which on a device is one for the process.
   public static synchronized MultiProviderStore getInstance(Context context) {
      Context app = context.getApplicationContext();
      // A different application context gets a fresh store, and the old helper is closed first so
      // its connection does not stay open.
      if (store == null || store.context != app) {
         if (store != null) {
            store.helper.close();
         }
         store = new MultiProviderStore(app);
      }
      return store;
   }

   // Opens the database, creating its schema on first use.
   public void init(Context context) {
      helper.getWritableDatabase();
   }

   /**
    * A Uri with no path segment throws IndexOutOfBoundsException here and in every method below.
    */
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      return helper.getWritableDatabase().query(uri.getPathSegments().get(0), projection,
            rowSelection(uri, selection), rowSelectionArgs(uri, selectionArgs), null, null, sortOrder);
   }

   public String getType(Uri uri) {
      List<String> segments = uri.getPathSegments();
      // For example, .../kv gives vnd.android.cursor.dir/kv and .../kv/2 gives
      // vnd.android.cursor.item/kv.
      return (segments.size() > 1 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + segments.get(0);
   }

   // Answers null when SQLite refuses the row.
   public Uri insert(Uri uri, ContentValues contentValues) {
      long id = helper.getWritableDatabase().insert(uri.getPathSegments().get(0), null, contentValues);
      // SQLiteDatabase.insert answers -1 on failure, for example on an unknown column.
      return id == -1 ? null : ContentUris.withAppendedId(uri, id);
   }

   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return helper.getWritableDatabase().delete(uri.getPathSegments().get(0),
            rowSelection(uri, selection), rowSelectionArgs(uri, selectionArgs));
   }

   public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
      return helper.getWritableDatabase().update(uri.getPathSegments().get(0), contentValues,
            rowSelection(uri, selection), rowSelectionArgs(uri, selectionArgs));
   }

   // A row's Uri adds "_id = ?" to the selection; the row id is its first argument.
   private static String rowSelection(Uri uri, String selection) {
      if (uri.getPathSegments().size() < 2) {
         return selection;
      }
      // The caller's selection is parenthesised so that an OR inside it cannot widen the match
      // beyond the row.
      return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
   }

   private static String[] rowSelectionArgs(Uri uri, String[] selectionArgs) {
      if (uri.getPathSegments().size() < 2) {
         return selectionArgs;
      }
      // For example, .../kv/2 with args {"b"} gives {"2", "b"}, matching "_id = ? AND (key = ?)".
      int count = selectionArgs == null ? 0 : selectionArgs.length;
      String[] args = new String[count + 1];
      args[0] = uri.getPathSegments().get(1);
      if (count > 0) {
         System.arraycopy(selectionArgs, 0, args, 1, count);
      }
      return args;
   }
}
