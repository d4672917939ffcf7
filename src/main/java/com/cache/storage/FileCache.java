/*
 * Reads and writes whole text files as UTF-8 through Commons IO, each call taking a full path,
 * while getDirectory gives the app's cache folder for callers to build those paths on. Nothing but
 * the context is held between calls, so the methods can be called in any order.
 */
package com.cache.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/**
 * Text files in the app's cache folder, addressed by full path.
 */
public class FileCache {
    private final Context context;

    public FileCache(Context context) {
        this.context = context;
    }

    public String getDirectory() {
        return context.getCacheDir().getAbsolutePath();
    }

    public boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Returns null when the file can't be read.
     */
    public String read(String path) {
        try {
            return FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * An IOException is printed and swallowed, so the method returns normally whether or not the
     * text reached the file; check with exists or read where that matters.
     */
    public void write(String path, String text) {
        try {
            FileUtils.writeStringToFile(new File(path), text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
