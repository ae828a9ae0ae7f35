package com.quatetix.cpsreader.utils;

import com.quatetix.cpsreader.QuateTixApp;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * The file at the path, with its folders made when absent.
     */
    public static synchronized File getFile(String filePath) {
        File file = new File(filePath);
        // Only the folders are made: writers create the file, and readers test whether it exists.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * Total size in bytes of the files below the folder (0 when it does not exist).
     */
    public static long getFolderSize(String dir) {
        File file = new File(dir);
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                size += getFolderSize(f.getAbsolutePath());
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) throws IOException {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file.getAbsolutePath());
        }
        return true;
    }

    /**
     * The app's cache folder.
     */
    public static String getCachePath() {
        return QuateTixApp.getInstance().getCacheDir().getAbsolutePath();
    }
}
