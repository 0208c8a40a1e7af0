package net.velmenex.tv.common.lib.utils;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Facts about the running app process.
 */
public class AppInfoUtils {

    /**
     * Name of the current process, e.g. "com.app.quba" for the main process. From API 28 the
     * system tells it directly (Application.getProcessName); before that, or if that is empty,
     * it is read from /proc/self/cmdline. Returns "" when neither is known.
     */
    public static String getCurrentProcessName() {
        // Application.getProcessName exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && name.length() > 0) {
                return name;
            }
        }
        return readCmdline();
    }

    /**
     * The first NUL-terminated entry of /proc/self/cmdline.
     */
    private static String readCmdline() {
        InputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // Reads at most 256 bytes, so a longer name is cut there.
            byte[] buffer = new byte[256];
            int length = 0;
            int read;
            // Loops because read may return fewer bytes than asked. It returns -1 at end of file,
            // which ends the loop.
            while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0) {
                length += read;
            }
            int end = 0;
            // cmdline separates its arguments with NUL; only the first, the process name, is kept.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8").trim();
        } catch (IOException e) {
            // A failed read gives "", like an empty file.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
