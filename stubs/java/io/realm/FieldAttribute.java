// Stand-in for Realm Java's io.realm.FieldAttribute, for this app under Robolectric.
// Only here so that the app's Migration compiles: the in-memory store never migrates.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
