/*
 * Locates the app's media folders under the shared DCIM directory, lists the image or video files
 * in a folder, and asks the system media scanner to index new files. The directory getters create
 * their folder when it is missing. Both listing methods go through getFileListWithSuffix, which
 * applies FileSuffixFilter and drops dot-prefixed names. Scanning runs either through
 * MediaScannerConnection with a caller's Context or through a scan broadcast sent from the App
 * instance.
 */
package com.altavan.telescope.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;
import com.altavan.telescope.core.App;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppFileUtils {
    /**
     * Passes no MIME types and no completion listener, so the scanner infers each type and the
     * caller is not told when indexing ends.
     */
    public static void scanMediaFile(Context context, String... paths) {
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    public static void scanMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void scanMediaFile(String file) {
        Uri u = Uri.parse("file://" + file);
        LogUtils.d("scan media file:" + u);
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u);
        App.Companion.getApp().sendBroadcast(i);
    }

    public static void scanMediaFile(File file) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        App.Companion.getApp().sendBroadcast(i);
    }


    public static File getExternalPath() {
        // A null argument asks for the root of the app-specific external files directory rather
        // than a typed subfolder.
        return App.Companion.getApp().getExternalFilesDir(null);
    }

    /**
     * Creates DCIM/Altavan/Normal on first use. The mkdirs result is not checked, so the returned
     * directory may still be missing.
     */
    public static File getLocalVideoDir() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + File.separator + "Altavan" + File.separator+"Normal");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * Same create-if-missing pattern as getLocalVideoDir, for the sibling Photo folder.
     */
    public static File getLocalPhotoDir() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + File.separator + "Altavan" + File.separator +"Photo");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static List<File> getImageList(File file) {
        return getFileListWithSuffix(file,new String[]{".png", ".jpg", ".jpeg"});
    }

    public static List<File> getVideoList(File file) {
        return getFileListWithSuffix(file, new String[]{".mp4", ".mov"});
    }

    public static List<File> getFileListWithSuffix(File file, String[] suffix) {
        // A null folder yields an immutable empty list. A missing folder is created, so the first
        // listing of a new folder returns an empty list.
        if (file == null) return Collections.emptyList();
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles(new FileSuffixFilter(suffix));
        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null) return Collections.emptyList();
        ArrayList<File> fileArrayList = new ArrayList<>();
        for (File f : files) {
            // Hidden entries such as ".thumb.jpg" are skipped even when the suffix matches. The
            // result keeps listFiles order, which is not sorted.
            if(f.getName().startsWith(".")) continue;
            fileArrayList.add(f);
        }
        return fileArrayList;
    }

    static class FileSuffixFilter implements FilenameFilter {

        private final String[] suffixList;

        public FileSuffixFilter(String[] suffixList) {
            this.suffixList = suffixList;
        }

        @Override
        public boolean accept(File dir, String name) {
            // A null or empty suffix array accepts every name. Both sides are lowercased with
            // Locale.ROOT, so "CLIP.MP4" matches ".mp4". Directories are not excluded, so a folder
            // named "a.jpg" also passes.
            if (suffixList == null || suffixList.length == 0) return true;
            boolean result = false;
            for (String s : suffixList) {
                if (s == null) continue;
                result = name.toLowerCase(Locale.ROOT).endsWith(s.toLowerCase(Locale.ROOT));
                if (result) return true;
            }
            return false;
        }
    }
}
