package com.app.quba.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Small text file helpers (UTF-8). Errors are thrown to the caller.
 */
public class FileUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Writes the text to the file, creating missing parent folders. With append false any
     * previous content is replaced.
     */
    public static void writeStringToFile(File file, String content, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folders cannot be made, the
            // FileOutputStream below throws.
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file, append);
        try {
            // A null content leaves an empty file when append is false, and the file unchanged
            // when appending.
            if (content != null) {
                out.write(content.getBytes(UTF_8));
            }
            out.flush();
        } finally {
            // Closed even when writing throws.
            out.close();
        }
    }

    /**
     * Deletes the file if it exists; a missing file is not an error.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    public static String readFileToString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Bytes are collected first and decoded once, so a UTF-8 character split across two
            // reads stays whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }
}
