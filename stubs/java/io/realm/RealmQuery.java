// Stand-in for Realm Java's io.realm.RealmQuery, for this app under Robolectric.
// Filters the rows of one class in the in-memory store. Conditions are joined by "and" unless
// or() stands between them, and "and" binds tighter, as in Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;

    /** A row matches when every condition of at least one group holds; or() opens a new group. */
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        return add(row -> Objects.equals(Realm.read(field, row), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = Realm.field(clazz, fieldName);
        return add(row -> ((Number) Realm.read(field, row)).longValue() == value.longValue());
    }

    /** Substring match; a null field matches nothing. */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        Field field = Realm.field(clazz, fieldName);
        boolean ignoreCase = casing == Case.INSENSITIVE;
        return add(row -> {
            String fieldValue = (String) Realm.read(field, row);
            if (fieldValue == null) {
                return false;
            }
            if (ignoreCase) {
                return fieldValue.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return fieldValue.contains(value);
        });
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, clazz, matches());
    }

    /** The first matching row in insertion order, or null. */
    public E findFirst() {
        realm.checkOpen();
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    /** The largest value of an integer field among the matching rows, as a Long; null when none match. */
    public Number max(String fieldName) {
        realm.checkOpen();
        Field field = Realm.field(clazz, fieldName);
        Long max = null;
        for (E row : matches()) {
            long value = ((Number) Realm.read(field, row)).longValue();
            if (max == null || value > max) {
                max = value;
            }
        }
        return max;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (Object row : Realm.rows(clazz)) {
            if (matches(row)) {
                matches.add((E) row);
            }
        }
        return matches;
    }

    private boolean matches(Object row) {
        for (List<Predicate<Object>> group : groups) {
            boolean all = true;
            for (Predicate<Object> condition : group) {
                if (!condition.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
