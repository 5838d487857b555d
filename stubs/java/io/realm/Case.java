// Stand-in for Realm Java's io.realm.Case, for this app under Robolectric.
// Whether RealmQuery.contains compares strings with or without case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
