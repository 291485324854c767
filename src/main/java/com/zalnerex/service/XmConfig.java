/*
 * getBoxConfig and getControlConfig go through a synchronized get(name). On first use it builds a
 * Config from "xm_<name>.properties" in the files folder and keeps it in the map, and later calls
 * return that same object. XhBaseApplication.mContext must be set before the first get. After
 * clear(), the next get reads the file again into a new object, while a Config fetched earlier
 * stays usable and still writes to the same file.
 */
package com.zalnerex.service;

import com.xh.xhcore.common.base.XhBaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The library's settings, a properties file each (box, control) in the app's files folder, kept
 * in memory once read; clear() drops what is kept in memory.
 */
public class XmConfig {
    private static final XmConfig INSTANCE = new XmConfig();
    private final Map<String, Config> cache = new HashMap<>();

    /**
     * Always returns the single shared instance; it never creates a new one.
     */
    public static XmConfig newInstance() {
        return INSTANCE;
    }

    public static Config getBoxConfig() {
        return INSTANCE.get("box");
    }

    public static Config getControlConfig() {
        return INSTANCE.get("control");
    }

    public synchronized void clear() {
        cache.clear();
    }

    private synchronized Config get(String name) {
        Config config = cache.get(name);
        if (config == null) {
            // For example, "box" maps to xm_box.properties.
            config = new Config(new File(XhBaseApplication.mContext.getFilesDir(), "xm_" + name + ".properties"));
            cache.put(name, config);
        }
        return config;
    }

    /**
     * Properties that write themselves back to their file on each setProperty.
     */
    public static class Config extends Properties {
        private final File file;

        Config(File file) {
            this.file = file;
            // With no file the Config starts empty, and a read error is only printed, leaving
            // whatever had loaded before it.
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public synchronized Object setProperty(String key, String value) {
            // The return value is the previous value for the key, or null.
            Object old = super.setProperty(key, value);
            // FileOutputStream truncates the file and store writes every property again, so each
            // single change rewrites the whole file.
            try (OutputStream out = new FileOutputStream(file)) {
                store(out, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return old;
        }
    }
}
