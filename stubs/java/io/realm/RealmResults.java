// Stand-in for Realm Java's io.realm.RealmResults, for this app under Robolectric.
// A read-only list of the stored rows a query matched, which can be sorted or deleted from the
// in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Returns new results in the given order; rows with equal values keep their order, nulls first when ascending. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<E> comparator = (a, b) -> compare(Realm.read(field, a), Realm.read(field, b));
        if (sortOrder == Sort.DESCENDING) {
            comparator = comparator.reversed();
        }
        List<E> sorted = new ArrayList<>(rows);
        sorted.sort(comparator); // a stable merge sort
        return new RealmResults<>(realm, clazz, sorted);
    }

    /** Deletes these rows from the store, leaving these results empty. Returns whether any were deleted. */
    public boolean deleteAllFromRealm() {
        realm.checkOpen();
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        Realm.deleteRows(clazz, rows);
        rows.clear();
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}
