/*
 * Stand-in for the Firebase Realtime Database SDK's DataSnapshot, for this app under
 * Robolectric: the value at one path when it was read (a map, or a Boolean, String, Long or
 * Double; null when nothing is stored there).
 */
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** The value typed as the indicator says: the tree already holds Firebase's own shapes. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        return (T) value;
    }
}
