package com.quexin.pickmedialib;

import java.io.File;

/**
 * Replacement for the media library's file helper: tells whether a folder exists, creating none.
 */
public class h_2 {
    public static boolean b(String path) {
        return new File(path).exists();
    }
}
