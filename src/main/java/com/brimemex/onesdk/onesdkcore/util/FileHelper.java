/*
 * Readies a path for the log file: a directory standing at the path is removed with everything in
 * it, then the missing parent folders are made.
 */
package com.brimemex.onesdk.onesdkcore.util;

import java.io.File;

/**
 * File chores of the local log.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** Makes the folders the file goes in, and removes a folder that stands at its path. */
    public static void prepareFile(File file) {
        if (file.isDirectory()) {
            deleteAll(file);
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    /**
     * Children are deleted first because File.delete fails on a directory that is not empty;
     * listFiles gives null for a plain file, which ends the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
