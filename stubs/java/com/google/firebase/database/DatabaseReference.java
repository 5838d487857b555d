/*
 * Stand-in for the Firebase Realtime Database SDK's DatabaseReference, for this app under
 * Robolectric: a path into the in-process tree kept by FirebaseDatabase, read, written and
 * listened to there.
 */
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.splitPath(path, pathString));
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Calls the listener back with the current value, and again after every change until it is removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(path, listener);
        return listener;
    }

    /** Calls the listener back once with the current value. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(listener, path);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeValueListener(listener);
    }
}
