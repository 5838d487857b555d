// Stand-in for Realm Java's io.realm.RealmMigration, for this app under Robolectric.
// Only here so that the app's Migration compiles: the in-memory store starts empty at the
// current schema, so a migration is never run.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
