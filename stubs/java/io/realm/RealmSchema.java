// Stand-in for Realm Java's io.realm.RealmSchema, for this app under Robolectric.
// Only here so that the app's Migration compiles: the in-memory store never migrates, so no
// instance is ever made.
package io.realm;

public abstract class RealmSchema {

    public abstract RealmObjectSchema create(String className);

    public abstract RealmObjectSchema get(String className);

    public abstract boolean contains(String className);

    public abstract RealmObjectSchema rename(String oldClassName, String newClassName);

    public abstract void remove(String className);
}
