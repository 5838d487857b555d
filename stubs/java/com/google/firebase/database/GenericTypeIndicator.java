/*
 * Stand-in for the Firebase Realtime Database SDK's GenericTypeIndicator, for this app under
 * Robolectric: callers subclass it anonymously to name a generic type for
 * DataSnapshot.getValue(GenericTypeIndicator).
 */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
