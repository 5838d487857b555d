// Stand-in for Realm Java's io.realm.DynamicRealm, for this app under Robolectric.
// Only here so that the app's Migration compiles: the in-memory store never migrates, so no
// instance is ever made.
package io.realm;

public abstract class DynamicRealm {

    public abstract RealmSchema getSchema();
}
