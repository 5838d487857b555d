/*
 * Stand-in for the Firebase Realtime Database SDK's ValueEventListener, for this app under
 * Robolectric: receives the value at a path (on the main thread) or a read failure.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
