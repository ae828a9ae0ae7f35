/*
 * Quiet close helper for streams and other Closeable objects.
 */
package com.quatetix.cpsreader.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public class IOUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Printed and swallowed, so a close inside a finally block cannot replace an exception
            // already thrown.
            e.printStackTrace();
        }
    }
}
