package com.draratix.android.sdk.utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A journaled least-recently-used cache of files in one directory: the value of {@code key} is the
 * file {@code key.0}, and the file {@code journal} records CLEAN (written, with its size), READ and
 * REMOVE lines, which are replayed when the cache is opened.
 */
public final class DiskLruCache implements Closeable {
    private static final Pattern KEY = Pattern.compile("[a-z0-9_-]{1,120}");
    private static final int MAX_JOURNAL_OPERATIONS = 2000;

    /** Appends to the journal; null once the cache is closed. */
    public Writer journalWriter;
    private final File directory;
    private final long maxSize;
    /** Entry sizes in access order, least recently used first. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    private long size;
    private int operations;

    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** Opens the cache in {@code directory}, creating it when needed, keeping at most {@code maxSize} bytes. */
    public static DiskLruCache open(File directory, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("Cannot create " + directory);
        DiskLruCache cache = new DiskLruCache(directory, maxSize);
        File journal = new File(directory, "journal");
        if (journal.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(journal))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] parts = line.split(" ");
                    if (parts[0].equals("CLEAN") && parts.length == 3) {
                        cache.entries.put(parts[1], Long.parseLong(parts[2]));
                    } else if (parts[0].equals("REMOVE") && parts.length == 2) {
                        cache.entries.remove(parts[1]);
                    } else if (parts[0].equals("READ") && parts.length == 2) {
                        cache.entries.get(parts[1]);
                    }
                }
            } catch (NumberFormatException e) {
                // A damaged journal starts an empty cache.
                cache.entries.clear();
            }
        }
        cache.entries.keySet().removeIf(key -> !cache.file(key).exists());
        for (File file : directory.listFiles()) {
            String name = file.getName();
            boolean entry = name.endsWith(".0") && cache.entries.containsKey(name.substring(0, name.length() - 2));
            if (!entry && !name.startsWith("journal")) file.delete();
        }
        for (long length : cache.entries.values()) cache.size += length;
        cache.rebuildJournal();
        return cache;
    }

    /** Stores the whole of {@code in} as the value of {@code key}, then evicts down to the size limit. */
    public synchronized void put(String key, InputStream in) throws IOException {
        checkOpen(key);
        File tmp = new File(directory, key + ".0.tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            tmp.delete();
            throw e;
        }
        File file = file(key);
        if (!tmp.renameTo(file)) throw new IOException("Cannot rename " + tmp);
        Long old = entries.put(key, file.length());
        size += file.length() - (old == null ? 0 : old);
        journal("CLEAN " + key + " " + file.length());
        while (size > maxSize) remove(entries.keySet().iterator().next());
    }

    /** The file of {@code key}, or null when there is no such entry; marks the entry as used. */
    public synchronized File get(String key) throws IOException {
        checkOpen(key);
        if (entries.get(key) == null) return null;
        journal("READ " + key);
        return file(key);
    }

    /** Removes the entry {@code key}; returns whether there was one. */
    public synchronized boolean remove(String key) throws IOException {
        checkOpen(key);
        Long length = entries.remove(key);
        if (length == null) return false;
        file(key).delete();
        size -= length;
        journal("REMOVE " + key);
        return true;
    }

    /** Removes the entries whose file was last written before {@code time}, in milliseconds. */
    public synchronized void removeOlderThan(long time) throws IOException {
        for (String key : new ArrayList<>(entries.keySet())) {
            if (file(key).lastModified() < time) remove(key);
        }
    }

    /** Removes every entry. */
    public synchronized void evictAll() throws IOException {
        for (String key : new ArrayList<>(entries.keySet())) remove(key);
    }

    /** Total bytes stored. */
    public synchronized long size() {
        return size;
    }

    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) return;
        journalWriter.close();
        journalWriter = null;
    }

    private File file(String key) {
        return new File(directory, key + ".0");
    }

    private void checkOpen(String key) {
        if (journalWriter == null) throw new IllegalStateException("cache is closed");
        if (!KEY.matcher(key).matches()) throw new IllegalArgumentException("Illegal key: " + key);
    }

    private void journal(String line) throws IOException {
        journalWriter.write(line + "\n");
        journalWriter.flush();
        if (++operations >= MAX_JOURNAL_OPERATIONS) rebuildJournal();
    }

    /** Writes a journal holding only the current entries, least recently used first. */
    private void rebuildJournal() throws IOException {
        if (journalWriter != null) journalWriter.close();
        File tmp = new File(directory, "journal.tmp");
        try (Writer writer = new BufferedWriter(new FileWriter(tmp))) {
            for (Map.Entry<String, Long> entry : entries.entrySet()) {
                writer.write("CLEAN " + entry.getKey() + " " + entry.getValue() + "\n");
            }
        }
        if (!tmp.renameTo(new File(directory, "journal"))) throw new IOException("Cannot rename " + tmp);
        journalWriter = new BufferedWriter(new FileWriter(new File(directory, "journal"), true));
        operations = 0;
    }
}
