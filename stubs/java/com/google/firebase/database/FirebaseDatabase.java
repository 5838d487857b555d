/*
 * Stand-in for the Firebase Realtime Database SDK's FirebaseDatabase, for this app under
 * Robolectric: one in-process JSON tree, read once from the file named by the system property
 * "firebase.data" (default stubs/data/firebase.json). Writes change the tree for the rest of the
 * process and are reported to the value listeners on the path written, above or below it;
 * listeners are called back on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The whole tree: maps, with Booleans, Strings, Longs and Doubles as Firebase hands them out. */
    private final Map<String, Object> root;

    /** Listeners added with addValueEventListener and not removed yet, with their paths. */
    private final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private FirebaseDatabase(File file) {
        try {
            root = new ObjectMapper().enable(DeserializationFeature.USE_LONG_FOR_INTS).readValue(file, Map.class);
        } catch (IOException e) {
            throw new IllegalStateException("Firebase data file not readable: " + file.getAbsolutePath(), e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(new File(System.getProperty("firebase.data", "stubs/data/firebase.json")));
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, splitPath(new ArrayList<>(), path));
    }

    static List<String> splitPath(List<String> parent, String path) {
        List<String> segments = new ArrayList<>(parent);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    /** A detached copy of the value at the path, or null when nothing is stored there. */
    @SuppressWarnings("unchecked")
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(segment) : null;
        }
        return node instanceof Map ? new LinkedHashMap<>((Map<String, Object>) node) : node;
    }

    /** Stores the value at the path, making the maps along it, and tells the listeners it concerns. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Map<String, Object> node = root;
        for (String segment : path.subList(0, path.size() - 1)) {
            Object child = node.get(segment);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(segment, child);
            }
            node = (Map<String, Object>) child;
        }
        node.put(path.get(path.size() - 1), value);

        for (Map.Entry<ValueEventListener, List<String>> entry : listeners.entrySet()) {
            List<String> listened = entry.getValue();
            int common = Math.min(listened.size(), path.size());
            if (listened.subList(0, common).equals(path.subList(0, common))) {
                deliver(entry.getKey(), listened);
            }
        }
    }

    synchronized void addValueListener(List<String> path, ValueEventListener listener) {
        listeners.put(listener, path);
        deliver(listener, path);
    }

    synchronized void removeValueListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Posts the value at the path to the listener on the main thread. */
    void deliver(ValueEventListener listener, List<String> path) {
        DataSnapshot snapshot = new DataSnapshot(read(path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
