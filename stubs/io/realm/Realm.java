/*
 * Stand-in for Realm's io.realm.Realm (Realm's native store cannot run on the JVM): an in-memory
 * store, typed by entity class and shared by every instance in the process. Objects are kept as
 * they are given (copyToRealm returns the same object), so changing a stored object inside a
 * transaction changes the store, as with Realm's managed objects. @PrimaryKey fields are honoured.
 * Tests empty it with realm.executeTransaction(r -> r.deleteAll()).
 */
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {

    /** Every stored object, by entity class, in insertion order. Guarded by itself. */
    static final Map<Class<?>, List<RealmObject>> STORE = new LinkedHashMap<>();

    private boolean inTransaction;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * No thread check is made; Realm throws when an instance is used off the thread that opened
     * it.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    @Override
    public void close() {
        closed = true;
    }

    /**
     * If the transaction throws, the changes it already made stay in the store; Realm would cancel
     * the transaction and undo them.
     */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
        try {
            // Queries on other threads also lock the store, so they wait for the whole
            // transaction; Realm readers are not blocked by a writer.
            synchronized (STORE) {
                transaction.execute(this);
            }
        } finally {
            inTransaction = false;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    /** Adds the object; another object of its class with the same primary key is an error. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkWrite();
        synchronized (STORE) {
            List<RealmObject> table = table(object.getClass());
            if (indexOfKey(table, object) >= 0) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + keyOf(object));
            }
            table.add(object);
        }
        return object;
    }

    /** Adds the object, replacing the one of its class with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWrite();
        if (keyField(object.getClass()) == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
        }
        synchronized (STORE) {
            List<RealmObject> table = table(object.getClass());
            int index = indexOfKey(table, object);
            if (index >= 0) {
                table.set(index, object);
            } else {
                table.add(object);
            }
        }
        return object;
    }

    public void deleteAll() {
        checkWrite();
        synchronized (STORE) {
            STORE.clear();
        }
    }

    static List<RealmObject> table(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    static boolean remove(RealmObject object) {
        synchronized (STORE) {
            List<RealmObject> table = STORE.get(object.getClass());
            return table != null && table.removeIf(o -> o == object);
        }
    }

    private static int indexOfKey(List<RealmObject> table, RealmObject object) {
        Field key = keyField(object.getClass());
        if (key == null) {
            return -1;
        }
        Object value = keyOf(object);
        for (int i = 0; i < table.size(); i++) {
            if (Objects.equals(RealmQuery.read(table.get(i), key), value)) {
                return i;
            }
        }
        return -1;
    }

    private static Object keyOf(RealmObject object) {
        return RealmQuery.read(object, keyField(object.getClass()));
    }

    private static Field keyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify the Realm outside of a write transaction");
        }
    }
}
