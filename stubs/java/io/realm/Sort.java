// Stand-in for Realm Java's io.realm.Sort, for this app under Robolectric.
// The order taken by RealmResults.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
