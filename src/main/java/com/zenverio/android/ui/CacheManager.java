/*
 * Stores strings and serializable objects as one file per key under a subdirectory of the app
 * cache directory, through a lazily created singleton. Writes go through file(), which recreates
 * the directory first. Reads return null when the file is missing or unreadable, and failures are
 * printed rather than thrown. clear empties the directory but leaves it in place.
 */
package com.zenverio.android.ui;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * 简单的键值缓存, 每个键一个文件, 放在应用缓存目录的 CacheManager 子目录下
 */
public class CacheManager {

    /**
     * Created on the first getInstance call; the Context passed to later calls is ignored.
     */
    private static CacheManager instance;

    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "CacheManager");
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * The directory is made again on each write, since clearing the app cache may delete it.
     */
    private File file(String key) {
        dir.mkdirs();
        return new File(dir, key);
    }

    /**
     * 保存字符串
     */
    public void put(String key, String value) {
        // Overwrites any earlier file for the key; a null value stores an empty file, which
        // getString reads back as an empty string rather than null.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存可序列化对象
     */
    public void put(String key, Serializable value) {
        // Uses Java serialization. A call whose argument has static type String resolves to the
        // string overload instead and is stored as raw text.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串, 没有时返回 null
     */
    public String getString(String key) {
        // Does not go through file(), so a missing directory only counts as a missing key.
        File f = new File(dir, key);
        if (!f.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // A single buffer sized from the file length; if the file shrinks the loop stops early
            // and only the n bytes actually read are kept.
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as {@link #getString(String)}.
     */
    public String get(String key) {
        return getString(key);
    }

    /**
     * 读取对象, 没有或读取失败时返回 null
     */
    public Object getObject(String key) {
        File f = new File(dir, key);
        if (!f.isFile()) {
            return null;
        }
        // A file written by put(key, String) normally fails the stream header check, so this
        // returns null for it.
        try (FileInputStream fin = new FileInputStream(f); ObjectInputStream in = new ObjectInputStream(fin)) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除全部缓存
     */
    public void clear() {
        // Deletes only direct children; listFiles returns null when the directory does not exist
        // yet.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
