// Stand-in for Realm Java's io.realm.RealmObject, for this app under Robolectric.
// Only a base class for the models: the in-memory store copies their fields by reflection and
// stops at this class.
package io.realm;

public abstract class RealmObject {
}
