/*
 * Stand-in for the Firebase Realtime Database SDK's DatabaseError, for this app under
 * Robolectric: the local tree never cancels a read, so nothing makes one; it is here for the
 * listeners' signature.
 */
package com.google.firebase.database;

public class DatabaseError {
}
