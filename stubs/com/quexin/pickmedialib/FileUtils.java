package com.quexin.pickmedialib;

import java.io.File;

/**
 * Replacement for the media library's file helper: tells whether a folder exists, creating none.
 */
public class FileUtils {
    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
