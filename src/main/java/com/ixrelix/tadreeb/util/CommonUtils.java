/*
 * Every path is built from getFolderPath, a Tadreeb folder under the external storage root.
 * createAllFileFolderPath makes that folder, unzip fills it from a downloaded archive, and the
 * check methods look for expected files there by name. Audio is looked up as the bean's audio name
 * plus .mp3, and images by the image name as given. Byte counts convert to binary megabytes for
 * progress text.
 */
package com.ixrelix.tadreeb.util;

import android.os.Environment;

import com.ixrelix.tadreeb.bean.MainSingleBean;
import com.ixrelix.tadreeb.network.CommonInterfaces;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app folder in storage, where downloads are saved and unzipped, and the checks on its files.
 */
public class CommonUtils {

    public static String getFolderPath() {
        // Evaluated on every call, so it follows the current storage root. The folder is not
        // created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tadreeb";
    }

    public static String createAllFileFolderPath() {
        File folder = new File(getFolderPath());
        // mkdirs returns false both on failure and when the folder already exists, so its result
        // is ignored and the path is returned either way.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * Unzips every entry of the zip into destPath. When a file cannot be written the delegate is
     * told and false returned.
     */
    public static boolean unzip(String zipPath, String destPath, CommonInterfaces.UnZipDelegate unZipDelegate) {
        // One 16384-byte buffer is reused for every entry.
        byte[] buffer = new byte[16384];
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            // getNextEntry positions the stream at that entry's data. read then returns -1 at the
            // end of the entry, not the whole archive, and that is what ends the inner loop.
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File file = new File(destPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Archives may leave out directory entries, so each file's parent folders are made
                // before writing. For example, audio/a.mp3 needs destPath/audio first.
                file.getParentFile().mkdirs();
                // An existing file with the same name is overwritten.
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            // Reached only when every entry has been written. A failure partway leaves the files
            // already extracted in place.
            return true;
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // The delegate is called on the caller's thread, before false is returned.
            unZipDelegate.unZipDelegate(e.getMessage());
            return false;
        }
    }

    /**
     * Whether the unzipped content of a download is in the app folder: "tadreeb.json.zip" and
     * "tadreeb.json" both look for the file tadreeb.json.
     */
    public static boolean checkIsZipFileExists(String fileName) {
        // Only a trailing ".zip" is cut: "tadreeb.json.zip" loses four characters to become
        // "tadreeb.json", while "a.zip.bak" stays as it is.
        String unzipped = fileName.endsWith(".zip") ? fileName.substring(0, fileName.length() - 4) : fileName;
        return new File(getFolderPath(), unzipped).exists();
    }

    public static double getBytesToMBStringValue(long bytes) {
        // Binary megabytes: for example, 5242880 bytes gives 5.0.
        return bytes / (1024.0 * 1024.0);
    }

    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        // Locale.US keeps the decimal point a dot in any device language. For example, 1572864 and
        // 10485760 give "1.50 MB / 10.00 MB".
        return String.format(Locale.US, "%.2f MB / %.2f MB", getBytesToMBStringValue(currentBytes), getBytesToMBStringValue(totalBytes));
    }

    public static File getActualFilePath(MainSingleBean singleBean) {
        // The stored audio name has no extension, so .mp3 is appended here. A null name becomes
        // "null.mp3".
        return new File(getFolderPath(), singleBean.getAudioFileName() + ".mp3");
    }

    public static boolean checkIsAudioFileExists(MainSingleBean singleBean) {
        return getActualFilePath(singleBean).exists();
    }

    public static File getActualLocalImagePath(MainSingleBean singleBean) {
        return new File(getFolderPath(), singleBean.getImageFileName());
    }

    public static boolean checkIsImageFileExists(MainSingleBean singleBean) {
        return getActualLocalImagePath(singleBean).exists();
    }
}
