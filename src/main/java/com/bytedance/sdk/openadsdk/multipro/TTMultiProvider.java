/*
 * A content provider that hands every data call to the shared MultiProviderStore for its context,
 * behind an on/off gate and with timing. Each public override logs the call and asks
 * DexBridge.isSDKEnabled for the SDK key. When that is off, it returns a placeholder without
 * touching the store: 0 for row counts, false from onCreate, and DexBridge.generateEmptyObject for
 * object results. When it is on, it runs the matching Unmeasured method between startMeasure and
 * stopMeasure on the StartTimeStats singleton. The Unmeasured methods hold the actual provider
 * work, and the provider keeps no fields of its own.
 */
package com.bytedance.sdk.openadsdk.multipro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class TTMultiProvider extends ContentProvider {
   /**
    * Runs second during construction. It logs again and starts the constructor measurement only if
    * the SDK is enabled. The StartTimeStats argument is not read here.
    */
   private TTMultiProvider(StartTimeStats startTimeStats) {
      super();
      Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;-><init>()V");
      DexBridge.startMeasureIfSDKEnabled("com.bytedance.sdk|Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;-><init>()V");
   }

   /**
    * Android instantiates providers through this public no-argument constructor. Java requires
    * this(...) to be its first statement, so the static helper passed as the argument is the only
    * way to run code before the private constructor. The calls run in this order: helper log,
    * private constructor, then stopMeasure below.
    */
   public TTMultiProvider() {
      this(logAndGetStartTimeStats());
      // This stopMeasure runs whether or not the SDK is enabled, unlike the conditional start in
      // the private constructor.
      StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;-><init>()V");
   }

   // Logs the construction before delegating to the measuring constructor.
   private static StartTimeStats logAndGetStartTimeStats() {
      Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;-><init>()V");
      return StartTimeStats.getInstance();
   }

   /**
    * Body method for onCreate. It always returns true once the store has opened.
    */
   public boolean onCreateUnmeasured() {
      // The store is looked up through getInstance on every call instead of being cached. The same
      // context is passed both to select the instance and to init.
      MultiProviderStore.getInstance(this.getContext()).init(this.getContext());
      return true;
   }

   public Cursor queryUnmeasured(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      return MultiProviderStore.getInstance(this.getContext()).query(uri, projection, selection, selectionArgs, sortOrder);
   }

   public String getTypeUnmeasured(Uri uri) {
      return MultiProviderStore.getInstance(this.getContext()).getType(uri);
   }

   public Uri insertUnmeasured(Uri uri, ContentValues contentValues) {
      return MultiProviderStore.getInstance(this.getContext()).insert(uri, contentValues);
   }

   public int deleteUnmeasured(Uri uri, String selection, String[] selectionArgs) {
      return MultiProviderStore.getInstance(this.getContext()).delete(uri, selection, selectionArgs);
   }

   public int updateUnmeasured(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
      return MultiProviderStore.getInstance(this.getContext()).update(uri, contentValues, selection, selectionArgs);
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
      // When the SDK is off, the call reports 0 rows deleted and the store is never consulted.
      if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
         return 0;
      } else {
         StartTimeStats startTimeStats = StartTimeStats.getInstance();
         // stopMeasure finds the measurement by this descriptor string alone, so the start and
         // stop strings must stay identical. There is no finally block, so if the store throws,
         // stopMeasure is never reached.
         startTimeStats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
         int result = this.deleteUnmeasured(uri, selection, selectionArgs);
         startTimeStats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
         return result;
      }
   }

   @Override
   public String getType(Uri uri) {
      Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
      if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
         // The placeholder is built by DexBridge from the JVM type descriptor of the return type,
         // so the descriptor must match the cast.
         return (String)DexBridge.generateEmptyObject("Ljava/lang/String;");
      } else {
         StartTimeStats startTimeStats = StartTimeStats.getInstance();
         startTimeStats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
         String type = this.getTypeUnmeasured(uri);
         startTimeStats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
         return type;
      }
   }

   @Override
   public Uri insert(Uri uri, ContentValues contentValues) {
      Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
      if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
         // The same placeholder path as getType, here typed as a Uri.
         return (Uri)DexBridge.generateEmptyObject("Landroid/net/Uri;");
      } else {
         StartTimeStats startTimeStats = StartTimeStats.getInstance();
         startTimeStats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
         Uri insertedUri = this.insertUnmeasured(uri, contentValues);
         startTimeStats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
         return insertedUri;
      }
   }

   @Override
   public boolean onCreate() {
      Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->onCreate()Z");
      // This hook runs before the gate, so it fires even when the SDK is disabled and onCreate
      // goes on to return false.
      DexBridge.providerOnCreateBefore(this);
      if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
         // Under the ContentProvider contract, false tells Android that the provider did not load
         // successfully.
         return false;
      } else {
         StartTimeStats startTimeStats = StartTimeStats.getInstance();
         startTimeStats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->onCreate()Z");
         boolean created = this.onCreateUnmeasured();
         startTimeStats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->onCreate()Z");
         return created;
      }
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
      if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
         // The placeholder is typed as a Cursor, so callers get no rows from the store while the
         // SDK is off.
         return (Cursor)DexBridge.generateEmptyObject("Landroid/database/Cursor;");
      } else {
         StartTimeStats startTimeStats = StartTimeStats.getInstance();
         startTimeStats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
         Cursor cursor = this.queryUnmeasured(uri, projection, selection, selectionArgs, sortOrder);
         startTimeStats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
         return cursor;
      }
   }

   @Override
   public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
      Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
      if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
         // The disabled path reports 0 rows updated, matching delete.
         return 0;
      } else {
         StartTimeStats startTimeStats = StartTimeStats.getInstance();
         startTimeStats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
         // The timing brackets only the store call, so the log line and the enabled check are left
         // out of the measured time.
         int result = this.updateUnmeasured(uri, contentValues, selection, selectionArgs);
         startTimeStats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
         return result;
      }
   }
}
