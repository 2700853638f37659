/*
 * Each static method wraps one java.io call made for the code keyed "com.verizon.ads": it logs a
 * debug line naming itself, asks FilesBridge.isFilesEnabled with that key, and only then makes the
 * real call. When the check fails, the file system is left untouched: methods that declare
 * exceptions throw an empty IOException or FileNotFoundException, and the others return false, an
 * empty string or an empty array. Output streams also go to CreativeInfoManager.trackFileOutput
 * with the same key and the file path. No state is kept here, so every call checks the flag again.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

// File operations of the Verizon Ads SDK, performed only while file access is enabled for that SDK.
public class VerizonAdsFilesBridge {

    /**
     * When access is off, the bare IOException looks the same to a caller as a real failure to
     * create the temp file.
     */
    public static File fileCreateTempFile(String prefix, String suffix) throws IOException {
        Logger.d("VerizonAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VerizonAdsFilesBridge;->fileCreateTempFile(Ljava/lang/String;Ljava/lang/String;)Ljava/io/File;");
        if(FilesBridge.isFilesEnabled("com.verizon.ads")) {
            return File.createTempFile(prefix, suffix);
        } else {
            throw new IOException();
        }
    }

    /**
     * Gated like the two-argument form; directory is passed to File.createTempFile unchanged, so
     * null there means the default temp directory.
     */
    public static File fileCreateTempFile(String prefix, String suffix, File directory) throws IOException {
        Logger.d("VerizonAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VerizonAdsFilesBridge;->fileCreateTempFile(Ljava/lang/String;Ljava/lang/String;Ljava/io/File;)Ljava/io/File;");
        if(FilesBridge.isFilesEnabled("com.verizon.ads")) {
            return File.createTempFile(prefix, suffix, directory);
        } else {
            throw new IOException();
        }
    }

    /**
     * When access is off this returns false, the same value File.delete gives on failure, so
     * callers see "not deleted" rather than an error.
     */
    public static boolean fileDelete(File targetInstance) {
        Logger.d("VerizonAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VerizonAdsFilesBridge;->fileDelete(Ljava/io/File;)Z");
        return (FilesBridge.isFilesEnabled("com.verizon.ads"))?targetInstance.delete():false;
    }

    /**
     * When access is off this returns false, so callers treat the file as absent even if it
     * exists.
     */
    public static boolean fileExists(File targetInstance) {
        Logger.d("VerizonAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VerizonAdsFilesBridge;->fileExists(Ljava/io/File;)Z");
        return (FilesBridge.isFilesEnabled("com.verizon.ads"))?targetInstance.exists():false;
    }

    /**
     * When access is off this returns a new empty String instead of the name.
     */
    public static String fileGetName(File targetInstance) {
        Logger.d("VerizonAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VerizonAdsFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        return (FilesBridge.isFilesEnabled("com.verizon.ads"))?targetInstance.getName():new String();
    }

    /**
     * When access is off this returns an empty array, whereas File.listFiles itself returns null
     * for a path that is not a directory, so null can only come back while access is on.
     */
    public static File[] fileListFiles(File targetInstance) {
        Logger.d("VerizonAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VerizonAdsFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        return (FilesBridge.isFilesEnabled("com.verizon.ads"))?targetInstance.listFiles():new File[0];
    }

    /**
     * When access is off, the filter is never called and an empty array comes back.
     */
    public static File[] fileListFiles(File targetInstance, FilenameFilter filter) {
        Logger.d("VerizonAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VerizonAdsFilesBridge;->fileListFiles(Ljava/io/File;Ljava/io/FilenameFilter;)[Ljava/io/File;");
        return (FilesBridge.isFilesEnabled("com.verizon.ads"))?targetInstance.listFiles(filter):new File[0];
    }

    /**
     * File.mkdirs also returns false when the directory already exists, so false here does not
     * tell which case happened.
     */
    public static boolean fileMkdirs(File targetInstance) {
        Logger.d("VerizonAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VerizonAdsFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        return (FilesBridge.isFilesEnabled("com.verizon.ads"))?targetInstance.mkdirs():false;
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("VerizonAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VerizonAdsFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if(FilesBridge.isFilesEnabled("com.verizon.ads")) {
            FileOutputStream outputStream = new FileOutputStream(file);
            // The stream is opened before the handoff, so the file is created or truncated even if
            // CreativeInfoManager.trackFileOutput returns something else; callers get whatever
            // that call returns, not necessarily outputStream.
            return CreativeInfoManager.trackFileOutput("com.verizon.ads", file.getPath(), outputStream);
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * Unlike fileOutputStreamCtor, the input stream is returned directly and is not passed to
     * CreativeInfoManager.
     */
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("VerizonAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VerizonAdsFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if(FilesBridge.isFilesEnabled("com.verizon.ads")) {
            return new FileInputStream(file);
        } else {
            throw new FileNotFoundException();
        }
    }
}
