// Stand-in for Realm Java's io.realm.RealmObjectSchema, for this app under Robolectric.
// Only here so that the app's Migration compiles: the in-memory store never migrates, so no
// instance is ever made.
package io.realm;

public abstract class RealmObjectSchema {

    public abstract RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes);

    public abstract RealmObjectSchema renameField(String currentFieldName, String newFieldName);
}
