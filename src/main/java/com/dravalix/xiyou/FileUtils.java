/*
 * Copies a file onto a path, replacing any file already there, and returns an int code instead of
 * letting the IOException escape; the stack trace is printed first.
 */
package com.dravalix.xiyou;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /**
     * Copies source over target. Returns 0 on success, -1 when the copy fails (a missing source, say).
     */
    public static int copyTo(File target, File source) {
        try {
            // Arguments arrive target first and source second, the reverse of Files.copy's own
            // order, so swapping them at a call site copies the wrong way without any error.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
