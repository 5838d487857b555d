// Stand-in for Realm Java's io.realm.Realm, for this app under Robolectric, where Realm's native
// library can't load. It is a small in-memory store that lives for the process: one table per model
// class, rows in insertion order, each row a private copy of the object written, upserted by the
// field marked @PrimaryKey. Everything runs on the main thread, so nothing is synchronized.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Realm {

    /** Stored rows per model class, in insertion order. */
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();

    /** Persisted (non-static) fields per model class, looked up once. */
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private static RealmConfiguration defaultConfiguration;

    /**
     * All handles share one store, as Realm instances on one thread share one database, so there
     * is at most one write transaction at a time.
     */
    private static boolean inTransaction;

    private boolean closed;

    private Realm() {
    }

    /**
     * Empties the store. Under Robolectric every test starts a fresh app, which calls this from
     * Application.onCreate, so each test sees a freshly installed, empty database.
     */
    public static void init(Context context) {
        TABLES.clear();
        inTransaction = false;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Returns a new open handle on the store; closing it leaves the data and other handles alone. */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        checkInTransaction();
        inTransaction = false;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores a copy of the object, replacing the stored row with the same primary key in place, or
     * appending a new row. Returns the stored row.
     */
    public <E> E copyToRealmOrUpdate(E object) {
        checkOpen();
        checkInTransaction();
        return upsert(object);
    }

    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        checkInTransaction();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(upsert(object));
        }
        return stored;
    }

    /** Returns a detached copy that the caller may change freely. */
    public <E> E copyFromRealm(E object) {
        checkOpen();
        return copyOf(object);
    }

    /** Returns detached copies in a mutable list, in the same order. */
    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    /** Deletes every stored row of the class. */
    public void delete(Class<?> clazz) {
        checkOpen();
        checkInTransaction();
        TABLES.remove(clazz);
    }

    // ---------------------------------------------------------------------------------------------
    // Store internals, shared with RealmQuery and RealmResults.

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The stored rows of a class, live; empty when nothing is stored. */
    static List<Object> rows(Class<?> clazz) {
        List<Object> rows = TABLES.get(clazz);
        return rows != null ? rows : Collections.emptyList();
    }

    /** Removes the given stored rows, matched by identity. */
    static void deleteRows(Class<?> clazz, Collection<?> toDelete) {
        List<Object> rows = TABLES.get(clazz);
        if (rows == null) {
            return;
        }
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(toDelete);
        rows.removeIf(doomed::contains);
    }

    /** The persisted field of that name, looked up in the class and its superclasses. */
    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
    }

    @SuppressWarnings("unchecked")
    private static <E> E upsert(E object) {
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        Object keyValue = read(key, object);

        List<Object> rows = TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
        for (Object row : rows) {
            if (Objects.equals(read(key, row), keyValue)) {
                copyFields(object, row);
                return (E) row;
            }
        }
        E row = copyOf(object);
        rows.add(row);
        return row;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        Class<?> clazz = object.getClass();
        Object copy;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            copy = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a no-argument constructor", e);
        }
        copyFields(object, copy);
        return (E) copy;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
